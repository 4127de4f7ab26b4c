/*
 * Runs the database work behind HkzlMgr records: an order-number lookup by year, a paged
 * conditional query that fills pojos by reflection, a stored-procedure send, batched back-out and
 * recheck updates, and a currency lookup by account. Every method opens its own connection with
 * auto-commit off and releases it in finally, so no transaction spans two calls. Most SQL text
 * comes from the HkzlMgrSqlBuilder; the procedure call and the currency query are written inline.
 * Read methods wrap errors in DataAccessException, while the two update methods log errors and
 * return Success or Fail.
 */
package com.brabelor.uco.transfer.mgr.hkzlmgr.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.transfer.support.pojo.EleHk;
import com.brabelor.uco.transfer.support.pojo.HkzlMgr;

import java.beans.PropertyDescriptor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 调拨指令DAO
 */
public class HkzlMgrDao  extends GeneralDao {

	/**
	 * Refers to the same object as the inherited sqlbuilder, cast so the HkzlMgr-specific SQL
	 * getters are reachable; a builder of another type fails in the constructor.
	 */
	private HkzlMgrSqlBuilder mgrSqlBuilder = null;
	public HkzlMgrDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		this.mgrSqlBuilder = (HkzlMgrSqlBuilder)sqlBuilder;
	}

	/**
	 * Of all the names in paraMap, only D_ORD is bound. Its value must be a date string
	 * YssFun.toDate accepts, and only its year is used. With no rows the result is empty; with
	 * several, the last N_ORD_NUM wins; a SQL null becomes the text "null" through the string
	 * concatenation.
	 */
	public String getOrdNum(HashMap<String, Object> paraMap) {
		String ordnum = "";
		Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
		String sql = "";
		try{
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			sql = this.mgrSqlBuilder.getOrdNumQuerySql();
			pstmt = conn.prepareStatement(sql);
			logger.debug(sql);
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				paraNameList.remove(paraNameList.size() - 1);
			}
			
			for(String valueFieldName : paraNameList){
				if(valueFieldName.equals("D_ORD")){
					// The year is turned into text with + "" because the placeholder is bound with
					// setString.
					pstmt.setString(1, YssFun.getYear(YssFun.toDate((String) paraMap.get(valueFieldName)))+"");
				}
			}

			
	    	rs = pstmt.executeQuery();
	    	conn.commit();
			conn.setAutoCommit(true);
	    	
	    	while (rs.next()) {
				ordnum = rs.getString("N_ORD_NUM")+"";
			}
	    	return ordnum;
		}catch(Exception ex){
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * Builds condition SQL from the names in paraMap, applies paging for page, binds the values in
	 * list order and maps each row to a new clazz instance. clazz must be a BasePojo with a no-arg
	 * constructor, or the call ends in DataAccessException.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
			 List<BasePojo> pojoList = new ArrayList<BasePojo>();
		    Connection conn = null;
		    PreparedStatement pstmt = null;
		    ResultSet rs = null;
		    String sql = "";
		    String otherColumns = "";
		try {
		    	List<String> paraNameList = getParaName(paraMap);
		    	conn = loadNewConnection();
		    	conn.setAutoCommit(false);

		    	sql = this.sqlbuilder.getQueryConditionSql(paraNameList);
			sql = this.buildPagingSql(sql, page);
		    	pstmt = conn.prepareStatement(sql);
		    	
		    	logger.debug(sql);
		    	
		    	// When SqlUtil.isSearchTypeValueExists returns true, the last name is removed
		    	// before binding, so it never takes a placeholder.
		    	if(SqlUtil.isSearchTypeValueExists(paraNameList)){
		    		paraNameList.remove(paraNameList.size() - 1);
		    	}
		  
		    	// index advances only for names actually bound; for names [C_PORT_CODE,
		    	// N_CHECK_STATE, D_ORD], the port binds to 1 and the date to 2.
		    	int index = 1;
		    	java.sql.Date dateValue = null;
		    	Object paraValue = null;
		    	//填充参数
			for(String valueFieldName : paraNameList){	
					if ("N_CHECK_STATE".equals(valueFieldName)) continue;
					// ARRAY_ values are turned into text with String.valueOf and passed with the
					// connection to OraDbTool, whose result is bound as a SQL array.
					if(valueFieldName.startsWith("ARRAY_")){
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					}else{
						paraValue = paraMap.get(valueFieldName);
						// java.util.Date values are rebuilt as java.sql.Date from their
						// millisecond time; any other value goes to setObject as is.
						if(paraValue instanceof Date){
							dateValue = new java.sql.Date(((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						}else{
			    		pstmt.setObject(index, paraMap.get(valueFieldName));
						}		
					}
					index += 1;
		    	}	    	
	    	rs = pstmt.executeQuery();		
	    	conn.commit();
		conn.setAutoCommit(true);
				// The match is a substring test on this semicolon list, so any property name
				// contained in an entry also counts as listed.
				otherColumns = "fbwtype;fdelbz;fsn;seq_no;result;remark;checker_code;status;orderchecker_code;c_DV_DEL_BZ;fissend;c_DV_IS_SEND";
	    	while (rs.next()) {
				BasePojo pojo = (BasePojo)clazz.newInstance();
				PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(pojo);
				PropertyDescriptor prop = null;
				Object resValue = null;
				String name = "";
				String columnName = "";
				for(int i = 0; i < props.length; i++){
					prop = props[i];
					if (!DaoAssistance.isSetValue(prop)) {
						continue;
					}
					name = prop.getName();
					// For pojos that are not IEffectivable, these nine properties are never
					// filled; IEffectivable pojos still go through the normal column lookup for
					// them.
					if(!(pojo instanceof IEffectivable)){
						if("startUseDate".equals(name)){
							continue;
						}else if("endUseDate".equals(name)){
							continue;
						}else if("c_FUND_SEND_STATE".equals(name)){
							continue;
						}else if("c_FAX_NO_BANK".equals(name)){
							continue;
						}else if("c_FAX_NO_FUND".equals(name)){
							continue;
						}else if("c_SEQ_NO_SZT".equals(name)){
							continue;
						}else if("c_DVP_CONSTRACTNO".equals(name)){
							continue;
						}else if("c_DV_SEND_WAY".equals(name)){
							continue;
						}else if("c_DV_SEND_WAY_STR".equals(name)){
							continue;
						}
					}
					
					// When the builder gives an empty column name, the property is filled only if
					// otherColumns lists it, and it is then read from a column with the property's
					// own name.
					columnName = this.sqlbuilder.getColumnNameByProperty(this.dbNameResolver, name);
					if("".equals(columnName)){
						if(otherColumns.indexOf(name)>-1){
							try {
								resValue = rs.getObject(name);
							} catch (Exception e) {
								// Each rethrow appends the property or column name, so the final
								// DataAccessException message shows which field failed.
								throw new Exception(e.getMessage()+" : "+name);
							}
							// A null column value leaves the property untouched; other values pass
							// through DaoAssistance.resultSetValueConvert with the descriptor
							// before the setter is invoked.
							if (resValue != null) {
								resValue = DaoAssistance.resultSetValueConvert(resValue, prop);
								try {
									prop.getWriteMethod().invoke(pojo, resValue);
								} catch (Exception e) {
									throw new Exception(e.getMessage()+" : "+name);
								}
							}
						} 						
					}else{
						try {
							resValue = rs.getObject(columnName);
						} catch (Exception e) {
							throw new Exception(e.getMessage()+" : "+columnName);
						}
						if (resValue != null) {
							resValue = DaoAssistance.resultSetValueConvert(resValue, prop);
							try {
								prop.getWriteMethod().invoke(pojo, resValue);
							} catch (Exception e) {
								throw new Exception(e.getMessage()+" : "+columnName);
							}
						}
					}
				}
				pojoList.add(pojo);
			}
	    return (List) pojoList;
		}catch(Exception ex){
			logger.log(ex.getMessage(), ex);
			throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
		}finally{
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	/**
	 * 发送汇款指令
	 * 
	 * @return
	 * @throws Exception
	 */
	public String sendHkzl(HkzlMgr mgr,EleHk elehk) throws Exception {
		String result = "";
		Connection conn = null;
	    CallableStatement proc = null;
		try {
			
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// Inputs in order are port code, order date as yyyy-MM-dd, the current user code,
			// record id, and the EleHk pay code and account number. Slots 7 and 8 are VARCHAR
			// outputs, and only 7 is returned.
			proc = conn.prepareCall("{call Prc_Dz_JjHkzl(?,?,?,?,?,?,?,?)}");
			proc.setString(1, mgr.getC_PORT_CODE());
			proc.setString(2, YssFun.formatDate(mgr.getD_ORD(), "yyyy-MM-dd"));
			proc.setString(3, ContextFactory.getContext().getUserCode());
			proc.setString(4, mgr.getId());
			proc.setString(5, elehk.getC_PAY_CODE());
			proc.setString(6, elehk.getC_OPEN_ACC_NO());
			proc.registerOutParameter(7, Types.VARCHAR);
			proc.registerOutParameter(8, Types.VARCHAR);
	    	proc.execute();
	    	result = proc.getString(7);
	    	conn.commit();
	    	conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new Exception();
		} finally {
			this.closeStatementFinal(proc);
			this.releaseConnection(conn);
		}
		return result;
	}
	

		/**
		 * Runs two batches in one transaction, with one entry per record in each: a status update
		 * keyed by seq_no and fsn, and a message-table update keyed by fsn and fbwtype. The commit
		 * is reached only after both batches succeed. An empty list still commits and returns
		 * Success.
		 */
		public String backOutHkzl(List<HkzlMgr> hkzlList) throws SQLException { 
			String retInfo = "";
			Connection conn = null;
			PreparedStatement pst = null,pst1 = null;
			String sqlStr = "",sqlStr1 = "";

			try {
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				sqlStr = this.mgrSqlBuilder.getUpdateDelStatusSql() ;
				sqlStr1 = this.mgrSqlBuilder.getUpdateDzBbInfoSql() ;
				pst = conn.prepareStatement(sqlStr);
				pst1 = conn.prepareStatement(sqlStr1); 
				for (HkzlMgr hkzlMgr: hkzlList) {
					/*更新删除状态*/
					pst.setString(1, "C");
					pst.setString(2, hkzlMgr.getSeq_no());
					pst.setString(3, hkzlMgr.getFsn());
					/*更新电文表*/
					pst1.setString(1, "1261");
					pst1.setString(2, "01");
					pst1.setInt(3, 1);
					pst1.setInt(4, 1);
					pst1.setString(5, hkzlMgr.getFsn());
					pst1.setString(6, hkzlMgr.getFbwtype());
					// Both statements get their entry at the same point, so batch position n in
					// each belongs to the same record.
					pst.addBatch();
					pst1.addBatch();
					
				}
				pst.executeBatch();
				pst1.executeBatch();
				conn.commit();
				conn.setAutoCommit(true);
				retInfo = "Success";
			} catch (Exception ex) {
				retInfo = "Fail";
				logger.log(ex.getMessage(), ex); 
			} finally {
				closeStatementFinal(pst,pst1);
				releaseConnection(conn);
			}
	    return retInfo;
	}
		

		/**
		 * For each record id, sets the reviewer to the current user code and the review time to
		 * the current time as yyyyMMdd HH:mm:ss. Each update runs right away rather than batched,
		 * and a single commit follows. Errors are logged and returned as Fail.
		 */
		public String reCheck(List<HkzlMgr> hkzlList) throws SQLException { 
			String retInfo = "";
			Connection conn = null;
			PreparedStatement pst = null,pst1 = null;
			String sqlStr = "";

			try {
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				sqlStr = this.mgrSqlBuilder.getReCheckSql() ;
				pst = conn.prepareStatement(sqlStr); 
				for (HkzlMgr hkzlMgr: hkzlList) {
					/*更新复核信息*/
					pst.setString(1, ContextFactory.getContext().getUserCode());
					// The time is read per record, so records in one call can carry different
					// timestamps.
					pst.setString(2, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					pst.setString(3, hkzlMgr.getId()); 
					pst.executeUpdate() ;	
				}
				
				pst.executeUpdate();
				conn.commit();
				conn.setAutoCommit(true);
				retInfo = "Success";
			} catch (Exception ex) {
				retInfo = "Fail";
				logger.log(ex.getMessage(), ex); 
			} finally {
				closeStatementFinal(pst,pst1);
				releaseConnection(conn);
			}
	    return retInfo;
	}
		/**
		 * Joins the fund account with the given account number to its currency row and returns
		 * column 2 of c.*, which depends on that table's column order. Returns null when nothing
		 * matches, and the last row's value when several do.
		 */
		public String getDCNameByCode(String accNo)
		{
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Connection conn = null;
			String dcName = null;
			String sql = "select c.* from  T_C_CP_FUND_ACC t, t_s_dc_cury c where t.c_dc_code = c.c_dc_code and   t.c_open_acc_no = ?";
			try {
				
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, accNo);
				ResultSet results = pstmt.executeQuery();
				while(results.next()){
					dcName= results.getString(2);
				}
				return dcName;
			}catch(Exception ex){
				throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
			}finally{
				this.closeResultSetFinal(rs);
				this.closeStatementFinal(pstmt);
				this.releaseConnection(conn);
			}
			
		}
}
