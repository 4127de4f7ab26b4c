/*
 * Reads rows of instruction data into HkzlMgr objects, and writes new HkzlMgr records together
 * with a status update inside one JDBC transaction. The caller supplies every query and update as
 * SQL text: the single-row readers bind only the id parameter, the list readers bind nothing, and
 * each row goes through one of two private mappers. The plain mappers read bond code and name
 * columns. The Temp mappers read fund code and name columns instead, prefer a fax copy of the
 * attached file when one exists on disk, and also read the investment class. Each public method
 * takes its own connection and closes its result set, statement and connection in finally.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.HkzlMgrSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonDao extends GeneralDao {

	/**
	 * Pool given to the superclass, kept here so the writer methods can build HkzlMgrDao instances
	 * over the same pool.
	 */
	private DbPool dbPool;

	public CommonDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		dbPool = pool;
	}

	/**
	 * 根据孖展内码获取孖展信息
	 * 
	 * @param c_iden 孖展内码
	 * @return HkzlMgr FundBegin
	 * @throws Exception
	 */
	public HkzlMgr GetMgrById(String c_iden, String sql) throws Exception {
		// Starts as an empty object, so a query that matches no row returns a blank HkzlMgr rather
		// than null.
		HkzlMgr result = new HkzlMgr();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			// The supplied SQL must have exactly one placeholder, and it takes the id.
			pstmt.setString(1, c_iden);
			rs = pstmt.executeQuery();

			// Each row overwrites the previous result, so when several rows match only the last
			// one read is returned.
			while (rs.next()) {
				result = SetMgrEntity(rs);
			}
			return result;
		} catch (Exception ex) {
			// Logs only the message and rethrows the same exception, leaving cleanup to the
			// finally block.
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 组装并且执行孖展保存的事务
	 * 
	 * @param hkzlMgr 孖展
	 * @param c_iden  孖展ID
	 * @param updaetStateSql
	 * @throws Exception
	 */
	public String Excute(HkzlMgr hkzlMgr, String c_iden, String updaetStateSql) throws Exception {
		String hkzlId = "";
		//事务开始
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.loadNewConnection();
			// With auto-commit off, the HkzlMgr insert and the status update are committed
			// together or not at all.
			conn.setAutoCommit(false);

			HkzlMgrDao mgrDao = new HkzlMgrDao(dbPool, new HkzlMgrSqlBuilder());
			// The insert runs on this same connection, which is what puts it inside the
			// transaction; the key it returns is the method's result.
			hkzlId = mgrDao.insert(hkzlMgr, conn);

			pstmt = conn.prepareStatement(updaetStateSql);
			// updaetStateSql must take the source id as its one parameter.
			pstmt.setString(1, c_iden);
			pstmt.executeUpdate();

			conn.commit();
			// Auto-commit is switched back on before the connection is released.
			conn.setAutoCommit(true);
			this.endTransFinal(conn, false);

		} catch (Exception ex) {
			// A failure in the insert, the update or the commit ends the transaction with true
			// instead of the false used on success, and the original exception reaches the caller.
			this.endTransFinal(conn, true);
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return hkzlId;
	}

	/**
	 * 根据孖展内码获取孖展信息集合
	 * 
	 * @param c_iden 孖展内码数组
	 * @return List<HkzlMgr>
	 * @throws Exception
	 */
	public List<HkzlMgr> GetMgrListByIds(String c_idens, String sql) throws Exception {
		List<HkzlMgr> result = new ArrayList<HkzlMgr>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = loadNewConnection();

			pstmt = conn.prepareStatement(sql);
			// No parameter is bound, so the supplied SQL must already carry its own conditions;
			// each row becomes one list entry in result-set order, and no rows give an empty list.
			rs = pstmt.executeQuery();

			while (rs.next()) {
				HkzlMgr mgr = new HkzlMgr();
				mgr = SetMgrEntity(rs);
				result.add(mgr);
			}
			return result;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * Batch form of Excute: every HkzlMgr in the list is inserted on one connection and the state
	 * update then runs once with no parameters. Commit is reached only after all inserts and the
	 * update succeed; with an empty list only the update runs.
	 */
	public void ExcuteList(List<HkzlMgr> list, String c_idens, String sql, String updaetStateSql) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			HkzlMgrDao mgrDao = new HkzlMgrDao(dbPool, new HkzlMgrSqlBuilder());
			for (HkzlMgr mgr : list) {
				mgrDao.insert(mgr, conn);
			}

			pstmt = conn.prepareStatement(updaetStateSql);
			pstmt.executeUpdate();

			conn.commit();
			conn.setAutoCommit(true);
			this.endTransFinal(conn, false);

		} catch (Exception ex) {
			this.endTransFinal(conn, true);
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 对孖展赋值
	 * 
	 * @param rs 结果集
	 * @return HkzlMgr 孖展
	 * @throws Exception
	 */
	private HkzlMgr SetMgrEntity(ResultSet rs) throws Exception {
		// The query must select every column read below, or getString throws SQLException. D_ORD,
		// D_PAY and D_SETT are expected to be non-null, because their timestamps go straight into
		// format and come out as yyyy-MM-dd text.
		SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
		HkzlMgr result = new HkzlMgr();

		result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
		result.setD_ORD(dfdate.format(rs.getTimestamp("D_ORD")));
		result.setC_ORD_TIME(rs.getString("C_ORD_TIME"));
		result.setD_PAY(dfdate.format(rs.getTimestamp("D_PAY")));
		result.setD_SETT(dfdate.format(rs.getTimestamp("D_SETT")));
		// Money columns are read as BigDecimal, so values keep their exact scale.
		result.setN_ORD_MONEY(rs.getBigDecimal("N_ORD_MONEY"));

		result.setC_OPEN_ADDR(rs.getString("C_OPEN_ADDR"));
		result.setC_OPEN_ACC_NO(rs.getString("C_OPEN_ACC_NO"));
		result.setC_OPEN_ADDR_I(rs.getString("C_OPEN_ADDR_I"));
		result.setC_OPEN_ACC_NO_I(rs.getString("C_OPEN_ACC_NO_I"));
		result.setC_SYS_CODE(rs.getString("C_SYS_CODE"));
		result.setC_USAGE(rs.getString("C_USAGE"));
		result.setC_DESC(rs.getString("C_DESC"));
		result.setC_DV_ORD_TYPE(rs.getString("C_DV_ORD_TYPE"));
		result.setC_PAY_TYPE(rs.getString("C_PAY_TYPE"));
		result.setN_OUT_MONEY(rs.getBigDecimal("N_OUT_MONEY"));
		result.setC_DC_CODE_I(rs.getString("C_DC_CODE_I"));
		result.setC_DC_CODE(rs.getString("C_DC_CODE"));
		result.setC_URG_LEVEL(rs.getString("C_URG_LEVEL"));
		result.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
		result.setC_OPEN_ACC_NAME(rs.getString("C_OPEN_ACC_NAME"));
		result.setC_OPEN_ACC_NAME_I(rs.getString("C_OPEN_ACC_NAME_I"));
		result.setC_DV_SEND_STATE(rs.getString("C_DV_SEND_STATE"));
		// The file path comes from C_PATH and is copied as stored, without the fax lookup the Temp
		// mapper performs.
		result.setC_FILE(rs.getString("C_PATH"));

		result.setC_ZD_TA_PRVS_ACC_NO(rs.getString("C_ZD_TA_PRVS_ACC_NO"));

		result.setC_FEE_PRD_BEG_DT(rs.getString("C_FEE_PRD_BEG_DT"));
		result.setC_FEE_PRD_END_DT(rs.getString("C_FEE_PRD_END_DT"));
		result.setC_REPORT_TYPE(rs.getString("C_REPORT_TYPE"));
		result.setC_SERIAL_NO(rs.getString("C_SERIAL_NO"));
		result.setC_PYMTPRT_PY_STM_NO(rs.getString("C_PYMTPRT_PY_STM_NO"));
		result.setC_PAYACC_NO2(rs.getString("C_PAYACC_NO2"));
		result.setC_PYMT_PARTY_DEPBNK_BIC_CODE(rs.getString("C_PYMT_PARTY_DEPBNK_BIC_CODE"));
		result.setC_IN_ACNT_BANK_PSN(rs.getString("C_IN_ACNT_BANK_PSN"));
		result.setC_IN_ACNT_BANK_CODE(rs.getString("C_IN_ACNT_BANK_CODE"));
		result.setC_RECV_PARTY_DEPBNK_BIC_CODE(rs.getString("C_RECV_PARTY_DEPBNK_BIC_CODE"));

		result.setC_TRADE_NO(rs.getString("C_TRADE_NO"));

		result.setC_DEPOSI_BEGIN_DATE(rs.getString("C_DEPOSI_BEGIN_DATE"));
		result.setC_DEPOSI_LIMIT(rs.getString("C_DEPOSI_LIMIT"));
		result.setC_RATE_TYPE(rs.getString("C_RATE_TYPE"));
		result.setC_DEPOSI_ID(rs.getString("C_DEPOSI_ID"));
		result.setC_DEPOSI_LIMIT_NUM(rs.getString("C_DEPOSI_LIMIT_NUM"));
		result.setC_DEPOSI_LIMIT_DAY(rs.getString("C_DEPOSI_LIMIT_DAY"));
		result.setC_INTEREST_RATE(rs.getString("C_INTEREST_RATE"));
		
		result.setC_LIST_PLC_CODE(rs.getString("C_LIST_PLC_CODE"));
		result.setC_TXN_DT(rs.getString("C_TXN_DT"));
		result.setC_DLV_DT(rs.getString("C_DLV_DT"));
		result.setC_DLV_TP_CODE(rs.getString("C_DLV_TP_CODE"));
		result.setC_GRP_TXN_ID(rs.getString("C_GRP_TXN_ID"));
		result.setC_FRGNEXG_TXN_DEPT_NM(rs.getString("C_FRGNEXG_TXN_DEPT_NM"));
		result.setC_TRGT_CCYCD(rs.getString("C_TRGT_CCYCD"));
		result.setC_VAL_DT(rs.getString("C_VAL_DT"));
		// The exchange rate is read as text, not as a number.
		result.setN_EXG_RATE(rs.getString("N_EXG_RATE"));
		result.setC_TRADE_SEAT_CODE(rs.getString("C_TRADE_SEAT_CODE"));
		result.setC_IN_ACNT_ADDR(rs.getString("C_IN_ACNT_ADDR"));

		// Bond code and name fill the generic security code and name fields; the Temp mapper fills
		// the same fields from fund columns.
		result.setC_SEC_MKT_CODE(rs.getString("C_BOND_CODE"));
		result.setC_SEC_NAME(rs.getString("C_BOND_NAME"));


		result.setC_DEP_NAME(rs.getString("C_DEP_NAME"));
		return result;
	}

	/**
	 * 根据孖展内码获取孖展信息 新制作的
	 * 
	 * @param c_iden 孖展内码
	 * @return HkzlMgr FundBegin
	 * @throws Exception
	 */
	public HkzlMgr GetMgrByIdTemp(String c_iden, String sql) throws Exception {
		HkzlMgr result = new HkzlMgr();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_iden);
			rs = pstmt.executeQuery();

			// As in GetMgrById, the last matching row wins and no row yields an empty HkzlMgr;
			// rows are mapped by SetMgrEntityTemp.
			while (rs.next()) {
				result = SetMgrEntityTemp(rs);
			}
			return result;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}


	/**
	 * 根据孖展内码获取孖展信息集合 新制作的
	 * 
	 * @param c_iden 孖展内码数组
	 * @return List<HkzlMgr>
	 * @throws Exception
	 */
	public List<HkzlMgr> GetMgrListByIdsTemp(String c_idens, String sql) throws Exception {
		List<HkzlMgr> result = new ArrayList<HkzlMgr>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = this.loadNewConnection();


			pstmt = conn.prepareStatement(sql);
			// Works like GetMgrListByIds apart from the mapper: the SQL carries its own conditions
			// and must return the fund code, fund name and investment class columns.
			rs = pstmt.executeQuery();

			while (rs.next()) {
				HkzlMgr mgr = new HkzlMgr();
				mgr = SetMgrEntityTemp(rs);
				result.add(mgr);
			}
			return result;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
			throw ex;
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 对孖展赋值 新制作
	 * 
	 * @param rs 结果集
	 * @return HkzlMgr 孖展
	 * @throws Exception
	 */
	private HkzlMgr SetMgrEntityTemp(ResultSet rs) throws Exception {
		// Reads a narrower set of columns than SetMgrEntity. It takes fund code and name instead
		// of bond columns and skips the deposit, settlement and foreign-exchange columns. It adds
		// C_DV_INVEST_CLS and a file path that may be replaced by a fax copy.
		SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd");
		HkzlMgr result = new HkzlMgr();

		result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
		result.setD_ORD(dfdate.format(rs.getTimestamp("D_ORD")));
		result.setC_ORD_TIME(rs.getString("C_ORD_TIME"));
		result.setD_PAY(dfdate.format(rs.getTimestamp("D_PAY")));
		result.setD_SETT(dfdate.format(rs.getTimestamp("D_SETT")));
		result.setN_ORD_MONEY(rs.getBigDecimal("N_ORD_MONEY"));

		result.setC_OPEN_ADDR(rs.getString("C_OPEN_ADDR"));
		result.setC_OPEN_ACC_NO(rs.getString("C_OPEN_ACC_NO"));
		result.setC_OPEN_ADDR_I(rs.getString("C_OPEN_ADDR_I"));
		result.setC_OPEN_ACC_NO_I(rs.getString("C_OPEN_ACC_NO_I"));
		result.setC_SYS_CODE(rs.getString("C_SYS_CODE"));
		result.setC_USAGE(rs.getString("C_USAGE"));
		result.setC_DESC(rs.getString("C_DESC"));
		result.setC_DV_ORD_TYPE(rs.getString("C_DV_ORD_TYPE"));
		result.setC_PAY_TYPE(rs.getString("C_PAY_TYPE"));
		result.setN_OUT_MONEY(rs.getBigDecimal("N_OUT_MONEY"));
		result.setC_DC_CODE_I(rs.getString("C_DC_CODE_I"));
		result.setC_DC_CODE(rs.getString("C_DC_CODE"));
		result.setC_URG_LEVEL(rs.getString("C_URG_LEVEL"));
		result.setC_DATA_IDF(rs.getString("C_DATA_IDF"));
		result.setC_OPEN_ACC_NAME(rs.getString("C_OPEN_ACC_NAME"));
		result.setC_OPEN_ACC_NAME_I(rs.getString("C_OPEN_ACC_NAME_I"));
		result.setC_DV_SEND_STATE(rs.getString("C_DV_SEND_STATE"));
		result.setC_SEC_MKT_CODE(rs.getString("C_FUND_CODE"));
		result.setC_SEC_NAME(rs.getString("C_FUND_NAME"));
		// A null or empty C_PATH leaves the file field as an empty string, never null.
		if (StringUtil.IsNullOrEmpty(rs.getString("C_PATH"))) {
			result.setC_FILE("");
		} else {
			String origFilePath = rs.getString("C_PATH").trim();

			// The trimmed path is split on dots and only the first two pieces are used. For
			// example, report.pdf becomes report_fax.pdf, while a path with no dot keeps its own
			// name and is checked as it is.
			String[] fileName = origFilePath.split("\\.");
			String faxFilePath = origFilePath;
			if (fileName.length > 1) {
				faxFilePath = fileName[0] + "_fax." + fileName[1];
			}

			// The store root and the relative path are joined by plain concatenation, with no
			// separator inserted between them.
			FileStorePathUtil fileStore = new FileStorePathUtil("");
			// 如果传真版文件存在则取传真版文件
			File file = new File(fileStore.getFilePath() + faxFilePath);
			// The fax name is kept only if that file exists when the row is mapped; otherwise the
			// trimmed original path is stored.
			if (file.exists()) {
				result.setC_FILE(faxFilePath);
			} else {
				result.setC_FILE(origFilePath);
			}
		}

		// 投资类型
		result.setC_DV_INVEST_CLS(rs.getString("C_DV_INVEST_CLS"));
		return result;
	}


}
