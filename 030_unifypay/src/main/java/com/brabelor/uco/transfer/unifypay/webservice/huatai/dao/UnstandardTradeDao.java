/*
 * Stores records pushed in by an outside caller into staging tables, and for two of those record
 * kinds it also derives pending payment instructions. For non-standard trades and fund
 * receipt/payment records the path is: an optional attachment download through the content
 * service, an optional registration of the receiving account in T_C_CP_FUND_ACC, the staging
 * insert and commit, and then an INSERT … SELECT into T_C_CM_MGR on the same connection. That last
 * step creates rows with FLOWSTATE '900' and C_DV_SEND_STATE 'UNSEND', and query later reads those
 * two values back. Stock pledged repo rows and deposit ledger rows are only written to their own
 * tables, and the deposit path also adds missing accounts. The remaining methods are lookups:
 * portfolio code, short name, pay type name, settlement account, and account balances and details.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.transfer.unifypay.content.huatai.admin.HTSCCEConfigAdmin;
import com.brabelor.uco.transfer.unifypay.content.huatai.impl.HTSCContentService;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCCEConfig;
import com.brabelor.uco.transfer.unifypay.content.huatai.pojo.HTSCEntry;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccBalResultData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.AccDetailData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.PaymentData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.StockPledgedRepoData;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.UnstandardTradeRecord;
import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.YHCKData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data access for the staging and instruction tables. The connection, statement and logging
 * helpers it calls (loadNewConnection, releaseConnection, closeStatementFinal, endTransFinal,
 * getSequenceNextNumber, logger) are inherited from GeneralDao.
 */
public class UnstandardTradeDao extends GeneralDao{

	public UnstandardTradeDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}
	
	/**
	 * 插入之前先清空表
	 * @return
	 */
	public String truncateTable() {

		// The "Fail" default is never returned: either the delete commits and "Success" comes
		// back, or a DataAccessException is thrown.
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = loadNewConnection();
			// A plain DELETE with no WHERE clause removes every staging trade row in one
			// statement, and the commit below makes it permanent.
			String sql = "delete from T_D_OD_UNSTD_TRADE";
			
			pst = conn.prepareStatement(sql);
			pst.executeUpdate();
			
			conn.commit();
			// Auto-commit is switched back on before the connection goes back through
			// releaseConnection, so the next user of that connection does not inherit an open
			// transaction.
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 删除以前数据根据唯一字段   ZHBM,FZBM,YWBH,CJBH,YWRQ
	 * @param pojo
	 * @return
	 */
	public int delete(UnstandardTradeRecord pojo) {

		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			// The five columns form the match key, so only the staging row for the same portfolio,
			// sub-code, business number, deal number and business date is removed.
			buffer.append(" delete from T_D_OD_UNSTD_TRADE where ZHBM = ? AND FZBM = ? AND YWBH = ? AND CJBH = ? AND YWRQ = ? ");
			
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1,pojo.getZhbm());
			pst.setString(2, pojo.getFzbm());
			pst.setString(3, pojo.getYwbh());
			pst.setString(4, pojo.getCjbh());
			// YWRQ arrives as yyyyMMdd text and is converted to a SQL date so it compares with the
			// date column. Text that does not parse leads to a DataAccessException.
			pst.setDate(5, YssFun.toSqlDate(YssFun.parseDate(pojo.getYwrq(),"yyyyMMdd")));
			
			// The return value is the count of deleted rows; it is 0 when no earlier row matched
			// the key.
			result = pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 非标准交易指令数据插入
	 * @param pojo
	 * @return
	 */
	public String insert(UnstandardTradeRecord pojo) {

		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		ResultSet rs = null;
		// Stays true until the staging insert is committed, and is handed to endTransFinal in the
		// finally block so that method knows whether the transaction was finished.
		boolean bTrans = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			String fileNames ="";
			conn = loadNewConnection();
			// With auto-commit off, the optional fund account insert and the staging insert are
			// committed together by the single commit further down.
			conn.setAutoCommit(false);
			//根据documentID下载内容
			if(pojo.getDocumentId() != null && pojo.getDocumentId().trim().length() > 0){
				try {
					// A failed download is only logged: fileNames stays empty and the trade record
					// is still stored.
					fileNames = getFileByDocumentId(conn, pojo.getDocumentId());
				} catch (Exception e) {
					logger.error("附件下载失败："+e);
				}
			}
			//自动增加资金类账户
			if(!StringUtil.IsNullOrEmpty(pojo.getRkzh()) && !StringUtil.IsNullOrEmpty(pojo.getRkzhmc()) && !StringUtil.IsNullOrEmpty(pojo.getRkzhkhh())){
				// The account is added only when number, name and bank are all present. An
				// existing row with the same three values suppresses the insert, and any error
				// here is logged and does not stop the trade insert.
				try {
					String fundSql = "select c_open_acc_no from t_c_cp_fund_acc where c_open_acc_no = ? and  c_open_acc_name = ? and c_open_addr = ?  ";
					pst2 = conn.prepareStatement(fundSql);
					pst2.setString(1, pojo.getRkzh());
					pst2.setString(2, pojo.getRkzhmc());
					pst2.setString(3, pojo.getRkzhkhh());
					rs = pst2.executeQuery();
					if(!rs.next()){
						
						// The new account gets c_iden from a sequence, currency CNY and check
						// state 1. Its updater is the current user code, or "sys" when that code
						// is empty, and its validity range is fixed by the two literal dates.
						fundSql = "insert into t_c_cp_fund_acc (c_iden,c_open_acc_no,c_open_acc_name,c_open_addr,c_sys_code,c_dc_code,n_check_state,c_update_by,c_update_time,d_begin,d_end)"
								+ "values(sequ_c_cp_fund_acc.nextval,?,?,?,?,?,?,?,?,?,?)";
						// The select statement is closed before pst2 is reused for the insert, so
						// only one statement stays open on that variable.
						closeStatementFinal(pst2);
						pst2 = conn.prepareStatement(fundSql);
						pst2.setString(1, pojo.getRkzh());
						pst2.setString(2, pojo.getRkzhmc());
						pst2.setString(3, pojo.getRkzhkhh());
						pst2.setString(4, pojo.getRkzhlhh());
						pst2.setString(5, "CNY");
						pst2.setInt(6, 1);
						pst2.setString(7, ContextFactory.getContext().getUserCode().length() == 0 ? "sys" : ContextFactory.getContext().getUserCode());
						pst2.setString(8, YssFun.formatDate(new Date(),"yyyyMMdd HH:mm:ss"));
						pst2.setDate(9, YssFun.toSqlDate("1900-01-01"));
						pst2.setDate(10, YssFun.toSqlDate("9998-12-31"));
						pst2.executeUpdate();
					}
				} catch (Exception e) {
					logger.log("定向非标自动增加账户失败："+e.getMessage(), e);
				}
			}
			// The first column takes the literal config code 'INFI_JY_UNSTD_TRADE' and c_path
			// takes a single space. The other 38 columns map one-to-one to the parameters bound
			// below, in order.
			StringBuffer buffer = new StringBuffer();
			buffer.append(" insert into T_D_OD_UNSTD_TRADE (C_CFG_CODE, ");
			buffer.append("JYPZ,PZMX,ZHBM,FZBM,BZ,YWBH,");
			buffer.append("JYSC,TZFL,CJBH,SYQMC,JXLL,JYLB,");
			buffer.append("YWRQ,DQRQ,JXKSRQ,TZJE,CJSL,SY,");
			buffer.append("JYFY,SFMRJX,FXPL,JXGS,YHCKKM,FL,JFPL,JFJZR,FLNTS,");
			buffer.append("RKZH,RKZHMC,RKZHKHH,RKZHLHH,ZLLSH,c_usage,c_desc,documentId,c_Files,c_path,JSRQ,RKZHDEZFH ");
			buffer.append(") values('INFI_JY_UNSTD_TRADE',?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,?,?,?,' ',?,?)");
			
			pst = conn.prepareStatement(buffer.toString());
			
			pst.setString(1,pojo.getJypz());		//交易品种
			pst.setString(2, pojo.getPzmx());		//品种明细
			pst.setString(3, pojo.getZhbm());		//组合代码
			pst.setString(4, pojo.getFzbm());
			pst.setString(5, pojo.getBz());			//币种
			pst.setString(6, pojo.getYwbh());		//业务编号
			
			pst.setString(7, pojo.getJysc());		//交易市场
			pst.setString(8, pojo.getTzfl());		//投资分类
			pst.setString(9, pojo.getCjbh());		//成交编号
			pst.setString(10, pojo.getSyqmc());
			// setNumber binds SQL NULL for a missing rate instead of 0, and the other numeric
			// fields below follow the same rule.
			setNumber(pst, 11, pojo.getJxll());
			pst.setString(12, pojo.getJylb());		//交易类别
			 
			// Each date must be yyyyMMdd text. A null or malformed value makes parse throw, and
			// the whole method then fails with DataAccessException before the commit.
			pst.setDate(13, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	
			pst.setDate(14, YssFun.toSqlDate(sdf.parse(pojo.getDqrq())));	
			pst.setDate(15, YssFun.toSqlDate(sdf.parse(pojo.getJxksrq())));
			
			setNumber(pst, 16, pojo.getTzje());		//投资金额
			setNumber(pst, 17, pojo.getCjsl());		//成交数量
			setNumber(pst, 18, pojo.getSy());
			setNumber(pst, 19, pojo.getJyfy());		//交易费用
		
			pst.setString(20, pojo.getSfmrjx());
			pst.setString(21, pojo.getFxpl());		//附息频率
			pst.setString(22, pojo.getJxgs());		//计息公式
			pst.setString(23, pojo.getYhckkm());	//银行存款科目
			setNumber(pst, 24, pojo.getFl());
			pst.setString(25, pojo.getJfpl());		//计费频率
			
			pst.setString(26, pojo.getJfjzr());		//计费截至日
			pst.setString(27, pojo.getFlnts());
			pst.setString(28, pojo.getRkzh());		//入款账号
			pst.setString(29, pojo.getRkzhmc());	//入款账户名称
			pst.setString(30, pojo.getRkzhkhh());	//入款账户开户行
			pst.setString(31, pojo.getRkzhlhh());	//入款账户联行号
			pst.setString(32, pojo.getZllsh());		//指令流水号
			pst.setString(33, pojo.getUsage());		//用途
			pst.setString(34, pojo.getDesc());		//备注	
			pst.setString(35, pojo.getDocumentId());//附件id
			pst.setString(36, fileNames);//附件Name
			// The JSRQ column receives the same YWRQ value as the business date column.
			pst.setDate(37, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	
			pst.setString(38, pojo.getRkzhdezfh());
			
			pst.executeUpdate();
			
			// From here on the account row and the staging row are durable together, so bTrans is
			// cleared to tell endTransFinal that no transaction is pending.
			conn.commit();
			conn.setAutoCommit(true);
			bTrans = false;
			//处理业务
			try {
				// The instruction step runs after the staging commit because its INSERT … SELECT
				// reads the staging row just written. If it fails, the error is only logged and
				// the method still reports "Success".
				doUnstandardTradeIns(pojo,conn,fileNames);
			} catch (Exception e) {
				logger.log("非标指令制作失败："+e.getMessage(), e);
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst, pst2);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
		// Reached only when no exception escaped the try block.
		result = "Success";
		return result;
	}
	
	/**
	 * Null becomes a typed NUMERIC null, and other values are bound through doubleValue. A
	 * BigDecimal with more significant digits than a double holds is therefore rounded to the
	 * nearest double.
	 */
	private void setNumber(PreparedStatement pst, int index, Number value) throws SQLException {
		if(value == null) pst.setNull(index, Types.NUMERIC);
		else pst.setDouble(index, value.doubleValue());
	}
	
	/**
	 * 下载附件
	 * @param conn
	 * @param documentId
	 * @return
	 * @throws Exception
	 */
	private String getFileByDocumentId(Connection conn,String documentId) throws Exception{
		// Collects one entry per downloaded attachment, separated by ";". The result stays empty
		// when the content config is absent or the search returns no usable entries.
		StringBuffer fileNames = new StringBuffer();
		String servletUrl;
		String fileName;
		HTSCContentService contentService = new HTSCContentService();
		// The config object is a shared singleton obtained from the admin class. It is read here
		// and mutated in the synchronized block below.
		HTSCCEConfig htscceConfig = HTSCCEConfigAdmin.getInstance().htscceConfig;
		if(htscceConfig!=null){
			//登录
			String callId =  getSequenceNextNumber(conn,"SEQU_C_CM_CALL_ID");
			callId = String.format("%08d", (Long.parseLong(callId)));
			// The session id returned by login is passed to searchDocument below.
			String sessionId = contentService.login(callId,htscceConfig);
			
			// 查询附件，获取附件地址
			callId =  getSequenceNextNumber(conn,"SEQU_C_CM_CALL_ID");
			callId = String.format("%08d", (Long.parseLong(callId)));
			List<Map<String,String>> fileList;
			// The search parameters live in the shared config, so the document id is written into
			// the "HTzgptDocId" entry and the search runs under the same lock. Another thread
			// therefore cannot swap the id between the write and the search.
			synchronized(htscceConfig){
				List<HTSCEntry> entryList = htscceConfig.getSearchMap().getEntryList();
				for(HTSCEntry htscEntry:entryList){
					if("HTzgptDocId".equals(htscEntry.getKey())){
						htscEntry.setValue(documentId);
					}
				}
				fileList = contentService.searchDocument(callId,sessionId,htscceConfig);
			}
			// Each result map supplies a servletUrl and a documentTitle. The URL is rewritten by
			// replacing "/ceflow" with ":9081" before download.
			for(Map<String,String> map:fileList){
				servletUrl = map.get("servletUrl");
				fileName = map.get("documentTitle");
				if(servletUrl != null){
					servletUrl = servletUrl.replace("/ceflow", ":9081");
				}
				// Entries with a missing or blank URL or title are skipped, so they add nothing to
				// the name list.
				if(servletUrl != null && fileName != null && servletUrl.trim().length() >0 && fileName.trim().length() > 0){
					fileNames.append(contentService.downloadDocument(servletUrl,fileName)).append(";");
				}
			}
			// Removes the trailing separator; for example, "a.pdf;b.doc;" becomes "a.pdf;b.doc".
			if(fileNames.length() > 0){
				fileNames = fileNames.delete(fileNames.length()-1, fileNames.length());
			}
		}
		return fileNames.toString();
	}
	
	//根据交流平台的流水号查询最终的流程状态
	public String query(String dataFrom, String zllsh) {

		// Stays empty when no instruction row matches the serial number.
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The three data identifiers are those written by doUnstandardTradeIns ('FB') and
		// doPaymentIns ('SZJZ_DATA' or 'ZJZJTQ'), so only instructions created by this class are
		// found.
		String sql = "select * from t_c_cm_mgr where C_DATA_IDF IN ('FB','SZJZ_DATA','ZJZJTQ') and c_serial_no= ? ";
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, zllsh);
			rs = pstmt.executeQuery();
			
			// When several rows match, the last one read wins. The result has the form
			// "FLOWSTATE,C_DV_SEND_STATE", for example "900,UNSEND" for an instruction created
			// here and not yet changed.
			while( rs.next() ) {
				result =  rs.getString("FLOWSTATE");
				result = result + "," + rs.getString("C_DV_SEND_STATE");
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return result;
	
	}

	/**
	 * 删除资金收付记录
	 * @param pojo
	 * @return
	 */
	public int deletePayment(PaymentData pojo) {

		// Returns the number of receipt/payment rows removed for the instruction serial number, or
		// 0 when none existed.
		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			buffer.append(" delete from T_D_OD_SZJZ_DATA where C_ZLLSH = ? ");
					
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1,pojo.getZllsh());
			
			result = pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 资金收付结转记录插入
	 * @param pojo
	 * @return
	 */
	public String insertPayment(PaymentData pojo) {

		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			conn = loadNewConnection();
			
			// Stays empty unless the attachment download succeeds. It is passed to doPaymentIns
			// and ends up in the instruction's C_FILE column.
			String fileNames = "";
			//根据documentID下载内容
			if(pojo.getDocumentId() != null && pojo.getDocumentId().trim().length() > 0){
				try {
					// As in insert, a failed download is logged and the record is still stored
					// without attachment names.
					fileNames = getFileByDocumentId(conn, pojo.getDocumentId());
				} catch (Exception e) {
					logger.error("附件下载失败："+e);
				}
			}
			
			// The 27 columns line up with the 27 placeholders bound below in the same order.
			StringBuffer buffer = new StringBuffer();
			buffer.append(" insert into T_D_OD_SZJZ_DATA (C_PORT_CODE,C_IE_CODE,D_TRADE, ");
			buffer.append("C_ZLLSH,C_DC_CODE,N_MONEY_REC,N_MONEY_ACC,D_TRADE_YSS,D_TRADE_YSE,");
			buffer.append("N_MONEY_COP,N_MONEY_PAY,D_TRADE_YFS,D_TRADE_YFE,C_CA_CODE,C_FEE_CODE,");
			buffer.append("C_TD_CHAN_CODE,C_YWBH,C_RKZH,C_RKZHMC,C_RKZHKHH,C_RKZHLHH,");
			buffer.append("D_HKRQ,C_USAGE,C_REMARK,C_RKZHDEZFH,C_HSFS,DOCUMENTID");
			buffer.append(") values(?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,");
			buffer.append("?,?,?,?,?,?,?,?,?)");
					
			pst = conn.prepareStatement(buffer.toString());
			
			pst.setString(1,pojo.getCode());		//组合代码
			pst.setString(2, pojo.getIe_code());	//IE编码
			pst.setDate(3, YssFun.toSqlDate(sdf.parse(pojo.getTrade())));	//交易日期
			
			pst.setString(4, pojo.getZllsh());		//指令流水号
			pst.setString(5, pojo.getDc_code());	//币种
			
			// Unlike insert, which stores NULL through setNumber, a missing amount here is stored
			// as 0. The same holds for the three other amounts.
			if(pojo.getMoney_rec() == null)
				pst.setDouble(6, 0);	//应收金额
			else
				pst.setDouble(6, pojo.getMoney_rec().doubleValue());
			if(pojo.getMoney_acc()==null)
				pst.setDouble(7, 0);	//应计金额
			else
				pst.setDouble(7, pojo.getMoney_acc().doubleValue());
			
			// All six date fields, including HKRQ below, are parsed as yyyyMMdd; a null or
			// malformed one aborts the insert with DataAccessException.
			pst.setDate(8, YssFun.toSqlDate(sdf.parse(pojo.getTrade_yss())));	//业务开始日期
			pst.setDate(9, YssFun.toSqlDate(sdf.parse(pojo.getTrade_yse())));	//业务结束日期
			
			if(pojo.getMoney_cop() == null)
				pst.setDouble(10, 0);	//实收实付金额
			else 
				pst.setDouble(10, pojo.getMoney_cop().doubleValue());
			if(pojo.getMoney_pay() == null)
				pst.setDouble(11, 0);	//划款金额
			else
				pst.setDouble(11, pojo.getMoney_pay().doubleValue());
			
			pst.setDate(12, YssFun.toSqlDate(sdf.parse(pojo.getTrade_yfs())));//业务费用开始日期
			pst.setDate(13, YssFun.toSqlDate(sdf.parse(pojo.getTrade_yfe())));//业务费用结束日期
			
			pst.setString(14, pojo.getCa_code());	//镜像编码
			pst.setString(15, pojo.getFee_code());	//费用类型
			pst.setString(16, pojo.getChan_code());	//交易渠道代码
			pst.setString(17, pojo.getYwbh());		//业务编号
			
			pst.setString(18, pojo.getRkzh());		//入款账号
			pst.setString(19, pojo.getRkzhmc());	//入款账户名称
			pst.setString(20, pojo.getRkzhkhh());	//入款账户开户行
			pst.setString(21, pojo.getRkzhlhh());	//入款账户联行号
			
			pst.setDate(22, YssFun.toSqlDate(sdf.parse(pojo.getHkrq())));	//划款日期
			pst.setString(23, pojo.getUsage());		//用途
			pst.setString(24, pojo.getDesc());		//备注
			
			pst.setString(25, pojo.getRkzhdezfh());
			pst.setString(26, pojo.getHsfs());
			pst.setString(27, pojo.getDocumentId());//附件id
			
			pst.executeUpdate();
			
			// The staging row is committed before the instruction step, so a failure there leaves
			// the receipt/payment record in place.
			conn.commit();
			conn.setAutoCommit(true);
			
			try {
				// Instruction creation failures are only logged; the caller still gets "Success".
				doPaymentIns(pojo,conn,fileNames);
			} catch (Exception e) {
				logger.log("收支结转指令制作失败："+e.getMessage(), e);
			}
			
			
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		result = "Success";
		return result;
	}
	
	//非标指令处理
	public String doUnstandardTradeIns(UnstandardTradeRecord pojo,Connection conn,String fileNames) {

		// The connection belongs to the caller and is neither closed nor released here. Only the
		// statements opened in this method are closed.
		String result = "Fail";
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
			
			//删除以前的数据
			StringBuffer buffer = new StringBuffer();
			// Earlier instructions for this serial number that are still in state '900' are
			// removed so that a resent record replaces them. Instructions in any other state
			// survive and, through the NOT EXISTS filter below, prevent a new row.
			buffer.append("delete from T_C_CM_MGR t where t.C_SERIAL_NO = ? and t.FLOWSTATE = '900'");
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, pojo.getZllsh());
			pst.executeUpdate();
			closeStatementFinal(pst);
			
			//插入新的数据
			buffer.setLength(0);
			
			// INSERT … SELECT produces one instruction row per staging row that passes the joins
			// and filters. When none qualifies, nothing is inserted and no error is raised.
			buffer.append("insert into T_C_CM_MGR (C_IDEN,C_PORT_CODE,D_ORD,C_ORD_TIME, ");
			buffer.append("D_PAY,C_PAY_TIME,D_SETT,C_SETT_TIME,N_ORD_MONEY,C_OPEN_ACC_NO,");
			buffer.append("C_OPEN_ADDR,C_OPEN_ACC_NAME,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,");
			buffer.append("C_USAGE,C_DESC,C_PAY_TYPE,C_DV_SEND_STATE, C_DATA_IDF, C_SERIAL_NO,");
			buffer.append("C_SEC_MKT_CODE, C_SEC_NAME,C_DC_CODE,C_CREATE_BY,C_CREATE_TIME,");
			buffer.append("N_CHECK_STATE,FLOWSTATE,C_DV_ORD_TYPE,C_FILE)");
			
			
			// Fixed values: pay and settlement times '00:00:00', send state 'UNSEND', data
			// identifier 'FB', creator ' ', check state 0, flow state '900' and order type
			// 'ZHZLLX_HK'. The payer (_I) columns come from the portfolio's 'CPZH_TGH' fund
			// account.
			buffer.append("SELECT SEQU_C_CM_MGR.NEXTVAL,");
			buffer.append("?,?,?,?,'00:00:00',?,'00:00:00',?,?,?,?,");
			buffer.append("A.C_OPEN_ADDR,A.C_OPEN_ACC_NO, A.C_OPEN_ACC_NAME, ?,?,");
			buffer.append("?,'UNSEND','FB',? ,B.C_SEC_MKT_CODE,B.C_SEC_NAME, A.C_DC_CODE,' ',?, ");
			buffer.append("0,'900','ZHZLLX_HK',? ");
			buffer.append("FROM T_D_OD_UNSTD_TRADE T ");
			// The inner join needs an account of type 'CPZH_TGH' for the portfolio. A portfolio
			// without one gets no instruction, and one with several such accounts gets one row per
			// account.
			buffer.append("JOIN (SELECT C_OPEN_ADDR,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_PORT_CODE,C_DC_CODE ");
			buffer.append(" FROM T_C_CP_FUND_ACC where C_ACCOUNT_TYPE='CPZH_TGH') A  ");
			buffer.append("ON T.ZHBM = A.C_PORT_CODE  ");
			// The left join leaves the security market code and name null when the trimmed
			// business number has no match in T_P_SV_SEC_BASE.
			buffer.append("left JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_SEC_NAME FROM T_P_SV_SEC_BASE) B ");
			buffer.append(" ON trim(T.YWBH) = B.C_SEC_MKT_CODE\t");
			
			
			buffer.append("where  NOT EXISTS (  ");
			buffer.append("SELECT M.C_SERIAL_NO FROM T_C_CM_MGR M  ");
			buffer.append("WHERE M.FLOWSTATE != '900' AND ");
			// Only the given serial number and business date qualify, trade types DQ and ZQ are
			// excluded, and the amount must be positive. A zero amount, including one defaulted
			// from null, therefore yields no instruction.
			buffer.append("T.ZLLSH = M.C_SERIAL_NO ) AND T.ZLLSH = ? AND T.JYLB NOT IN ('DQ','ZQ') AND T.YWRQ = ? AND T.TZJE > 0 ");
			
			pst2 = conn.prepareStatement(buffer.toString());

			pst2.setString(1, pojo.getZhbm());	//组合代码
			pst2.setDate(2, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	//订单日期
			pst2.setString(3, time.format(new Date()));						//订单时间
			pst2.setDate(4, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	//付款日期
			pst2.setDate(5, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	//结算日期
			// A null amount is replaced on the caller's record itself, so the caller sees 0
			// afterwards.
			if(pojo.getTzje() == null) pojo.setTzje(new BigDecimal("0"));
			pst2.setDouble(6, pojo.getTzje().doubleValue());			//订单划款金额	
			pst2.setString(7, pojo.getRkzh());			//入款账号
			pst2.setString(8, pojo.getRkzhkhh());		//入款账户开户行
			pst2.setString(9, pojo.getRkzhmc());		//入款账户名称
			String payType = "JJJY_FBBUY";
			String protName = getPortShortName(pojo.getZhbm(),conn);
			getPayTypeName(payType,conn);
			// The usage text is the portfolio short name followed by "产品投资". When the lookup finds
			// nothing or fails, it is only the suffix.
			pst2.setString(10, protName + "产品投资");
			pst2.setString(11, pojo.getDesc());			//备注
			pst2.setString(12, payType);				//付款类型
			pst2.setString(13, pojo.getZllsh());		//指令流水号（C_SERIAL_NO）
			pst2.setString(14, sf.format(new Date()));	//创建时间
			pst2.setString(15, fileNames);//附件Name
			pst2.setString(16, pojo.getZllsh());		//指令流水号筛选
			pst2.setDate(17, YssFun.toSqlDate(sdf.parse(pojo.getYwrq())));	//订单日期筛选
			
			pst2.executeUpdate();
			
			// Commits the delete and the insert together. The connection is already in auto-commit
			// mode when called from insert, and the commit is issued either way.
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pst2);
		}
		result = "Success";
		return result;
	}
	
	//收支结转指令处理
	public String doPaymentIns(PaymentData pojo,Connection conn,String fileNames) {

		String result = "Fail";
		PreparedStatement pst = null;
		PreparedStatement pst2 = null;
		
		ResultSet rs = null; 
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
			
			//删除以前的数据
			StringBuffer buffer = new StringBuffer();
			// Same replacement rule as the trade path: pending '900' rows for the serial number
			// are cleared before the new instruction is inserted.
			buffer.append("delete from T_C_CM_MGR t where t.C_SERIAL_NO = ? and t.FLOWSTATE = '900'");
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, pojo.getZllsh());
			pst.executeUpdate();
			closeStatementFinal(pst);
			
			// Defaults for pay type and usage. Both may be overridden below for fund-withdrawal
			// records.
			String payType = pojo.getFee_code(); //付款类型  对应 C_PAY_TYPE
			String usage = pojo.getUsage();  // 用途   对应 C_USAGE
			
			// A missing usage is built from the portfolio code and the pay type's C_HK_NAME; for
			// example, code "P1" with name "N" gives "P1N". The short name is prefixed later as
			// well.
			if("".equals(usage)|| usage==null){
				String payName = "";
				pst = conn.prepareStatement("SELECT C_HK_NAME FROM T_S_HK_TYPE WHERE C_HK_CODE=?");
				pst.setString(1, payType);
				rs = pst.executeQuery();
				if(rs.next()){
					payName = rs.getString("C_HK_NAME");
				}
				usage = pojo.getCode() + payName;
				
				closeStatementFinal(pst);
			}
			
			//插入新的数据
			buffer.setLength(0);
			
			// Same column layout as the trade instruction. Here C_DATA_IDF is a parameter, and the
			// payer columns come from an account chosen only by portfolio code, whatever its
			// account type.
			buffer.append("insert into T_C_CM_MGR (C_IDEN,C_PORT_CODE,D_ORD,C_ORD_TIME, ");
			buffer.append("D_PAY,C_PAY_TIME,D_SETT,C_SETT_TIME,N_ORD_MONEY,C_OPEN_ACC_NO,");
			buffer.append("C_OPEN_ADDR,C_OPEN_ACC_NAME,C_OPEN_ADDR_I,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I,");
			buffer.append("C_USAGE,C_DESC,C_PAY_TYPE,C_DV_SEND_STATE, C_DATA_IDF, C_SERIAL_NO,");
			buffer.append("C_SEC_MKT_CODE, C_SEC_NAME,C_DC_CODE,C_CREATE_BY,C_CREATE_TIME,");
			buffer.append("N_CHECK_STATE,FLOWSTATE,C_DV_ORD_TYPE,C_FILE)");
			
			buffer.append("SELECT SEQU_C_CM_MGR.NEXTVAL,");
			buffer.append("?,?,?,?,'00:00:00',?,'00:00:00',?,?,?,?,");
			buffer.append("A.C_OPEN_ADDR_I,A.C_OPEN_ACC_NO_I, A.C_OPEN_ACC_NAME_I, ?,?,");
			buffer.append("?,'UNSEND',?,? ,B.C_SEC_MKT_CODE,B.C_SEC_NAME, A.C_DC_CODE,' ',?, ");
			buffer.append("0,'900','ZHZLLX_HK',? ");
			buffer.append("FROM T_D_OD_SZJZ_DATA T ");
			//取该组合在 T_C_CP_FUND_ACC 中的第一个账户作为付款账户
			buffer.append("JOIN (SELECT C_OPEN_ADDR AS C_OPEN_ADDR_I,C_OPEN_ACC_NO AS C_OPEN_ACC_NO_I,");
			buffer.append("C_OPEN_ACC_NAME AS C_OPEN_ACC_NAME_I,C_PORT_CODE,C_DC_CODE ");
			// The portfolio code is bound inside the subquery too (parameter 17). With rownum <= 1
			// the subquery returns at most one row, so at most one instruction per staging row is
			// created.
			buffer.append("FROM T_C_CP_FUND_ACC where C_PORT_CODE = ? and rownum <= 1 ) A  ");
			buffer.append("ON T.C_PORT_CODE = A.C_PORT_CODE  ");
			buffer.append("left JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE, C_SEC_NAME FROM T_P_SV_SEC_BASE) B ");
			buffer.append(" ON trim(T.C_YWBH) = B.C_SEC_MKT_CODE\t");
			
			
			buffer.append("where  NOT EXISTS (  ");
			buffer.append("SELECT M.C_SERIAL_NO FROM T_C_CM_MGR M  ");
			buffer.append("WHERE M.FLOWSTATE != '900' AND ");
			// Requires a positive pay amount, a matching serial number and a transfer date equal
			// to HKRQ, and excludes IE code 'CPXS_ZJZJ'.
			buffer.append("T.C_ZLLSH = M.C_SERIAL_NO ) AND T.C_ZLLSH = ? AND T.N_MONEY_PAY > 0 ");
			buffer.append("\u3000AND\u3000T.C_IE_CODE != 'CPXS_ZJZJ' AND T.D_HKRQ = ? ");
			
			pst2 = conn.prepareStatement(buffer.toString());
			
			String dataInf = "SZJZ_DATA";
			
			//增加资金提取的待处理
			if("CPXS_ZJTQ".equals(pojo.getIe_code())){
				payType = "ZJZJTQ_TQ";
				dataInf = "ZJZJTQ";
				usage = "资金提取";
			}
			String protName = getPortShortName(pojo.getCode(),conn);
			// The short name is prefixed in every case. For example, short name "S" with usage
			// "资金提取" gives "S资金提取".
			usage = protName + usage;
			
			pst2.setString(1, pojo.getCode());//组合代码
			pst2.setDate(2, YssFun.toSqlDate(sdf.parse(pojo.getHkrq())));	//订单日期
			pst2.setString(3, time.format(new Date()));						//订单时间
			pst2.setDate(4, YssFun.toSqlDate(sdf.parse(pojo.getHkrq())));	//付款日期
			pst2.setDate(5, YssFun.toSqlDate(sdf.parse(pojo.getHkrq())));	//结算日期
			// As in the trade path, a null pay amount is set to 0 on the caller's record. The SQL
			// filter then rejects it because it is not positive.
			if(pojo.getMoney_pay() == null) pojo.setMoney_pay(new BigDecimal("0"));
			pst2.setDouble(6, pojo.getMoney_pay().doubleValue());			//订单划款金额	
			pst2.setString(7, pojo.getRkzh());			//入款账号
			pst2.setString(8, pojo.getRkzhkhh());		//入款账户开户行
			pst2.setString(9, pojo.getRkzhmc());		//入款账户名称
			pst2.setString(10, usage);		//用途
			pst2.setString(11, pojo.getDesc());			//备注
			pst2.setString(12, payType);				//付款类型
			pst2.setString(13, dataInf);				//数据标识（C_DATA_IDF）
			pst2.setString(14, pojo.getZllsh());		//指令流水号（C_SERIAL_NO）
			pst2.setString(15, sf.format(new Date()));	//创建时间
			pst2.setString(16, fileNames);//附件Name
			pst2.setString(17, pojo.getCode());			//投资组合（C_PORT_CODE）
			pst2.setString(18, pojo.getZllsh());		//指令流水号筛选
			pst2.setDate(19, YssFun.toSqlDate(sdf.parse(pojo.getHkrq())));//划款日期条件筛选
			
			
			pst2.executeUpdate();
			
			conn.commit();
			conn.setAutoCommit(true);
			// The result is set before the account step, so a later account failure cannot change
			// it.
			result = "Success";
			
			try {
				// The receiving account is registered only after the instruction commit, and only
				// when number, name and bank are all present. insertFundAcc commits on this same
				// connection.
				if(!StringUtil.IsNullOrEmpty(pojo.getRkzh()) && !StringUtil.IsNullOrEmpty(pojo.getRkzhmc()) && !StringUtil.IsNullOrEmpty(pojo.getRkzhkhh())){
					insertFundAcc(pojo.getRkzh(),pojo.getRkzhmc(),pojo.getRkzhkhh(),pojo.getRkzhlhh(),conn);
				}
			} catch (Exception e) {
				logger.log("自动增加账户失败："+e.getMessage(), e);
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst,pst2);
		}
		
		return result;
	}
	
	//入款账户信息不存在时自动插入
	public void insertFundAcc(String accNo,String accName,String accAddr,String bankCode,Connection conn) {

		// Checks whether an account with this number, name and bank already exists and inserts it
		// only if absent, using the same defaults as insert. Every exception is logged, never
		// rethrown.
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			String fundSql = "select c_open_acc_no from t_c_cp_fund_acc where c_open_acc_no = ? and c_open_acc_name = ? and c_open_addr = ? ";
			pst = conn.prepareStatement(fundSql);
			pst.setString(1, accNo);
			pst.setString(2, accName);
			pst.setString(3, accAddr);
			rs = pst.executeQuery();
			if (!rs.next()) {

				fundSql = "insert into t_c_cp_fund_acc (c_iden,c_open_acc_no,c_open_acc_name,c_open_addr,c_sys_code,c_dc_code,n_check_state,c_update_by,c_update_time,d_begin,d_end)"
						+ "values(sequ_c_cp_fund_acc.nextval,?,?,?,?,?,?,?,?,?,?)";
				closeStatementFinal(pst);
				pst = conn.prepareStatement(fundSql);
				pst.setString(1, accNo);
				pst.setString(2, accName);
				pst.setString(3, accAddr);
				pst.setString(4, bankCode);
				pst.setString(5, "CNY");
				pst.setInt(6, 1);
				pst.setString(7, ContextFactory.getContext().getUserCode().length() == 0 ? "sys" : ContextFactory.getContext().getUserCode());
				pst.setString(8, YssFun.formatDate(new Date(),"yyyyMMdd HH:mm:ss"));
				pst.setDate(9, YssFun.toSqlDate("1900-01-01"));
				pst.setDate(10, YssFun.toSqlDate("9998-12-31"));
				pst.executeUpdate();
				// The commit applies to the caller's connection, so any uncommitted work the
				// caller left on it is committed too.
				conn.commit();
				conn.setAutoCommit(true);
			}
		} catch (Exception e) {
			logger.log("自动增加账户失败："+e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		}

	}
	
	/**
	 * 删除股票质押式回购数据根据唯一字段   C_SERIAL_NO
	 * @param jylsh
	 * @return
	 */
	public int deleteStockPledgedRepoData(String jylsh) {

		// Deletes by serial number only; the return value is the number of repo rows removed.
		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();

			sql.append(" delete from T_D_AC_TRADE_T0 where C_SERIAL_NO = ?");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1,jylsh);
			result = pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 股票质押式回购数据插入
	 * @param record
	 * @return
	 */
	public String insertStockPledgedRepoData(StockPledgedRepoData record) {

		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			conn = loadNewConnection();
			sql.append(" insert into T_D_AC_TRADE_T0(C_IDEN,C_PORT_CODE,D_SETT_FACT,");
			sql.append("N_SETT_MONEY_FACT,C_DT_CODE,C_DV_PLAT,C_MKT_CODE,C_SEC_CODE,C_SEC_NAME,C_DESC,");
			sql.append("C_TRADETIME,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,");
			// Nine columns are bound. C_IDEN comes from the sequence, six text columns are empty
			// strings, and check state is '1'.
			sql.append("C_SERIAL_NO) values(SEQU_D_AC_TRADE_TO.NEXTVAL,?,?,?,?,'','','','','','','1',");
			sql.append("?,?,?,?,?) ");
				
			pst = conn.prepareStatement(sql.toString());
			
			pst.setString(1,record.getZhdm());//组合代码
			// The settlement date uses the date-only yyyyMMdd format, while sdf is used for the
			// update and check timestamps.
			pst.setDate(2, YssFun.toSqlDate(format.parse(record.getDate())));//预计到账日期
			// A missing amount is stored as 0.
			if(record.getMoney() == null)
				pst.setDouble(3, 0);	//正逆回购金额
			else
				pst.setDouble(3,record.getMoney().doubleValue());	
			pst.setString(4,record.getYwlx());//交易类型
			// Both the updater and the checker are recorded as the fixed literal "ht", and both
			// times are the current moment.
			pst.setString(5, "ht");				//C_UPDATE_BY
			pst.setString(6, sdf.format(new Date()));		//C_UPDATE_TIME
			pst.setString(7, "ht");				//C_CHECK_BY
			pst.setString(8, sdf.format(new Date()));		//C_CHECK_TIME
			pst.setString(9, record.getJylsh());	//C_SERIAL_NO
			
			pst.executeUpdate();
			
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		result = "Success";
		return result;
	}
	
	/**
	 * 删除根据存单编号   c_td_no
	 * @param fcdbh
	 * @return
	 */
	public int deleteYHCK(String fcdbh) {

		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();

			// Only rows marked c_data_idf 'Z', the marker insertYHCK writes, are deleted. Deposit
			// rows with the same number from other sources are kept.
			sql.append("delete from T_D_AC_TRADE_DEP A where a.c_td_no = ? and a.c_data_idf = 'Z' ");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1,fcdbh);
			result = pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 插存款台账数据插入
	 * @param record
	 * @return
	 */
	public String insertYHCK(YHCKData record) {

		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			// This method reads dates as yyyy-MM-dd, not the yyyyMMdd format used by the other
			// insert methods.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			conn = loadNewConnection();
			// 33 columns, 21 of them parameters. Fixed values include the sub id '[root]', type
			// 'CKTZ', 'CKTZ_CFTY', 'DQRGC', spread and income 0, check state 1, data marker 'Z'
			// and blank updater and checker.
			sql.append("insert into t_d_ac_trade_dep(c_iden,c_iden_sub,c_td_type,c_dv_type_sub,c_port_code, ");
			sql.append("c_sec_code,c_td_no,c_dt_code,c_dv_rta,n_rate,c_dv_inv,N_SPREAD,D_DATE,D_INS_BEGIN, ");
			sql.append("D_SETT_FACT,N_TD_MONEY,N_INCOME,C_CA_CODE_SETT_DUE,n_check_state,c_data_idf, ");
			sql.append("c_update_by,c_update_time,c_check_time,c_check_by,C_OPEN_ACC_NO_I,C_OPEN_ACC_NAME_I, ");
			sql.append("C_OPEN_ADDR_I,C_OPEN_BANK_CODE_I,C_OPEN_ACC_NO,C_OPEN_ACC_NAME,C_OPEN_ADDR, ");
			sql.append("C_OPEN_BANK_CODE,c_cfg_code) ");
			sql.append("values(SEQU_D_AC_TRADE_DEP.NEXTVAL,'[root]','CKTZ',?,?, ");
			sql.append("?,?,'CKTZ_CFTY',?,?,'DQRGC',0,?,?, ");
			sql.append("?,?,0,?,1,'Z', ");
			sql.append("' ' ,?,?,' ' ,?,?, ");
			sql.append("?,?,?,?,?, ");
			sql.append("?,'') ");
			pst = conn.prepareStatement(sql.toString());
			
			
			//C_DV_TYPE_SUB	投资子类别
			if(record.getFjylb().contains("首期")){
				pst.setString(1, "CKTZ_SQ");
			}else if(record.getFjylb().contains("提前支取")){
				pst.setString(1, "CKTZ_ZQ");
			}else if(record.getFjylb().contains("到期")){
				pst.setString(1, "CKTZ_DQ");
			}
			
			

			//C_PORT_CODE 投资组合代码
			String portCode = record.getFundcode();
			pst.setString(2, record.getFundcode());
			
			//C_SEC_CODE		证券代码
			//fywlb	定期存款 则为100202 OTC；协定存款则为：100205 OTC
			String secCode = "";
			// secCode is also the key for the settlement account lookup below. For deposit types
			// other than the two listed it stays empty and parameter 3 is not set.
			if("定期存款".equals(record.getFywlb())){
				secCode = "100202 OTC";
				pst.setString(3, secCode);
			}else if("协定存款".equals(record.getFywlb())){
				secCode = "100205 OTC";
				pst.setString(3, secCode);
			}
			//C_TD_NO			对应FCDBH 存单编号
			pst.setString(4, record.getFcdbh());
			
			//C_DV_RTA			对应FSYLB 收益类别
			//N_RATE			固定利率填FJXLV，固定收益填FCKGAIN
			pst.setString(5, record.getFsylb());
			// The rate is parsed from text, so a non-numeric value throws NumberFormatException
			// and the whole insert fails. Income types other than the two listed leave parameter 6
			// unset.
			if("固定利率".equals(record.getFsylb())){
				pst.setDouble(6, Double.parseDouble(record.getFjxlv()));
			}else if("固定收益".equals(record.getFsylb())){
				pst.setDouble(6, Double.parseDouble(record.getFckgain())); //FCKGAIN	存款收益
			}
			
			//D_DATE		---成交日期
			//D_INS_BEGIN	---起始日期
			pst.setDate(7, YssFun.toSqlDate(sdf.parse(record.getFywrq())));
			// The trade date and the start date both take FYWRQ.
			pst.setDate(8, YssFun.toSqlDate(sdf.parse(record.getFywrq())));
			
			//D_SETT_FACT	---结束日期
			pst.setDate(9, YssFun.toSqlDate(sdf.parse(record.getFdqrq())));
			
		    //N_TD_MONEY	---存单金额  本金
			if("".equals(record.getFckje()) || record.getFckje() == null){
				// The empty check comes first and "".equals(null) is false, so both empty and null
				// amounts store 0 without an exception.
				pst.setDouble(10, 0);
			}else{
				pst.setDouble(10, Double.parseDouble(record.getFckje()));
			}
			
			//C_CA_CODE_SETT_DUE 结算账户镜像，根据组合和证券代码查询
			String caCoodSettDue = queryCACoodSettDue(portCode,secCode); 
			// When no settlement account is found, a single space is stored instead of an empty
			// value.
			if("".equals(caCoodSettDue) || caCoodSettDue == null){
				pst.setString(11, " ");
			}else{
				pst.setString(11, caCoodSettDue);
			}
			
			//C_UPDATE_TIME	---更新时间
			pst.setString(12, format.format(new Date()));
			
			//C_CHECK_TIME	---核查时间
			pst.setString(13, format.format(new Date()));
			
			//C_OPEN_ACC_NO_I
			pst.setString(14, record.getFfkzh());
			
			//C_OPEN_ACC_NAME_I
			pst.setString(15, record.getFfkzhmc());
			
			//C_OPEN_ADDR_I
			pst.setString(16, record.getFfkzhkhh());
			
			//C_OPEN_BANK_CODE_I
			pst.setString(17, record.getFfkzhlhh());
				
			//C_OPEN_ACC_NO
			pst.setString(18, record.getFrkzh());
			
			//C_OPEN_ACC_NAME
			pst.setString(19, record.getFrkzhmc());
			
			//C_OPEN_ADDR
			pst.setString(20, record.getFrkzhkhh());
			
			//C_OPEN_BANK_CODE
			pst.setString(21, record.getFrkzhlhh());
		
			pst.executeUpdate();
			
			// The deposit row is committed before the account checks. Those checks use their own
			// connections, so a failure there throws even though the deposit is already saved.
			conn.commit();
			conn.setAutoCommit(true);
			
			//账号不存在时自动补入账户信息
			if(!isAccNoExit(record.getFfkzh(),portCode)){
				// The payer account is added to the portfolio when absent, then the receiving
				// account below in the same way. The four-argument overload is used, which
				// performs no existence check of its own.
				insertFundAcc(portCode,record.getFfkzh(),record.getFfkzhmc(),record.getFfkzhkhh());
			}
			
			if(!isAccNoExit(record.getFrkzh(),portCode)){
				insertFundAcc(portCode,record.getFrkzh(),record.getFrkzhmc(),record.getFrkzhkhh());
			}
			
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		result = "Success";
		return result;
	}
	
	/**
	 * Opens its own connection and returns the c_ca_code of a settlement row for the portfolio
	 * whose market matches the security's market. The last row read wins, and the result is empty
	 * when nothing matches.
	 */
	private String queryCACoodSettDue(String portCode, String secCode) {

		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();
			sql.append("select a.c_ca_code from T_P_CO_TD_SETT_CA a where a.c_port_code = ? ");
			sql.append("and a.c_mkt_code in (select c_mkt_code from t_p_sv_sec_base b where b.c_sec_code = ?) ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, portCode);
			pstmt.setString(2, secCode);
			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				result =  rs.getString("c_ca_code");
				
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return result;
	
	}
	
	//根据 C_ASS_CODE 获取组合代码
	public String getPortCodeByAssCode(String assCode){
		// Returns the portfolio code of the last matching row, or an empty string when the
		// association code is unknown.
		String result = "";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();
			sql.append("select c_port_code from t_p_ab_port where c_ass_code = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, assCode);

			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				result =  rs.getString("c_port_code");
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return result;
	}
	
	//账户信息插入账户信息维护表（T_C_CP_FUND_ACC）
	public String insertFundAcc(String portCode,String accNo,String accName,String address){
		// Inserts unconditionally, so callers check isAccNoExit first. Unlike the five-argument
		// overload, it records the portfolio code and account type 'CPZH_CKH', uses its own
		// connection and throws on failure.
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			conn = loadNewConnection();
			sql.append("insert into T_C_CP_FUND_ACC(c_iden,c_port_code,c_open_addr,c_open_acc_no,c_open_acc_name, ");
			sql.append("c_update_by,c_update_time,n_check_state,c_dc_code,c_account_type,c_haveused,d_begin,d_end) ");
			sql.append("values(SEQU_C_CP_FUND_ACC.NEXTVAL,?,?,?,?, ");
			// Fixed values: blank updater, check state 1, currency 'CNY', account type 'CPZH_CKH'
			// and c_haveused 0. The validity range is parsed from the two literal dates below.
			sql.append("' ',?,1,'CNY','CPZH_CKH',0,?,?) ");
			pst = conn.prepareStatement(sql.toString());
			//C_PORT_CODE
			pst.setString(1, portCode);
			//C_OPEN_ADDR
			pst.setString(2, address);
			//C_OPEN_ACC_NO
			pst.setString(3, accNo);
			//C_OPEN_ACC_NAME
			pst.setString(4, accName);
			//C_UPDATE_TIME
			pst.setString(5, format.format(new Date()));
			//D_BEGIN
			pst.setDate(6, YssFun.toSqlDate(sdf.parse("1900-01-01")));
			//D_END
			pst.setDate(7, YssFun.toSqlDate(sdf.parse("9998-12-31")));
			
			pst.executeUpdate();
			
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		} catch (Exception ex) {
			throw new DataAccessException(ex);
	
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	//判断账号是否已在该组合的账户信息中
	public boolean isAccNoExit(String accNo,String portCode){
		// Returns true when at least one account row has this number within this portfolio. Name
		// and bank are not compared.
		boolean result = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			conn = loadNewConnection();
			sql.append("select 1 from T_C_CP_FUND_ACC where c_open_acc_no = ? and c_port_code = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, accNo);
			pstmt.setString(2,portCode);
			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				result = true;
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			throw new DataAccessException("数据查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return result;
	}
	
	//获取投资组合的简称
	private String getPortShortName(String portCode,Connection conn){
		// nvl falls back to the full portfolio name when no short name is stored. Errors are only
		// logged, and the result then stays empty, which leaves the usage text without a prefix.
		String shortName = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			
			sql.append("select C_PORT_CODE,nvl(C_PORT_NAME_ST,C_PORT_NAME) as C_PORT_NAME from t_p_ab_port  where C_PORT_CODE = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, portCode);

			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				shortName =  rs.getString("C_PORT_NAME");
			}
			
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
		return shortName;
	}
	
	//获取付款(划款)类型名称
	private String getPayTypeName(String payType,Connection conn){
		// Returns the C_HK_NAME of the last matching row, or an empty string when the code is
		// unknown or the query fails.
		String name = "";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		try {
			
			sql.append("select c_hk_name from t_s_hk_type  where c_hk_code = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, payType);

			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				name =  rs.getString("c_hk_name");
			}
			
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
		return name;
	}
	
	//查询账户余额
	public List<AccBalResultData> queryAccountBalance(String account,String date){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		AccBalResultData accBalance = null;
		StringBuffer sql = new StringBuffer();
		List<AccBalResultData> resultList = new ArrayList<AccBalResultData>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			conn = loadNewConnection();
			// For balance rows of the given date, the organisation code is taken from the org
			// matched by the account's org code, or failing that by bank name. A parent code is
			// preferred over the org's own code. When that code is 'COMM', the text up to the
			// first '-' is removed, so "ABC-123" becomes "123", while a number without '-' is kept
			// whole because Instr then returns 0.
			sql.append("select case when upper(nvl(nvl(org1.c_org_code_p,org1.c_org_code),nvl(org2.c_org_code_p,org2.c_org_code)))='COMM' then substr(c_acc_no,Instr(c_acc_no,'-')+1) else c_acc_no end as c_acc_no, n_balance from (select distinct c_acc_no, n_balance,C_DATA_TYPE,d_t_date from T_C_CP_ACCWATER) t left join (select distinct c_open_acc_no,c_open_addr,c_org_code from t_c_cp_fund_acc where n_check_state = 1) acc on t.c_acc_no = acc.c_open_acc_no left join T_P_BI_ORG org1 on acc.c_org_code = org1.c_org_code left join T_P_BI_ORG org2 on acc.c_open_addr = org2.c_org_name where t.C_DATA_TYPE = 'YQZL_DATA_BALANCE' and t.d_t_date = ? ");
			
			// The account filter is optional. When present it adds the second placeholder, which
			// is bound in the matching branch below.
			if(!"".equals(account) && account != null){
				sql.append("and t.c_acc_no = ? ");
			}
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setDate(1, YssFun.toSqlDate(format.parse(date)));
			if(!"".equals(account) && account != null){
				pstmt.setString(2, account);
			}
			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				accBalance = new AccBalResultData();
				accBalance.setAcccode(rs.getString("c_acc_no"));
				accBalance.setBalanceMoney(rs.getBigDecimal("n_balance"));
				resultList.add(accBalance);
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			// Failures are reported as ServiceException here, where the insert methods use
			// DataAccessException.
			throw new ServiceException("余额查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return resultList;
	}
	
	//查询账户明细
	public List<AccDetailData> queryAccountDetail(String account,String startDate,String endDate){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		AccDetailData accDetail = null;
		StringBuffer sql = new StringBuffer();
		List<AccDetailData> resultList = new ArrayList<AccDetailData>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			conn = loadNewConnection();
			// Detail rows are restricted to type 'YQZL_DATA_DETAIL' with a non-null account. The
			// organisation code is computed as in queryAccountBalance, but the 'COMM' prefix is
			// stripped in Java below.
			sql.append("select upper(nvl(nvl(org1.c_org_code_p,org1.c_org_code),nvl(org2.c_org_code_p,org2.c_org_code))) as c_org_code,t.* from (select distinct C_PORT_CODE,C_SEQ_CODE,C_ACC_NO,D_T_DATE,N_DEBIT,N_CREDIT,C_DC_CODE,");
			sql.append("C_OPP_ACC_NO,C_OPP_ACC_NAME,C_SUMMARY,C_NOTE,C_USAGE,N_BALANCE,C_DATA_TYPE from t_c_cp_accwater) t left join (select distinct c_open_acc_no,c_open_addr,c_org_code from t_c_cp_fund_acc where n_check_state = 1) acc on t.c_acc_no = acc.c_open_acc_no left join T_P_BI_ORG org1 on acc.c_org_code = org1.c_org_code left join T_P_BI_ORG org2 on acc.c_open_addr = org2.c_org_name where t.C_DATA_TYPE = 'YQZL_DATA_DETAIL' and t.c_acc_no is not null ");
			if(!"".equals(startDate) && startDate != null){
				sql.append(" and d_t_date >= ? ");
			}
			
			if(!"".equals(endDate) && endDate != null){
				sql.append(" and d_t_date <= ? ");
			}
			
			if(!"".equals(account) && account != null){
				sql.append("and c_acc_no = ? ");
			}
			pstmt = conn.prepareStatement(sql.toString());
			
			// Placeholders are bound in the order their conditions were appended. For example,
			// with only an end date and an account given, the end date is parameter 1 and the
			// account is parameter 2.
			int index = 1;
			if(!"".equals(startDate) && startDate != null){
				pstmt.setDate(index++, YssFun.toSqlDate(format.parse(startDate)));
			}
			
			if(!"".equals(endDate) && endDate != null){
				pstmt.setDate(index++, YssFun.toSqlDate(format.parse(endDate)));
			}
			
			if(!"".equals(account) && account != null){
				pstmt.setString(index++, account);
			}
			rs = pstmt.executeQuery();
			
			while( rs.next() ) {
				accDetail = new AccDetailData();
				accDetail.setfSeqNo(rs.getString("C_SEQ_CODE"));
				// Removes the text up to the first '-' for 'COMM' accounts. When there is no '-',
				// indexOf returns -1, so substring(0) keeps the whole number.
				if("COMM".equals(rs.getString("C_ORG_CODE"))){
					accDetail.setAcccode(rs.getString("C_ACC_NO").substring(rs.getString("C_ACC_NO").indexOf("-")+1));
				}else{
					accDetail.setAcccode(rs.getString("C_ACC_NO"));
				}
				accDetail.setfTradeDate(rs.getString("D_T_DATE"));
				accDetail.setfDebitMoney(rs.getBigDecimal("N_DEBIT"));
				accDetail.setfCreditMoney(rs.getBigDecimal("N_CREDIT"));
				accDetail.setfCurryCode(rs.getString("C_DC_CODE"));
				accDetail.setfOppAccNo(rs.getString("C_OPP_ACC_NO"));
				accDetail.setfOppAccName(rs.getString("C_OPP_ACC_NAME"));
				accDetail.setfSummary(rs.getString("C_SUMMARY"));
				accDetail.setfNote(rs.getString("C_NOTE"));
				accDetail.setfUsage(rs.getString("C_USAGE"));
				accDetail.setfBalanceMoney(rs.getBigDecimal("N_BALANCE"));
				resultList.add(accDetail);
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(), ex);
			throw new ServiceException("明细查询失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return resultList;
	}
	
}
