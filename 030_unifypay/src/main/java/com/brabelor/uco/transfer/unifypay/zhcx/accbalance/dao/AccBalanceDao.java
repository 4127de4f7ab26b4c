/*
 * DAO for fund account balances in the T_C_CP_FUND_ACC and T_C_CP_ACCBALANCE tables. It reads a
 * port's account details, inserts balance records in one batch transaction, and deletes one date's
 * balances for a set of ports. Each method takes a new connection and releases it in finally.
 * Write methods turn off auto-commit and commit only after the statement succeeds, wrapping any
 * error in DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;

import dzdz.bus.zl.pojo.ZhyecxRecordElement;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccBalanceDao extends GeneralDao {

	public AccBalanceDao(DbPool pool, SQLBuilder builder) {
		super(pool, builder);
	}

	public Map<String, String> queryByIds(String ids) {
		Map<String, String> rsmap = new HashMap<String, String>();
		PreparedStatement ptmt = null;
		Connection conn = null;
		ResultSet rs = null;

		// The ids string is bound as a single c_port_code value, not split into a list.
		String sql = "select a.c_open_addr ,a.c_open_acc_no,a.c_open_acc_name,a.c_dc_code From T_C_CP_FUND_ACC a  where  a.c_port_code=?";
		conn = this.loadNewConnection();
		ptmt = this.openPreparedStatement(sql, conn);
		try {
			ptmt.setString(1, ids);
			rs = ptmt.executeQuery();
			// All four keys are overwritten for each row, so with several rows the map holds only
			// the last row's values. With no rows it comes back empty.
			while (rs.next()) {
				rsmap.put("c_open_addr", rs.getString("c_open_addr"));
				rsmap.put("c_open_acc_no", rs.getString("c_open_acc_no"));
				rsmap.put("c_open_acc_name", rs.getString("c_open_acc_name"));
				rsmap.put("c_dc_code", rs.getString("c_dc_code"));
			}
			return rsmap;
		} catch (Exception e) {
			throw new DataAccessException("查询失败："
					+ e.getMessage(), e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ptmt);
			this.releaseConnection(conn);
		}
	}

	

	

	public String insert(List pojoList, int tp) {

		PreparedStatement ptmt = null;
		Connection conn = null;
		StringBuffer sqlbuf = new StringBuffer();
		sqlbuf.append(" insert into T_C_CP_ACCBALANCE  ");
		sqlbuf.append(" ( c_iden,c_port_code,c_seq_code,C_ACC_NO,C_ACC_NAME,C_ACC_ADDR,D_T_date,C_DC_CODE, ");
		sqlbuf.append(" N_balance, N_BALANCE_AVAL,N_CHECK_STATE, C_UPDATE_BY,C_UPDATE_TIME, C_CHECK_BY,C_CHECK_TIME) ");
		sqlbuf.append(" values ");
		sqlbuf.append(" (SEQU_T_C_CP_ACCBALANCE_AUTOINC.NEXTVAL,?, ?, ?, ?, ?, ?, ?, ?, ?, ");
		sqlbuf.append(" 1, 'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ,'system', to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') ) ");

		conn = this.loadNewConnection();
		try {
			conn.setAutoCommit(false);
			ptmt = conn.prepareStatement((sqlbuf.toString()),
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Each element must be a ZhyecxRecordElement, or the cast fails and the whole batch is
			// abandoned as a DataAccessException. Parameters 1 to 9 fill the columns from
			// c_port_code to N_BALANCE_AVAL. The row id comes from the sequence, and the check
			// state, user and time columns are fixed in the SQL.
			for (int i = 0; i < pojoList.size(); i++) {
				ZhyecxRecordElement obj = (ZhyecxRecordElement) pojoList.get(i);
				ptmt.setString(1, obj.getC_PORT_CODE());
				ptmt.setString(2, obj.getC_SEQ_CODE());
				// The branch depends on which fields are set. Records with an account name and
				// number use ACC_BAL for both balance columns and read the date as yyyyMMdd.
				if (obj.getACCT_NM() != null && obj.getACC_NO() != null) {
					// 银行账户信息 类
					ptmt.setString(3, obj.getACC_NO());
					ptmt.setString(4, obj.getACCT_NM());
					ptmt.setString(5, obj.getDEPBNK_NM());
					ptmt.setDate(6,YssFun.toSqlDate(YssFun.toDate(obj.getD_T_date(),
							"yyyyMMdd")));

					ptmt.setString(7, obj.getCCY_CODE());
					ptmt.setBigDecimal(8, obj.getACC_BAL());
					ptmt.setBigDecimal(9, obj.getACC_BAL());
				} else if ((obj.getAccNo() != null && obj.getBal() != null)) {
					// 交易所 类
					ptmt.setString(3, obj.getAccNo());
					ptmt.setString(4, obj.getC_ACC_NAME());
					ptmt.setString(5, null);
					ptmt.setDate(6,YssFun.toSqlDate(YssFun.toDate(obj.getD_T_date(),
							"yyyyMMdd")));

					ptmt.setString(7,"CCY");
					
					// Thousands separators are stripped before parsing, so "1,234.56" is stored as
					// 1234.56. A non-numeric string throws NumberFormatException.
					BigDecimal bal = new BigDecimal(obj.getBal().replaceAll(",", ""));
					ptmt.setBigDecimal(8, bal);
					ptmt.setBigDecimal(9, bal);
				} else {
					// 定时器 类
					ptmt.setString(3, obj.getC_ACC_NO());
					ptmt.setString(4, obj.getC_ACC_NAME());
					ptmt.setString(5, null);
					// DATE takes precedence and is read as yyyyMMdd. Otherwise, a D_T_date
					// containing '-' is read as yyyy-MM-dd and any other value as yyyyMMdd.
					if(obj.getDATE() != null){
						ptmt.setDate(6,YssFun.toSqlDate(YssFun.toDate(obj.getDATE(), "yyyyMMdd")));
					}else{
						if(obj.getD_T_date() != null && obj.getD_T_date().contains("-")){
							ptmt.setDate(6,YssFun.toSqlDate(YssFun.toDate(obj.getD_T_date(), "yyyy-MM-dd")));
						}else{
							ptmt.setDate(6,YssFun.toSqlDate(YssFun.toDate(obj.getD_T_date(), "yyyyMMdd")));
						}
					}
					ptmt.setString(7, obj.getC_DC_CODE());
					ptmt.setBigDecimal(8, obj.getN_BALANCE());
					// When no available balance is given, the balance value fills both columns.
					if(obj.getN_BALANCE_AVAL() != null){
						ptmt.setBigDecimal(9, obj.getN_BALANCE_AVAL());
					}else{
						ptmt.setBigDecimal(9, obj.getN_BALANCE());
					}
				}
				ptmt.addBatch();
			}
			// All rows are sent in one batch and committed together. An empty list commits an
			// empty batch.
			ptmt.executeBatch();
			conn.commit();
		} catch (Exception e) {
			logger.log("插入余额失败：", e);
			throw new DataAccessException("插入余额失败："
					+ e.getMessage(), e);
		} finally {
			this.closeStatementFinal(ptmt);
			this.releaseConnection(conn);
		}

		return null;
	}
	
	public String deleteHistoryData(String arrayPortCode, String balanceDate) {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = "delete from T_C_CP_ACCBALANCE where c_port_code in (select * from table(?)) and d_t_date = to_date(?,'yyyy-mm-dd')";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			// The port code string is turned into a SQL array by OraDbTool so the table(?)
			// subquery can match many codes with one bound parameter.
			pstmt.setArray(1,
					OraDbTool.newInstance().sqlOverLongCondition(arrayPortCode, conn));
			// balanceDate must be text in yyyy-mm-dd form to match the to_date mask in the SQL.
			pstmt.setString(2, balanceDate);
			pstmt.executeUpdate();
			conn.commit();
			result = "Success";
		} catch (Exception ex) {
			logger.log("历史余额数据删除失败", ex);
			// Failures are logged and rethrown, so callers get either "Success" or an exception.
			throw new DataAccessException("历史余额数据删除失败", ex);
		} finally {
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return result;
	}
	
}
