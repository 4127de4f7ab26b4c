/*
 * Writes bank account transaction rows to T_C_CP_ACCWATER and deletes them by port and date range
 * or by sequence code. Each method opens a new connection with auto-commit off and commits once
 * after its statement or batch. It releases the statement and connection in finally. insert and
 * deleteHistoryData log failures, and all three rethrow them as DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accwater.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;

import dzdz.bus.zl.pojo.ZhmxcxRecordElement;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class AccWaterDao extends GeneralDao {

	public AccWaterDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 插入到数据库中
	 */
	public String insert(List pojoList, int flag) {
		// Batches every element of pojoList into one insert and commits them together; each
		// element must be a ZhmxcxRecordElement. Returns null on success.
		PreparedStatement ptmt = null;
		Connection conn = null;
		StringBuffer sqlbuf = new StringBuffer();
		sqlbuf.append(" insert into T_C_CP_ACCWATER   ");
		sqlbuf.append("  ( c_iden,c_port_code,c_seq_code,C_ACC_NO,C_ACC_NAME, ");
		sqlbuf.append("   D_T_date,N_debit,N_credit,C_DC_CODE,C_opp_ACC_NO,C_opp_ACC_NAME, ");
		sqlbuf.append(" C_DC_type,C_summary,C_note,C_usage,N_balance,N_BALANCE_AVAL, ");
		sqlbuf.append("   N_CHECK_STATE, C_UPDATE_BY,C_UPDATE_TIME, C_CHECK_BY,C_CHECK_TIME)  ");
		sqlbuf.append(" values ");
		// The sequence fills c_iden and the 16 placeholders take port code through available
		// balance; check state is fixed at 1, both user columns at 'system' and both times at the
		// current time as text.
		sqlbuf.append(" (SEQU_T_C_CP_ACCWATER_AUTOINC.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,  ");
		sqlbuf.append(" 1, 'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ) ");

		conn = loadNewConnection();
		try {
			conn.setAutoCommit(false);
			ptmt = conn.prepareStatement(sqlbuf.toString(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; i < pojoList.size(); i++) {
				ZhmxcxRecordElement obj = (ZhmxcxRecordElement)pojoList.get(i);
				ptmt.setString(1, obj.getC_PORT_CODE());	
				ptmt.setString(13, obj.getC_NOTE());
				ptmt.setString(14, obj.getC_USAGE());
				// The row layout is chosen by which fields are set: SRL_NO and SLF_ACC_NO both set
				// first, then AccNo and AccName, otherwise the C_ fields.
				if (obj.getSRL_NO() != null && obj.getSLF_ACC_NO() != null) {//判断是深圳通返回的字段
					ptmt.setString(2, obj.getSRL_NO());
					ptmt.setString(3, obj.getSLF_ACC_NO());
					ptmt.setString(4, obj.getSLF_ACC_NM());
					ptmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(obj.getTXN_DT(), "yyyyMMdd")));
					// Currency falls back to CNY when empty or null.
					ptmt.setString(8, !"".equals(obj.getC_DC_CODE())&&obj.getC_DC_CODE() != null? obj.getC_DC_CODE():"CNY");
					ptmt.setString(9, obj.getCPT_ACC_NO());
					ptmt.setString(10, obj.getCPT_ACCT_NM());
					ptmt.setString(12, obj.getABST_CNTNT_DSC());
					// A negative amount is a debit: -100.5 stores 100.50000000 in column 7, 0 in
					// column 6 and C_DC_type 0; a positive amount goes unscaled to column 6 with
					// C_DC_type 1.
					if (obj.getTXN_AMT().signum() < 0) {//借方
						ptmt.setString(11, "0");
						// Column 6 (N_DEBIT) takes credits and column 7 (N_CREDIT) debits, as in the
						// other layouts; payments are read from N_CREDIT.
						ptmt.setBigDecimal(7, obj.getTXN_AMT().negate().setScale(8, BigDecimal.ROUND_HALF_UP));
						ptmt.setBigDecimal(6, new BigDecimal(0));
					} else {//贷方
						ptmt.setString(11, "1");
						ptmt.setBigDecimal(6, obj.getTXN_AMT());
						ptmt.setBigDecimal(7, new BigDecimal(0));
					}
					// Actual and available balance both take the account balance.
					ptmt.setBigDecimal(15, obj.getACC_BAL());
					ptmt.setBigDecimal(16, obj.getACC_BAL());
				} else if(obj.getAccNo() != null && obj.getAccName() != null){
					//判断是招行返回数据字段
						ptmt.setString(2, obj.getSeqNo());
						ptmt.setString(3, obj.getAccNo());
						ptmt.setString(4, obj.getAccName());
						ptmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(obj.getDate(), "yyyyMMdd")));
						// compareTo returns 1 only for a strictly positive amount, so zero lands
						// in the else branch and stores 0 in both columns.
						if(obj.getAmt().compareTo(BigDecimal.ZERO) == 1){//判断我贷方还是借方
							ptmt.setBigDecimal(6, obj.getAmt());//贷
							ptmt.setBigDecimal(7, BigDecimal.ZERO);
						}else{
							ptmt.setBigDecimal(6, BigDecimal.ZERO);
							ptmt.setBigDecimal(7, obj.getAmt().abs());//借
						}
						ptmt.setString(8, "CNY");//招行全是人名币
						ptmt.setString(9, obj.getOppAccNo());
						ptmt.setString(10, obj.getOppAccName());
						// Without an explicit direction, a non-null N_DEBIT makes it 0 and
						// anything else 1.
						if(obj.getC_DC_type() == null){
							if(obj.getN_DEBIT() != null){
								ptmt.setString(11, "0");
							}else{
								ptmt.setString(11, "1");
							}
						}else{
							ptmt.setString(11, obj.getC_DC_type());
						}
						ptmt.setString(12, obj.getNote());
						ptmt.setBigDecimal(15, obj.getBalance());
						ptmt.setBigDecimal(16, obj.getBalance());
					} else{
						//判断是proxy返回数据字段
						ptmt.setString(2, obj.getC_SEQ_CODE());
						ptmt.setString(3, obj.getC_ACC_NO());
						ptmt.setString(4, obj.getC_ACC_NAME());
						// DATE is read as yyyyMMdd; otherwise D_T_DATE is read as yyyy-MM-dd if it
						// holds a dash, else as yyyyMMdd.
						if(obj.getDATE()!=null){
							ptmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(obj.getDATE(), "yyyyMMdd")));
						}else if(obj.getD_T_DATE() != null && obj.getD_T_DATE().contains("-")){
							ptmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(obj.getD_T_DATE(), "yyyy-MM-dd")));
						}else{
							ptmt.setDate(5, YssFun.toSqlDate(YssFun.toDate(obj.getD_T_DATE(), "yyyyMMdd")));
						}
						ptmt.setBigDecimal(7, obj.getN_DEBIT());//借
						ptmt.setBigDecimal(6, obj.getN_CREDIT());//贷
						// Code 001 becomes CNY and 002 becomes USD; any other non-empty code is
						// kept, and an empty or null one becomes CNY.
						if("001".equals(obj.getC_DC_CODE())){
							ptmt.setString(8, "CNY");
						}else if("002".equals(obj.getC_DC_CODE())){
							ptmt.setString(8, "USD");
						}else{
							ptmt.setString(8, !"".equals(obj.getC_DC_CODE())&&obj.getC_DC_CODE() != null? obj.getC_DC_CODE():"CNY");
						}
						// Empty or null counterparty fields are stored as a single space rather
						// than null.
						ptmt.setString(9, !"".equals(obj.getC_OPP_ACC_NO())&&obj.getC_OPP_ACC_NO() != null? obj.getC_OPP_ACC_NO():" ");
						ptmt.setString(10, !"".equals(obj.getC_OPP_ACC_NAME())&&obj.getC_OPP_ACC_NAME() != null? obj.getC_OPP_ACC_NAME():" ");
						if(obj.getC_DC_type() == null){
							if(obj.getN_DEBIT() != null){
								ptmt.setString(11, "0");
							}else{
								ptmt.setString(11, "1");
							}
						}else{
							ptmt.setString(11, obj.getC_DC_type());
						}
						ptmt.setString(12, obj.getC_SUMMARY());
						ptmt.setBigDecimal(15, obj.getN_BALANCE());
						// Available balance falls back to the actual balance when absent.
						if(obj.getN_BALANCE_AVAL()!=null){
							ptmt.setBigDecimal(16, obj.getN_BALANCE_AVAL());
						}else{
							ptmt.setBigDecimal(16, obj.getN_BALANCE());
						}
					}
					
				ptmt.addBatch();
			}
			ptmt.executeBatch();
			conn.commit();
			return null;

		} catch (Exception e) {
			super.logger.log("插入余额失败：", e);
			throw new DataAccessException("插入明细失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
	}
	/**
	 * 删除指定账户【日期从】至【日期到】间的数据
	 * 
	 * @param beginDate
	 *            起始日期
	 * @param endDate
	 *            截止日期
	 */
	public String deleteHistoryData(String arrayPortCode, String beginDate, String endDate) {
		// Deletes rows for the given ports whose trade date lies in the inclusive range; both
		// dates are passed as yyyy-mm-dd text and converted by the database. Returns "Success" or
		// throws.
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "delete from T_C_CP_ACCWATER where c_port_code in (select * from table(?)) and d_t_date >= to_date(?,'yyyy-mm-dd') and d_t_date <= to_date(?,'yyyy-mm-dd')";
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			// OraDbTool turns the port-code string into an array so that table(?) can expand it,
			// keeping the IN list to one bound parameter however many ports there are.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn));
			pstmt.setString(2, beginDate);
			pstmt.setString(3, endDate);
			pstmt.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("历史明细数据删除失败", ex);
			throw new DataAccessException("历史明细数据删除失败", ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}

	/**
	 * 批量删除相同的交易流水号明细表数据
	 * 
	 * @param scodelist
	 *            交易流水号列表
	 */
	public void deleteBySeq_Code(List<String> scodelist) {
		// Deletes every row whose c_seq_code matches an entry of scodelist, one batch entry per
		// code, committed together.
		PreparedStatement ptmt = null;
		Connection conn = null;
		String sql = "delete from T_C_CP_ACCWATER a where a.c_seq_code =?";
		conn = loadNewConnection();
		try {
			conn.setAutoCommit(false);
			ptmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			for(String s : scodelist){
				ptmt.setString(1, s);
				ptmt.addBatch();
			}
			ptmt.executeBatch();
			conn.commit();

		} catch (Exception e) {
			throw new DataAccessException("删除失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
	}
	
}
