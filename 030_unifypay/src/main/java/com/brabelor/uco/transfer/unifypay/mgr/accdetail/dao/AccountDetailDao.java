/*
 * Reads and writes account detail and balance rows in T_C_CP_ACCWATER with plain JDBC. Each method
 * takes its own connection from the inherited pool and releases it in finally. An import inserts a
 * batch of rows, and one variant first deletes the rows for a set of account numbers within a date
 * range, on the same connection and before one commit. Two lookups read T_C_CP_FUND_ACC by opened
 * account number to get a bank code or an account name. Every failure is rethrown as a
 * DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.pojo.AccountDetail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Title: 账号明细（余额）DAO
 * </p>
 * <p>
 * Description:账号明细（余额）DAO
 * </p>
 * 
 */
public class AccountDetailDao extends GeneralDao {

	public AccountDetailSqlBuilder accountDetaiSqlBuilder;
	

	public AccountDetailDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// This is the same object passed to super, held as its concrete type; any other SQLBuilder
		// makes this cast throw ClassCastException.
		this.accountDetaiSqlBuilder = (AccountDetailSqlBuilder) sqlBuilder;
	}
	
	/**
	 * 导入账号明细数据
	 * @param accDetailList
	 */
	public void insertAccDetail(List<AccountDetail> accDetailList) {
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			// Formats the import time as text (year, month, day, then hours, minutes, seconds) for
			// c_update_time.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			conn = loadNewConnection();
			sql.append(" insert into T_C_CP_ACCWATER(c_iden ,c_port_code ,c_seq_code ,c_acc_no ,c_acc_name ,");
			sql.append("d_t_date,n_debit,n_credit,c_dc_code,c_opp_acc_no  ,c_opp_acc_name,c_dc_type,c_summary,");
			sql.append("c_note,c_usage,n_balance,n_check_state, c_update_time,C_DATA_TYPE )");
			// c_iden is filled from the sequence, so the 19 columns need 18 placeholders, one for
			// each setter below in the same order; a new column needs a ? and a setter at the
			// matching position.
			sql.append(" values(SEQU_T_C_CP_ACCWATER_AUTOINC.nextval,?,?,?,?, ");
			sql.append("?,?,?,?,?,?,?,?,");
			sql.append("?,?,?,?,?,?)");
			pst = conn.prepareStatement(sql.toString());
			// An empty list adds nothing to the batch, but executeBatch and commit still run.
			for (AccountDetail accDetail : accDetailList) {
				int index = 1;
				pst.setString(index++, accDetail.getC_PORT_CODE());
				pst.setString(index++, accDetail.getC_SEQ_CODE());
				pst.setString(index++, accDetail.getC_ACC_NO());
				pst.setString(index++, accDetail.getC_ACC_NAME());
				// D_T_DATE is held as yyyyMMdd text and is converted to a SQL date here.
				pst.setDate(index++, YssFun.toSqlDate(YssFun.parseDate(accDetail.getD_T_DATE(), "yyyyMMdd")));
				pst.setBigDecimal(index++, accDetail.getN_DEBIT());
				pst.setBigDecimal(index++, accDetail.getN_CREDIT());
				pst.setString(index++, accDetail.getC_DC_CODE());
				pst.setString(index++, accDetail.getC_OPP_ACC_NO());
				pst.setString(index++, accDetail.getC_OPP_ACC_NAME());
				pst.setString(index++, accDetail.getC_DC_Type());
				pst.setString(index++, accDetail.getC_SUMMARY());
				pst.setString(index++, accDetail.getC_NOTE());
				pst.setString(index++, accDetail.getC_USAGE());
				pst.setBigDecimal(index++, accDetail.getN_BALANCE());
				// Imported rows always get n_check_state 1, and c_update_time is set to the
				// current time formatted above.
				pst.setInt(index++, 1);
				pst.setString(index++, format.format(new Date()));
				pst.setString(index++, accDetail.getC_DATA_TYPE());
				pst.addBatch();
			}
			// All rows go in one batch followed by one commit; auto-commit is then switched on
			// before finally releases the connection.
			pst.executeBatch();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception e) {
			throw new DataAccessException("插入账号明细（余额）失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		
	}
	
	/**
	 * 删除指定账号和日期范围的历史数据后导入账号明细数据
	 * @param paraMap
	 * @param accDetailList
	 */
	public void insertAccDetail(HashMap<String,Object> paraMap, List<AccountDetail> accDetailList) {
		Connection conn = null;
		PreparedStatement pst = null;
		StringBuffer sql = new StringBuffer();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			conn = loadNewConnection();
			//1.删除历史数据
			sql.append("delete from  T_C_CP_ACCWATER r where r.c_acc_no in (select * from table(?)) ");
			// Both bounds are inclusive, so rows dated on the start or the end day are removed
			// too.
			sql.append("and r.D_T_DATE >= to_date(?, 'yyyyMMdd') ");
			sql.append("AND r.D_T_DATE <= to_date(?, 'yyyyMMdd') ");
			pst = conn.prepareStatement(sql.toString());
			// paraMap must hold ARRAY_C_OPEN_ACC_NO, D_SETT_FACT_STR and D_SETT_FACT_END. A
			// missing key makes toString throw NullPointerException, which is reported as
			// DataAccessException. OraDbTool turns the account-number string into a SQL array for
			// the table(?) subquery. Both dates must be yyyyMMdd text to match to_date.
			pst.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("ARRAY_C_OPEN_ACC_NO").toString(),conn));
			pst.setString(2, paraMap.get("D_SETT_FACT_STR").toString());
			pst.setString(3, paraMap.get("D_SETT_FACT_END").toString());
			pst.executeUpdate();
			// The delete statement is closed here because pst is reused for the insert, and
			// finally closes only the last statement held.
			closeStatementFinal(pst);
			//2.插入新数据
			sql = new StringBuffer();
			sql.append(" insert into T_C_CP_ACCWATER(c_iden ,c_port_code ,c_seq_code ,c_acc_no ,c_acc_name ,");
			sql.append("d_t_date,n_debit,n_credit,c_dc_code,c_opp_acc_no  ,c_opp_acc_name,c_dc_type,c_summary,");
			sql.append("c_note,c_usage,n_balance,n_check_state, c_update_time,C_DATA_TYPE )");
			sql.append(" values(SEQU_T_C_CP_ACCWATER_AUTOINC.nextval,?,?,?,?, ");
			sql.append("?,?,?,?,?,?,?,?,");
			sql.append("?,?,?,?,?,?)");
			pst = conn.prepareStatement(sql.toString());
			// The bindings are the same as in the list-only insertAccDetail; keep the two in step
			// with the column list.
			for (AccountDetail accDetail : accDetailList) {
				int index = 1;
				pst.setString(index++, accDetail.getC_PORT_CODE());
				pst.setString(index++, accDetail.getC_SEQ_CODE());
				pst.setString(index++, accDetail.getC_ACC_NO());
				pst.setString(index++, accDetail.getC_ACC_NAME());
				pst.setDate(index++, YssFun.toSqlDate(YssFun.parseDate(accDetail.getD_T_DATE(), "yyyyMMdd")));
				pst.setBigDecimal(index++, accDetail.getN_DEBIT());
				pst.setBigDecimal(index++, accDetail.getN_CREDIT());
				pst.setString(index++, accDetail.getC_DC_CODE());
				pst.setString(index++, accDetail.getC_OPP_ACC_NO());
				pst.setString(index++, accDetail.getC_OPP_ACC_NAME());
				pst.setString(index++, accDetail.getC_DC_Type());
				pst.setString(index++, accDetail.getC_SUMMARY());
				pst.setString(index++, accDetail.getC_NOTE());
				pst.setString(index++, accDetail.getC_USAGE());
				pst.setBigDecimal(index++, accDetail.getN_BALANCE());
				pst.setInt(index++, 1);
				pst.setString(index++, format.format(new Date()));
				pst.setString(index++, accDetail.getC_DATA_TYPE());
				pst.addBatch();
			}
			// The delete and the inserts are committed together by this one call, after the batch
			// has run.
			pst.executeBatch();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception e) {
			throw new DataAccessException("删除历史数据和插入账号明细（余额）失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		
	}
	
	/**
	 * 获取银行联行号   c_ACC_LINK_NO 对应 c_bank_code
	 * tables: T_C_CP_FUND_ACC  
	 * @param accNo
	 */
	public String queryAccLinkNo(String accNo){
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		// Stays an empty string when no row matches or every bank code read is null.
		String accLinkNo = "";
		try {
			conn = loadNewConnection();
			sql.append("select org.c_bank_code as c_bank_code from T_C_CP_FUND_ACC a ");
			sql.append("left join (select c_org_code,c_bank_code from T_P_BI_ORG) org ");
			sql.append("on a.c_org_code = org.c_org_code where a.c_open_acc_no = ? ");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, accNo);
			rs =  pst.executeQuery();
			// When several rows match, the last non-null c_bank_code wins. The left join yields a
			// null code when the account's org has no T_P_BI_ORG row.
			while (rs.next()) {
				if(rs.getString("c_bank_code")!= null) 
					accLinkNo =  rs.getString("c_bank_code");
			}
			return accLinkNo;
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		
	}
	
	/**
	 * 清除历史数据 
	 *  tables : T_C_CP_ACCWATER
	 * @param paraMap  ARRAY_C_OPEN_ACC_NO(账号)  D_SETT_FACT_STR(开始日期)  D_SETT_FACT_END(结束日期)
	 */
	public void removeHistoricalData(HashMap<String,Object> paraMap) {

	    Connection conn = null;
	    PreparedStatement pst = null;
	    StringBuffer sql = new StringBuffer();
	    try {
	        conn = loadNewConnection();
			// This is the same delete as in insertAccDetail(paraMap, list), with the same keys and
			// inclusive yyyyMMdd bounds, but it is committed on its own.
			sql.append("delete from  T_C_CP_ACCWATER r where r.c_acc_no in (select * from table(?)) ");
			sql.append("and r.D_T_DATE >= to_date(?, 'yyyyMMdd') ");
			sql.append("AND r.D_T_DATE <= to_date(?, 'yyyyMMdd') ");
	        pst = conn.prepareStatement(sql.toString());
			pst.setArray(1,OraDbTool.newInstance().sqlOverLongCondition(paraMap.get("ARRAY_C_OPEN_ACC_NO").toString(),conn));
			pst.setString(2, paraMap.get("D_SETT_FACT_STR").toString());
			pst.setString(3, paraMap.get("D_SETT_FACT_END").toString());
	        pst.executeUpdate();
	        conn.commit();
	        conn.setAutoCommit(true);
	    } catch (Exception e) {
	        throw new DataAccessException("删除明细（余额）数据失败：" + e.getMessage(), e);
	    } finally {
	        closeStatementFinal(pst);
	        releaseConnection(conn);
	    }

	}

	/**
	 * Looks up the opened account name for an account number in T_C_CP_FUND_ACC and returns an
	 * empty string when no row matches.
	 */
	public String queryAccNameByAccNo(String accNo){
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		String accName = "";
		try {
			conn = loadNewConnection();
			sql.append("select distinct c_open_acc_no, c_open_acc_name from T_C_CP_FUND_ACC ");
			sql.append(" where c_open_acc_no = ? ");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, accNo);
			rs =  pst.executeQuery();
			// distinct removes repeated number and name pairs, but when one number has several
			// names, the last row read is returned.
			while (rs.next()) {
				accName = rs.getString("c_open_acc_name");
			}
			return accName;
		} catch (Exception e) {
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

}
