/*
 * Records one fixed deposit request per call in a single database transaction. It rejects a
 * request already recorded, draws a new id from a sequence, inserts the deposit trade, optionally
 * writes an attached file under a folder named by that id and indexes it, inserts a matching cash
 * transfer order, and finally writes the marker row that later repeat checks look for. That one id
 * links the trade, the attachment row and the transfer row. Outcomes are reported as returned
 * status strings rather than exceptions.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.pojo.DepositsRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

/**
 * Gets its pool and SQL builder from GeneralDao; each public method opens its own connection and
 * releases it before returning.
 */
public class DepositsDao extends GeneralDao {
	public DepositsDao(DbPool dbPool, SQLBuilder sh) {
		super(dbPool, sh);
	}

	/**
	 * Returns "" for a blank instance id, "REPEAT" when the marker row already exists, "Success"
	 * after commit, and "Fail" when any step throws; the pojo is updated in place with the new id
	 * and the stored file path.
	 */
	public String insert(DepositsRecord pojo) {
		String delId = pojo.getFd_instanceid();
		// matches tests the whole string, so only an id that is exactly one whitespace character
		// is rejected here.
		if (delId == null || delId.equals("") || delId.matches("\\s"))
			return "";
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		boolean bTrans = true;
		// flag records the last step reached and is written into each failure log to show where
		// processing stopped.
		int flag = 0;
		try {
			conn = loadNewConnection();
			// Autocommit is off so the trade, transfer and marker inserts commit together at the
			// end.
			conn.setAutoCommit(false);
			// The key is instance id, deposit number (Fcdbh) and document date; the same triple is
			// written to T_C_NF_OA only at the very end.
			String sql = "select 1 from T_C_NF_OA where fd_instanceid = ? and ywbh = ? and fd_date = ?";
			pst = conn.prepareStatement(sql);
			pst.setString(1, pojo.getFd_instanceid());
			pst.setString(2, pojo.getFcdbh());
			pst.setDate(3, YssFun.toSqlDate(pojo.getFd_date()));
			flag = 1;
			rs = pst.executeQuery();
			flag = 2;
			if (rs.next()) {
				// Nothing has been written yet, so the finally block only closes the query and
				// releases the connection.
				return "REPEAT";
			}
			closeResultSetFinal(rs);
			closeStatementFinal(pst);

			flag = 8;

			// The sequence value becomes the trade's C_IDEN and is reused as the attachment folder
			// name, the attachment's data id and the transfer's link id.
			pst2 = conn
					.prepareStatement("SELECT SEQU_D_AC_TRADE_DEP.NEXTVAL FROM DUAL");

			flag = 9;
			rs = pst2.executeQuery();
			String id;
			if (rs.next()) {
				id = rs.getString(1);
				pojo.setDateID(id);
			} else {
				closeStatementFinal(pst2);
				closeResultSetFinal(rs);
				pst2 = conn
						.prepareStatement("SELECT SEQU_D_AC_TRADE_DEP.CURRVAL FROM DUAL");
				rs.next();
				rs = pst2.executeQuery();
				id = rs.getString(1);
			}

			flag = 10;
			// 建立定期存款
			String c_iden_sub = "[root]";
			String C_DV_TYPE_SUB = " ";
			// A null or unrecognised Fjylb leaves the subtype as a single space; c_iden_sub is
			// "[root]" in every case.
			if (pojo.getFjylb() != null) {
				if ("首期".equals(pojo.getFjylb())) {
					C_DV_TYPE_SUB = "CKTZ_SQ";
					c_iden_sub = "[root]";
				} else if ("到期".equals(pojo.getFjylb())) {
					C_DV_TYPE_SUB = "CKTZ_DQ";
				}

				if ("支取".equals(pojo.getFjylb()))
					C_DV_TYPE_SUB = "CKTZ_ZQ";
			}

			Date ywrq = YssFun.toSqlDate(pojo.getFywrq());
			String port = pojo.getFundcode();
			// Failures in this block are logged and rethrown, so the whole request is rolled back
			// and no marker row is written.
			try {
				// Selecting from dual with left joins on 1=1 yields a row even when no custodian
				// (CPZH_TGH) or deposit (CPZH_CKH) account matches, and nvl then fills spaces or
				// zero. The deposit account is matched by an address equal to Fyhzhh+Fyhzh, and
				// the security code comes from the organisation whose name is Fyhzh.
				StringBuffer buffer = new StringBuffer();
				buffer.append("INSERT INTO T_D_AC_TRADE_DEP(C_IDEN,C_TD_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,");
				buffer.append("C_TD_NO,C_DT_CODE,C_DV_RTA,N_RATE,C_DV_INV,N_SPREAD,d_trade,D_INS_BEGIN,D_SETT_FACT,");
				buffer.append("N_TD_MONEY,N_INCOME,C_CA_CODE_SETT_DUE,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,");
				buffer.append("C_OPEN_BANK_CODE_I,C_OPEN_ADDR,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_BANK_CODE,D_DATE,");
				buffer.append("c_cfg_code,c_iden_sub,D_SETT_DUE,D_TD_BACK,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME) ");
				buffer.append("SELECT ?,'CKTZ',?,?,nvl(S.C_SEC_CODE,' '),?,'CKTZ_CFTY',?,?,'DQRGC','0',?,?,?,?,'0','01',");
				buffer.append("nvl(tg.c_open_addr,' '),nvl(tg.c_open_acc_no,0),nvl(tg.c_open_acc_name,' '),?,");
				buffer.append("nvl(?,' '),nvl(ck.c_open_acc_no,0),nvl(ck.c_open_acc_name,' '),?,");
				buffer.append("?,'fromOA',?,?,?,0,' ',to_char(sysdate,'HH24:MI:SS') FROM dual left join(");
				buffer.append("select tgh.c_open_addr,tgh.c_open_acc_no,tgh.c_open_acc_name from T_C_CP_FUND_ACC tgh ");
				buffer.append("where c_Port_Code=? and C_ACCOUNT_TYPE='CPZH_TGH' and rownum=1) tg on 1=1 left join(");
				buffer.append("select nvl(ckh.c_open_addr,ckh2.c_open_addr) as c_open_addr,nvl(ckh.c_open_acc_no,ckh.c_open_acc_no) as c_open_acc_no,");
				buffer.append("nvl(ckh.c_open_acc_name,ckh.c_open_acc_name) as c_open_acc_name from T_C_CP_FUND_ACC ckh LEFT JOIN T_C_CP_FUND_ACC ckh2");
				buffer.append(" ON ckh2.c_open_addr<>? AND ckh2.c_Port_Code=? AND ckh2.C_ACCOUNT_TYPE='CPZH_CKH' and rownum=1 ");
				buffer.append(" where ckh.c_Port_Code=? and ckh.C_ACCOUNT_TYPE='CPZH_CKH' AND ckh.c_open_addr=? ) ck on 1=1");
				buffer.append(" Left Join T_P_BI_ORG O On O.C_ORG_NAME=? Left Join T_P_SV_SEC_BASE S On O.C_ORG_CODE=S.C_ORG_CODE And S.c_dv_ai_expr='FI_A_360' ");
				pst = conn.prepareStatement(buffer.toString());
				flag = 11;
				pst.setString(1, id);
				pst.setString(2, C_DV_TYPE_SUB);
				pst.setString(3, pojo.getFundcode());
				pojo.getFywlb();
				flag = 1101;
				pst.setString(4, pojo.getFcdbh());
				String sylb = pojo.getFsylb();
				pst.setString(5, sylb);
				// 根据收益类别判断利率
				if (sylb.equals("RTA_INC")) {
					pst.setDouble(6, pojo.getFckgain().doubleValue());
				} else if (sylb.equals("RTA_FIX")) {
					pst.setDouble(6, pojo.getFjxlv() / 100.0);
				} else {
					pst.setDouble(6, 0);
				}
				pst.setDate(7, ywrq);
				pst.setDate(8, ywrq);
				pst.setDate(9, YssFun.toSqlDate(pojo.getFdqrq()));
				flag = 1102;
				pst.setDouble(10, pojo.getFckje());

				pst.setString(11, pojo.getFfkzhlhh());
				// Bank branch and account are concatenated into the deposit account address, which
				// is also bound as parameters 19 and 22 to pick the deposit account.
				pst.setString(12, pojo.getFyhzhh() + pojo.getFyhzh());
				pst.setString(13, pojo.getFrkzhlhh());
				// D_DATE and D_TD_BACK (parameter 17) take the current date, not the business
				// date.
				pst.setDate(14, YssFun.toSqlDate(new java.util.Date()));
				pst.setString(15, c_iden_sub);
				pst.setDate(16, YssFun.toSqlDate(pojo.getFdqrq()));
				pst.setDate(17, YssFun.toSqlDate(new java.util.Date()));
				flag = 12;
				pst.setString(18, port);
				pst.setString(19, pojo.getFyhzhh() + pojo.getFyhzh());
				pst.setString(20, port);
				pst.setString(21, port);
				pst.setString(22, pojo.getFyhzhh() + pojo.getFyhzh());
				pst.setString(23, pojo.getFyhzh());
				pst.executeUpdate();
				flag = 13;
			} catch (Exception ex) {
				logger.log("flag=" + flag + ex);
				throw ex;
			}

			String fileName = pojo.getFd_file_name();
			String fileStream = pojo.getFd_file_string();

			// A null name or content throws here and fails the whole request; an empty one only
			// skips the attachment.
			if (!fileName.equals("") && !fileStream.equals("")) {
				// 文件存入路径
				String filePath = "DataEnclosure/saving/" + id + "/";
				// 将文件名+路径存入数据库
				pojo.setFd_file_name(filePath + fileName);
				// 获取发版当前路径
				FileStorePathUtil fileStorePathUtil = new FileStorePathUtil("");
				filePath = fileStorePathUtil.getFilePath() + filePath;
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// 调用方法将文件保存
				String saveFile = isInsideFolder(file, new File(filePath + fileName))
						? writeFile(filePath + fileName, fileStream) : "saveFail";
				if (saveFile.equals("saveSuccess")) {
					// 在附件表中插入附件信息
					try {
						closeStatementFinal(pst);
						StringBuffer buf = new StringBuffer();
						buf.append("INSERT INTO t_s_dataenclosure(C_IDEN,C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,");
						buf.append("C_FILENAME_L,C_FILENAME_S,C_PORT_CODE,C_FAX_NUMBER,C_FAX_STATUS,C_FILE_TYPE) ");
						buf.append("values(sequ_s_dataenclosure.nextval,'saving',?,' ',");
						buf.append("to_char(sysdate,'YYYY-MM-DD hh24:mi:ss'),'','',?,?,'','ZL_WCZ','OTHER_TYPE')");
						String fileSql = buf.toString();
						pst = conn.prepareStatement(fileSql);
						pst.setString(1, pojo.getDateID());
						pst.setString(2, pojo.getFd_file_name());
						pst.setString(3, pojo.getFundcode());
						pst.executeUpdate();
					} catch (Exception e) {
						logger.log("附件信息保存失败", e);
					}
					closeStatementFinal(pst);
				}
			}

			//////////////////////////// 建立头寸调拨表
			try {
				closeStatementFinal(pst2);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date beginDate = format.parse(pojo.getFywrq());
				java.util.Date endDate = format.parse(pojo.getFdqrq());
				// Whole days between business date and maturity, truncated; dates 90 days apart
				// give 90, which is embedded as a literal in C_DESC.
				long day = (endDate.getTime() - beginDate.getTime())
						/ (1000 * 60 * 60 * 24);
				StringBuilder cmMgrSql = new StringBuilder();
				cmMgrSql.append("INSERT INTO t_c_cm_mgr(C_IDEN,C_port_code,d_ord,C_ORD_TIME,D_PAY,C_PAY_TIME,");
				cmMgrSql.append("D_SETT,C_SETT_TIME,C_DC_CODE_i,N_ORD_MONEY,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,");
				cmMgrSql.append("C_OPEN_ACC_NAME_I,C_OPEN_ADDR,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_DV_SEND_STATE,");
				cmMgrSql.append("C_SERIAL_NO,C_DATA_IDF,C_DV_ord_type,C_pay_type,c_usage,Flowstate,C_IDEN_LINK,C_FILE,N_CHECK_STATE,C_CREATE_BY,C_CREATE_TIME,C_DESC) ");
				cmMgrSql.append("SELECT SEQU_C_CM_MGR.NEXTVAL,?,?,to_char(sysdate,'hh24:mi:ss'),?,'00:00:00',?,'00:00:00','CNY',?,");
				cmMgrSql.append("nvl(tg.c_open_addr,' '),nvl(tg.c_open_acc_no,0),nvl(tg.c_open_acc_name,' '),");
				cmMgrSql.append("nvl(ck.c_open_addr,' '),nvl(ck.c_open_acc_no,0),nvl(ck.c_open_acc_name,' '),");
				cmMgrSql.append("'UNSEND',?,'fromOA','ZHZLLX_HK',?,?,'900',?,?,0,' ',to_char(sysdate,'HH24:MI:SS'), ");
				// C_DESC holds the bracketed day count only when f_get_HeaderBank_no returns 'BOC'
				// for the custodian account; otherwise it is empty.
				cmMgrSql.append(" case when f_get_HeaderBank_no(nvl(tg.c_open_acc_name,' '),nvl(tg.c_open_addr,' '),nvl(tg.c_open_acc_no,0)) = 'BOC' ");
				cmMgrSql.append(" then '【" + day + "天】' else '' end as C_DESC ");
				cmMgrSql.append("FROM dual left join(");
				cmMgrSql.append("select tgh.c_open_addr,tgh.c_open_acc_no,tgh.c_open_acc_name from T_C_CP_FUND_ACC tgh ");
				cmMgrSql.append("where c_Port_Code=? and C_ACCOUNT_TYPE='CPZH_TGH' and rownum=1) tg on 1=1 left join(");
				cmMgrSql.append("select nvl(ckh.c_open_addr,ckh2.c_open_addr) as c_open_addr,"
						+ "nvl(ckh.c_open_acc_no,ckh.c_open_acc_no) as c_open_acc_no,"
						+ "nvl(ckh.c_open_acc_name,ckh.c_open_acc_name) as c_open_acc_name "
						+ "from T_C_CP_FUND_ACC ckh LEFT JOIN T_C_CP_FUND_ACC ckh2"
						+ " ON ckh2.c_open_addr<>? AND ckh2.c_Port_Code=? AND ckh2.C_ACCOUNT_TYPE='CPZH_CKH' and rownum=1");
				cmMgrSql.append("where ckh.c_Port_Code=? and ckh.C_ACCOUNT_TYPE='CPZH_CKH' AND ckh.c_open_addr=? ) ck on 1=1");

				pst2 = conn.prepareStatement(cmMgrSql.toString());
				flag = 14;
				// 投资组合代码
				pst2.setString(1, port);
				// 业务日期
				pst2.setDate(2, ywrq);
				// 自定义收款日
				pst2.setDate(3, ywrq);
				// 结算日
				pst2.setDate(4, ywrq);
				// 金额
				pst2.setDouble(5, pojo.getFckje());
				flag = 1401;
				// FD_INSTANCEID
				pst2.setString(6, pojo.getFd_instanceid());
				// YWLB
				String ywlb = pojo.getFywlb();
				// jylb
				String jylb = pojo.getFjylb();
				// Suffixes stack: 首期 with 定期存款 gives CKTZ_SQ_DQ, 到期 with 协定存款 gives CKTZ_DQ_XY;
				// unmatched values add nothing and null values throw.
				String payType = "CKTZ";

				if (jylb.equals("首期")) {
					payType += "_SQ";
				} else if (jylb.equals("支取")) {
					payType += "_ZQ";
				} else if (jylb.equals("到期")) {
					payType += "_DQ";
				}

				if (ywlb.equals("定期存款")) {
					payType += "_DQ";
				} else if (ywlb.equals("协定存款")) {
					payType += "_XY";
				}
				
				// uco_payMent_usage C_pay_type
				pst2.setString(7, payType);
				// uco_payMent_busitype
				pst2.setString(8, ywlb);
				// 业务ID
				pst2.setString(9, id);
				// 附件名
				pst2.setString(10, pojo.getFd_file_name());
				// 组合代码
				pst2.setString(11, port);
				flag = 1402;
				// 排除的开户地址
				pst2.setString(12, pojo.getFyhzhh() + pojo.getFyhzh());
				// 组合代码
				pst2.setString(13, port);
				// 组合代码
				pst2.setString(14, port);
				// 存款户开户地址
				pst2.setString(15, pojo.getFyhzhh() + pojo.getFyhzh());
				flag = 15;

				pst2.executeUpdate();
				flag = 16;
			} catch (Exception ex) {
				logger.log("flag=" + flag + ex);
				// A failed cash transfer insert clears the file id and is rethrown, so the whole
				// request is rolled back and no marker row is written.
				pojo.setFd_file_id("");
				throw ex;
			}
			closeStatementFinal(pst2);
			// The marker row goes in last so a request counts as recorded only when every earlier
			// insert succeeded in the same transaction; C_iden_rela ties it to the trade id.
			pst2 = conn
					.prepareStatement("INSERT INTO T_C_NF_OA(fd_instanceid,fd_date,doc_create_time,Ywbh,C_data_type,C_iden_rela)"
							+ "VALUES(?,?,?,?,'定存',?)");
			pst2.setString(1, pojo.getFd_instanceid());
			pst2.setDate(2, YssFun.toSqlDate(pojo.getFd_date()));
			pst2.setDate(3, YssFun.toSqlDate(pojo.getDoc_create_time()));
			pst2.setString(4, pojo.getFcdbh());
			pst2.setString(5, id);
			flag = 15;
			pst2.executeUpdate();
			flag = 17;
			flag = 100;

			conn.commit();
			conn.setAutoCommit(true);
			logger.log("OA定存保存成功");
			bTrans = false;
			result = "Success";
			flag = 111;
		} catch (Exception ex) {
			logger.log("flag=" + flag + ex);
			// endTransFinal receives bTrans, which is still true for every failure before the
			// commit; the exception is swallowed and "Fail" is returned.
			endTransFinal(conn, bTrans);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst, pst2);
			releaseConnection(conn);
		}
		return result;
	}

	/**
	 * Probes the database with select 1 from dual, returning "OA测试查询成功" when the query runs and
	 * "Fail" otherwise. SQL errors are logged and any other Throwable is swallowed, so the cleanup
	 * below always runs and nothing escapes.
	 */
	public String test() {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean bTrans = true;
		try {
			try {
				conn = loadNewConnection();
				pst = conn.prepareStatement("select 1 from dual");
				rs = pst.executeQuery();
				result = "OA测试查询成功";
			} catch (SQLException e) {
				logger.log("OA定存测试数据库异常", e);
			}
		} catch (Throwable e) {
		}
		closeResultSetFinal(rs);
		closeStatementFinal(pst);
		endTransFinal(conn, bTrans);
		releaseConnection(conn);
		return result;
	}

	/**
	 * 写文件的方法
	 * 
	 * @param fpath
	 *            文件路径
	 * @param fileString
	 *            文件内容
	 */
	private String writeFile(String fpath, String fileString) {
		// Returns "saveSuccess" or "saveFail" instead of throwing, and insert compares against
		// these strings. Characters above U+00FF cannot be encoded in ISO-8859-1 and are written
		// as '?'.
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(fpath);
			// 按ISO-8859-1将字符逐一还原为字节写出
			fileOutputStream.write(fileString.getBytes("ISO-8859-1"));
			fileOutputStream.flush();
			fileOutputStream.close();

			return "saveSuccess";
		} catch (IOException ex) {
			logger.log("文件" + fpath + "保存失败", ex);
			return "saveFail";
		}
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before the prefix test; appending the
	 * separator stops a sibling such as folder 12345x from passing for folder 12345. An
	 * IOException counts as outside.
	 */
	private boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException ex) {
			logger.log("文件" + target.getPath() + "保存失败", ex);
			return false;
		}
	}

	/**
	 * 往附件表中存入附件信息
	 * 
	 * @param pojo
	 * @return String
	 */
	public String insertFile(DepositsRecord pojo) {
		// Writes the same attachment row that insert writes, but on its own connection: C_DATAID
		// from DateID, C_FILENAME_S from the file name, C_PORT_CODE from the fund code. Returns
		// "saveSuccess" or "Fail".
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		boolean bTrans = true;
		int flag = 0;
		try {

			conn = loadNewConnection();
			StringBuffer buf = new StringBuffer();
			buf.append("INSERT INTO t_s_dataenclosure(C_IDEN,C_FUN_CODE,C_DATAID,C_OPERATOR,C_DATETIME,C_DESC,");
			buf.append("C_FILENAME_L,C_FILENAME_S,C_PORT_CODE,C_FAX_NUMBER,C_FAX_STATUS,C_FILE_TYPE) ");
			buf.append("values(sequ_s_dataenclosure.nextval,'saving',?,' ',");
			buf.append("to_char(sysdate,'YYYY-MM-DD hh24:mi:ss'),'','',?,?,'','ZL_WCZ','OTHER_TYPE')");
			String sql = buf.toString();
			pst = conn.prepareStatement(sql);
			pst.setString(1, pojo.getDateID());
			pst.setString(2, pojo.getFd_file_name());
			pst.setString(3, pojo.getFundcode());
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "saveSuccess";
		} catch (Exception ex) {
			logger.log("保存定存附件信息失败" + flag, ex);
			endTransFinal(conn, bTrans);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
}
