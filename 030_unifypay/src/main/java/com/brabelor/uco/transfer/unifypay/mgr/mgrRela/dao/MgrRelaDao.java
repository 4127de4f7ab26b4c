/*
 * Reads and writes rows of the t_c_cm_mgr_real relation table, each keyed by an owner id in
 * c_iden_real and a relation type in c_dv_real_type. Every method takes a fresh connection from
 * loadNewConnection, runs one prepared statement, then in finally closes the statement and any
 * result set and releases the connection. Write methods commit and then set auto-commit back on
 * before the connection is released. Any failure is logged and rethrown as ServiceException, so
 * callers get an exception rather than a "Fail" result.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MgrRelaDao extends GeneralDao {

	public MgrRelaDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}

	//根据id删除
	public void deleByRelaId(String zlId, String relaType) {
		Connection conn = null;
		PreparedStatement pst = null;
		try{
			conn = loadNewConnection();
			// Removes every row with this id and type, not just one; no match deletes nothing and
			// raises no error.
			String sql = " delete from t_c_cm_mgr_real where c_iden_real = ? "+
			" and c_dv_real_type = ? ";
			
			pst = conn.prepareStatement(sql);
			pst.setString(1, zlId);
			pst.setString(2, relaType);
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		}catch(Exception e){
			logger.log("删除指令关联表数据失败", e);
			throw new ServiceException(e);
		}finally{
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		
	}

	//改变基金公司发送状态
	public String updateSendStateByRelaId(String hkzlId, String sendState) {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		try{
			conn = loadNewConnection();
			// Only rows of type FAX_NUM_PAYEE are changed, whatever ids are passed.
			String sql = " update t_c_cm_mgr_real set c_dv_send_state = ? "+
			" where c_iden_real in (select * from table(?)) and c_dv_real_type = 'FAX_NUM_PAYEE' ";
			
			pst = conn.prepareStatement(sql);
			pst.setString(1, sendState);
			// hkzlId is a comma-separated list; splitting it and binding it as one array lets
			// table(?) match all ids in a single statement, so "A,B" updates the rows for both A
			// and B.
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(hkzlId.split(","), conn));
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		}catch(Exception e){
			logger.log("更新基金公司发送状态失败", e);
			throw new ServiceException(e);
		}finally{
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	//获取基金公司传真发送状态
	public String getStateById(String relaId) {
		String result = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			String sql = " select c_dv_send_state from t_c_cm_mgr_real where c_iden_real = ? and c_dv_real_type = 'FAX_NUM_PAYEE' ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, relaId);
			rs = pst.executeQuery();
			// Only the first row is read; with no row the result stays the empty string.
			if(rs.next()){
				result = rs.getString(1);
			}
		}catch(Exception e){
			logger.log("获取基金公司传真发送状态失败", e);
			throw new ServiceException(e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

	//根据zlid获取传真发送状态
	public int getFaxStatusByHkzlId(String hkzlId, String relaType) {
		int result = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			// The left join keeps the relation row even when no faxstat row has an ord_no equal to
			// c_value.
			String sql = " select status from t_c_cm_mgr_real a left join faxstat b on a.c_value = b.ord_no where a.c_iden_real = ? and a.c_dv_real_type = ? ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, hkzlId);
			pst.setString(2, relaType);
			rs = pst.executeQuery();
			if(rs.next()){
				// getInt gives 0 for SQL NULL, so an unmatched fax and a missing relation row both
				// return 0.
				result = rs.getInt(1);
			}
		}catch(Exception e){
			logger.log("获取传真发送状态失败", e);
			throw new ServiceException(e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

	//根据id获取传真id
	public String getValueByRelaId(String hkzlId, String relaType) {
		String result = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			String sql = " select c_value from t_c_cm_mgr_real where c_iden_real = ? and c_dv_real_type = ? ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, hkzlId);
			pst.setString(2, relaType);
			rs = pst.executeQuery();
			// With no matching row the empty string is returned; a NULL column comes back as null.
			if(rs.next()){
				result = rs.getString(1);
			}
		}catch(Exception e){
			logger.log("获取关联值失败", e);
			throw new ServiceException(e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}

	//根据hkzliId更新传真id
	public String updateValueByRelaId(String hkzlId, String relaType, String value) {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pst = null;
		try{
			conn = loadNewConnection();
			// Updates every row with this id and type; no match leaves the table unchanged but
			// still returns "Success".
			String sql = " update t_c_cm_mgr_real set c_value = ? where c_iden_real = ? and c_dv_real_type = ? ";
			
			pst = conn.prepareStatement(sql);
			pst.setString(1, value);
			pst.setString(2, hkzlId);
			pst.setString(3, relaType);
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
			result = "Success";
		}catch(Exception e){
			logger.log("更新关联值失败", e);
			throw new ServiceException(e);
		}finally{
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return result;
	}
	
	//批量得到基金公司和国内国外发送状态
	public List<String> getFaxSendStatus(String ids, String relaTypes) {
		List<String> resultList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			// Each row becomes id-type-status-orderState joined by hyphens; the last part comes
			// from V_D_TRADE_SALE only for the two KJ types and is empty otherwise, so a
			// FAX_STAT_FUND row gives "A-FAX_STAT_FUND-<status>-".
			String sql = "select a.c_iden_real||'-'||a.c_dv_real_type||'-'||b.status||'-'||"
					+ " (case when a.c_dv_real_type='FAX_STAT_KJ_BANK' then c.c_dv_ord_fax_bank "
					+ " when a.c_dv_real_type='FAX_STAT_KJ_FUND' then c.c_dv_ord_fax_fund "
					+ " else '' end) as c_dv_fax_state from t_c_cm_mgr_real a "
					+ " left join faxstat b on a.c_value=b.ord_no left join V_D_TRADE_SALE c on a.c_iden_real = c.c_iden "
					+ " where a.c_iden_real in (select * from table(?)) and a.c_dv_real_type in (select * from table(?))";
			pst = conn.prepareStatement(sql);
			// Both ids and relaTypes are comma-separated lists bound as arrays, so every listed id
			// is matched with every listed type.
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids.split(","), conn));
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(relaTypes.split(","), conn));
			rs = pst.executeQuery();
			while(rs.next()){
				resultList.add(rs.getString(1));
			}
			// Returning inside try still runs finally, so resources are released before the list
			// reaches the caller.
			return resultList;
		}catch(Exception e){
			logger.log("获取传真发送状态失败", e);
			throw new ServiceException(e);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		
	}

	
	

}
