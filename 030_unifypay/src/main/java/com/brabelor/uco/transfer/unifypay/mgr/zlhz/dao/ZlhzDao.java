/*
 * Reads and moves rows of the instruction send-result log. getAllStat runs a query that
 * ZlhzSqlBuilder builds from the names in a parameter map and maps each row to a
 * ZlhzRecordElement; getNewStat picks the last of those rows or a placeholder. copyAndDelTempTable
 * copies rows for the given order ids from the temporary table to the main table and deletes them
 * in one transaction, and getOrdSeq looks up a stored sequence number. Each method opens its own
 * connection and releases it in finally. The sqlbuilder must be a ZlhzSqlBuilder, because
 * getAllStat and copyAndDelTempTable cast it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.zlhz.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;

import com.brabelor.uco.transfer.unifypay.mgr.zlhz.pojo.ZlhzRecordElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZlhzDao extends GeneralDao{

	public ZlhzDao(DbPool dbNameResolver,SQLBuilder sqlbuilder){
		super(dbNameResolver,sqlbuilder);
	}
	/**
	 * Returns the last row in the query's order. When no row matches, it returns a new record with
	 * C_RESULT -1 and id 0, so callers never get null.
	 */
	public BasePojo getNewStat(HashMap<String,Object> paraMap){
		List<BasePojo> pojoList = getAllStat(paraMap);
		if(pojoList.size()>0){
			return pojoList.get(pojoList.size()-1);
		}

		ZlhzRecordElement record = new ZlhzRecordElement();
		record.setC_RESULT("-1");
		record.setId("0");
		return record;
	}
	 public List<BasePojo> getAllStat(HashMap<String,Object> paraMap) {
	        List<BasePojo> pojoList = new ArrayList<BasePojo>();
	    	Connection conn = null;
	    	PreparedStatement pstmt = null;
	        ResultSet rs = null;
	        String sql = "";
	        ResultSetTools rsTools = null;
	    	try {
	    	    rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
	    	    List <String> paraNameList = getParaName(paraMap);
	    		conn = loadNewConnection();
	    		//获取构造的查询sql
	    		sql = ((ZlhzSqlBuilder)sqlbuilder).getNewStat(paraNameList);
	    		pstmt = conn.prepareStatement(sql);
	    		// Binding runs only when the built SQL has placeholders, and the bound names, in
	    		// list order, must line up one-to-one with the ? marks.
	    		if (sql.indexOf("?")>-1) {
					int index = 1;
					Object paraValue = null;
					for (String valueFieldName:paraNameList) {
						// N_CHECK_STATE is skipped without advancing index, so it takes no
						// placeholder; for names [C_ORD_ID, N_CHECK_STATE, C_SEND_TYPE] the values
						// bind to positions 1 and 2.
						if ("N_CHECK_STATE".equals(valueFieldName)){
							continue;
						}
						//当包含array时
						if (valueFieldName.startsWith("ARRAY_")) {
							// ARRAY_ values are turned into text with String.valueOf and bound as
							// one array parameter through OraDbTool.
							pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)),conn));	
						} else {
							paraValue = paraMap.get(valueFieldName);
							if (paraValue instanceof Date){
								// java.util.Date values are bound as java.sql.Date; every other
								// value goes through setObject.
								java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
								pstmt.setDate(index, dateValue);
							} else {
								pstmt.setObject(index, paraValue);
							}
						}
						index++;
					}
				}//if sql.indexOf("?")>-1
	    		rs = pstmt.executeQuery();
	    		while (rs.next()) {
	    			@SuppressWarnings("unchecked")
    				BasePojo t =setResultSet(rsTools, rs, ZlhzRecordElement.class);
	    			// Each mapped row goes through getConvertKey before it is kept.
	    			getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
	    			pojoList.add(t);
	    		}
	    		return pojoList;
	      } catch (Exception ex) {
	          throw new DataAccessException("查询失败："+ex.getMessage(), ex);
	      } finally {
	          closeResultSetFinal(rs);
	          closeStatementFinal(pstmt);
	          releaseConnection(conn);
	      }
	    }
	 //将数据从临时表复制到主表,并将临时表中的复制数据删除
	 public void copyAndDelTempTable(String ordId) {
		 PreparedStatement pstmt = null;
		 Connection conn = null;
		 try {
			 conn = loadNewConnection();
	          conn.setAutoCommit(false);
	          
	          // Ids arrive comma-separated, and one ? is generated per id before the trailing
	          // comma is cut, so A,B gives ?,? with A at position 1 and B at 2. An empty string
	          // still splits into one empty id.
	          String[] arg = ordId.split(",");
	          String ids = "";
	          for (int i = 0; i < arg.length; i++) {
	        	  ids += "?,";
	          }
	          //将临时表数据复制到主表
			  pstmt = conn.prepareStatement(((ZlhzSqlBuilder)sqlbuilder).getCopyTempSql(ids.substring(0, ids.length()-1)));
			  for (int i = 0; i < arg.length; i++) {
				  pstmt.setString(i + 1, arg[i]);
			  }
			  pstmt.executeUpdate();
			  // The copy statement is closed before the variable is reused, because finally closes
			  // only the delete statement.
			  closeStatementFinal(pstmt);
			  //删除临时表中已复制的数据
			  pstmt = conn.prepareStatement(((ZlhzSqlBuilder)sqlbuilder).getDelTempSql());
			  // The delete takes the same ids as a single array parameter rather than as a
			  // placeholder list.
			  pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(arg,conn));
			  pstmt.executeUpdate();
			  //提交
	          conn.commit();
	          conn.setAutoCommit(true);
	          
		 } catch (Exception ex) {
			// YssRuntimeException instances are rethrown without wrapping; other failures are
			// logged and wrapped in DataAccessException.
			if(ex instanceof YssRuntimeException)
			{
				throw (DataAccessException)ex;//运行异常
			}
			logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("复制失败："+ex.getMessage(),ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	 }

	/**
	 * Looks up a non-blank c_seq_no for the order in T_C_CM_MGR_LOG, the userInfo table. rownum =
	 * 1 limits the result to at most one row, and an order with no such row returns an empty
	 * string.
	 */
	public String getOrdSeq(String ordId){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String result = "";
		String sql = "select c_seq_no from t_c_cm_mgr_log where c_ord_id = ? and length(trim(c_seq_no)) > 0 and rownum = 1 order by c_timestmp";
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, ordId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				result = rs.getString(1);
			}
			return result;
		}catch (Exception ex){
			logger.log(ex.getMessage());
			throw new DataAccessException("数据查询失败",ex);
		}finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
