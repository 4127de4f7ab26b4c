/*
 * Reads the workflow definition table T_C_CP_WF_SET to decide whether an approval step applies and
 * who the default approver is. Each method opens its own connection through loadNewConnection,
 * runs one prepared query, and releases the result set, statement and connection in its finally
 * block. No per-call state is kept between methods; only the SQL builder set in the constructor
 * and the inherited logger are shared. In these lookups a column holding a single space matches
 * any input value for that column. Query failures are logged and the method returns its default
 * result instead of throwing.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * 工作流定义表的dao
 */
public class WFChkSetDao extends GeneralDao {
	
	/**
	 * Stores the builder, cast to WFChkSetSqlBuilder, in the inherited sqlbuilder field; passing
	 * any other SQLBuilder subtype throws ClassCastException during construction.
	 */
	public WFChkSetDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlbuilder = (WFChkSetSqlBuilder)sqlBuilder;
	}
	
	/**
	 * 获取当前审批模式，用于审批校验
	 * @param portCode 组合代码
	 * @param payType 支付方式
	 * @param chkLvl  审批级别
	 * @param dataIdf 数据标识：人工制作，自动制作
	 * @return
	 */
	public boolean endWf(String portCode, String payType, String chkLvl, String dataIdf){
		/**是否需要进行工作流审批，默认否*/
		boolean result = false;
		
		// Declared before the try so the finally block can release whatever was opened before a
		// failure.
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			/**非手工导入的，都是自动导入*/
			if(!"HAND_MADE".equals(dataIdf)){
				// Any value other than HAND_MADE, null included, becomes AUTO_MADE, so the query
				// only ever compares against these two identifiers.
				dataIdf = "AUTO_MADE";
			}
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			
			// The eight branches cover every mix of exact value versus blank for port code,
			// payment code and data identifier, and each branch matches the approval level
			// exactly. UNION ALL can count one rule more than once, but only count > 0 is tested.
			buf.append(" select count(*) from ( ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = ? and c_hk_code = ? and C_DATA_IDF = ? ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = ? and c_hk_code = ? and C_DATA_IDF = ' ' ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = ? and c_hk_code = ' ' and C_DATA_IDF = ? ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = ? and c_hk_code = ' ' and C_DATA_IDF = ' ' ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = ? and c_hk_code = ? and C_DATA_IDF = ? ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = ? and c_hk_code = ? and C_DATA_IDF = ' ' ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = ? and c_hk_code = ' ' and C_DATA_IDF = ? ");
			buf.append(" union all ");
			buf.append(" select 1 from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = ? and c_hk_code = ' ' and C_DATA_IDF = ' ' ) ");
			
			pst = conn.prepareStatement(buf.toString());
			
			// The 20 positions follow the placeholders branch by branch (4, 3, 3, 2, 3, 2, 2, 1),
			// so adding or reordering a branch means renumbering every later setString.
			pst.setString(1, portCode);
			pst.setString(2, chkLvl);
			pst.setString(3, payType);
			pst.setString(4, dataIdf);
			pst.setString(5, portCode);
			pst.setString(6, chkLvl);
			pst.setString(7, payType);
			pst.setString(8, portCode);
			pst.setString(9, chkLvl);
			pst.setString(10, dataIdf);
			
			pst.setString(11, portCode);
			pst.setString(12, chkLvl);
			pst.setString(13, chkLvl);
			pst.setString(14, payType);
			pst.setString(15, dataIdf);
			
			pst.setString(16, chkLvl);
			pst.setString(17, payType);
			pst.setString(18, chkLvl);
			pst.setString(19, dataIdf);
			
			pst.setString(20, chkLvl);
			
			rs = pst.executeQuery();
			
			// Example: portCode P1, payType X, level L and dataIdf null (turned into AUTO_MADE). A
			// single stored row (' ', L, ' ', ' ') matches only the last branch, so the count is 1
			// and the result is true.
			if(rs.next()){
				if(rs.getInt(1) > 0){
					result = true;
				}
			}
			
		}catch (Exception e) {
			// A failed query is only logged, so the caller gets false, the same answer as when no
			// rule matches.
			this.logger.log("获取审批模式失败", e);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 获取当前审批模式，用于审批校验
	 * @param ids 主键数组
	 * @param chkLvl  审批级别
	 * @return
	 */
	public HashMap<String, Boolean> endWfByIds(String[] ids, String chkLvl){
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		/** 组织返回集合 */
		HashMap<String,Boolean> map = new HashMap<String, Boolean>();
		
		try {
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			
			// Each t_c_cm_mgr row whose c_iden is in ids goes to the database function
			// f_get_wf_check_state with its own port code, its own pay type and the shared chkLvl.
			// Its data identifier is folded to HAND_MADE or AUTO_MADE in SQL, the same folding
			// endWf does in Java.
			buf.append(" select c_iden,f_get_wf_check_state(c_port_code,c_pay_type,?,  ");
			buf.append(" (case when c_data_idf='HAND_MADE' then 'HAND_MADE' else 'AUTO_MADE' end)) ");
			buf.append(" from t_c_cm_mgr where c_iden in (select * from table(?)) ");
			pst = conn.prepareStatement(buf.toString());
			
			pst.setString(1, chkLvl);
			// The id array is bound as one collection parameter built by OraDbTool and expanded
			// with table(?), so the SQL text stays the same for any number of ids.
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
			
			rs = pst.executeQuery();
			
			while(rs.next()){
				/**主键*/
				String c_iden = rs.getString(1);
				// A positive function result maps to true; anything else maps to false, including
				// NULL, which getInt reads as 0. Ids with no row in t_c_cm_mgr get no map entry at
				// all.
				int countNum = rs.getInt(2);
				if( countNum > 0 ){
					/** 表示存在审批模式 */
					map.put(c_iden, true);
				}else{
					/** 表示不存在审批模式 */
					map.put(c_iden, false);
				}
			}
			// Returning here still runs the finally block, so resources are released before the
			// map reaches the caller.
			return map;
		}catch (Exception e) {
			// On failure the exception is logged and the map built so far, which may be empty or
			// partial, is returned.
			this.logger.log("获取审批模式失败", e);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return map;
	}
	
	/**
	 * 获取审批定义表中，审批人员默认用户
	 * @param portCode 组合代码
	 * @param payType 支付方式
	 * @return
	 */
	public String getDefaultUser(String portCode, String payType){
		// Stays empty when no rule matches or the query fails.
		String result = "";
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			StringBuffer buf = new StringBuffer();
			
			
			// Four branches, written from exact port and payment code down to both blank, all
			// fixed to approval level SPMS_EJSP; only the first returned row is used.
			buf.append(" select C_DEFAULT_CHECK_USER from ( ");
			buf.append(" select C_DEFAULT_CHECK_USER from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = 'SPMS_EJSP' and c_hk_code = ? ");
			buf.append(" union all ");
			buf.append(" select C_DEFAULT_CHECK_USER from T_C_CP_WF_SET where c_port_code = ? and c_dv_chk_lvl = 'SPMS_EJSP' and c_hk_code = ' ' ");
			buf.append(" union all ");
			buf.append(" select C_DEFAULT_CHECK_USER from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = 'SPMS_EJSP' and c_hk_code = ? ");
			buf.append(" union all ");
			buf.append(" select C_DEFAULT_CHECK_USER from T_C_CP_WF_SET where c_port_code = ' ' and c_dv_chk_lvl = 'SPMS_EJSP' and c_hk_code = ' ') ");
			
			pst = conn.prepareStatement(buf.toString());
			
			// Binding order is port, pay, port, pay, matching the two branches that use exact
			// values.
			pst.setString(1, portCode);
			pst.setString(2, payType);
			pst.setString(3, portCode);
			pst.setString(4, payType);
			
			rs = pst.executeQuery();
			
			if(rs.next()){
				// A NULL C_DEFAULT_CHECK_USER comes back as null, not as the empty default.
				result = rs.getString(1);
			}
			
		}catch (Exception e) {
			this.logger.log("获取默认审批人失败", e);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Returns the approval level of the first row whose port code and payment code are both blank,
	 * with no filter on data identifier. Gives an empty string when no such row exists or the
	 * query fails.
	 */
	public String getCHK(){
		String result = "";
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			String sql = "select C_DV_CHK_LVL from T_C_CP_WF_SET where c_port_code = ' ' and c_hk_code = ' '";
			
			conn = this.loadNewConnection();
			pst = conn.prepareStatement(sql);
			
			rs = pst.executeQuery();
			if(rs.next()){
				result = rs.getString(1);
			}
			
		}catch (Exception e) {
			this.logger.log("获取默认审批人失败", e);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}
}
