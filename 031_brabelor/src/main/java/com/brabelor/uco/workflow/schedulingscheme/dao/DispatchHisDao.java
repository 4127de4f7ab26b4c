/*
 * Reads and updates dispatch execution history over JDBC, taking SQL from the
 * DispatchHisSqlBuilder given to the constructor. getSubTask builds a query whose placeholders
 * follow the parameter name list, binds values in that same order and maps rows to
 * DispatchManagerHis. updateSubItemStateAndRemark writes state, remarks and end time in one batch,
 * the queryLatest methods keep only the first row of a query, and setFieldsValue binds bean
 * properties with date and number conversion. Each JDBC method opens its own connection and
 * releases it in finally.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManagerHis;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DispatchHisDao extends GeneralDao {

	/**
	 * Same object as the builder given to the superclass, kept with its concrete type so the
	 * history-specific SQL methods can be called; another SQLBuilder type makes the constructor's
	 * cast throw.
	 */
	private DispatchHisSqlBuilder sqlbuilder;

	public DispatchHisDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		sqlbuilder = (DispatchHisSqlBuilder) sqlBuilder;
	}

	/**
	 * 查询子任务执行历史列表
	 * @param paraMap
	 * @return
	 */
	public List<BasePojo> getSubTask(HashMap<String, Object> paraMap) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		String sql;
		try{
			connection = loadNewConnection();
			//获取参数名称
			List<String> paraNameList = getParaName(paraMap);
			// The SQL is built from the full name list before the search-type entry is dropped, so
			// placeholders appear in the order of the names bound below.
			sql = sqlbuilder.getSubTask(paraNameList);
			//创建预处理数据库执行对象
			preparedStatement = connection.prepareStatement(sql);
			//存在查询类型参数时
			if(SqlUtil.isSearchTypeValueExists(paraNameList)){
				//移去  查询类型
				paraNameList.remove(paraNameList.size() - 1);
			}
			if(sql.indexOf("?") > -1){
				int index = 1;
				Object paraValue = null;
				for(String valueFieldName : paraNameList){
					//这几个参数不绑定值，跳过不处理
					if ("N_CHECK_STATE".equals(valueFieldName)
							|| "c_EXECUTE_OPER_CODE".equals(valueFieldName)
							|| "C_EXECUTE_OPER_CODE".equals(valueFieldName)) {
						// setSubItemWhereSQL writes no placeholder for these names, so index is
						// not advanced and later values stay aligned with their placeholders.
						continue;
					}
					
					paraValue = paraMap.get(valueFieldName);
					if ("ExecCodes".equals(valueFieldName)
							|| "ARRAY_PLAN_CODE".equals(valueFieldName)) {
						// These names sit inside select * from table(?), so their string goes
						// through OraDbTool.sqlOverLongCondition with this connection before
						// binding.
						preparedStatement.setObject(
								index,
								OraDbTool.newInstance()
										.sqlOverLongCondition(
												(String) paraValue,
												connection));
					} else {
						if(paraValue instanceof Date){
							java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
							preparedStatement.setDate(index, dateValue);
						}else{
							preparedStatement.setObject(index, paraValue);
						}
					}

					index += 1;
				}
			}
			rs = preparedStatement.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver,sqlbuilder);
			while (rs.next()) {
				DispatchManagerHis t = (DispatchManagerHis) setResultSet(rsTools,rs, DispatchManagerHis.class);
				// Composite keys join a code and the operator code with an underscore, e.g. item
				// A1 with operator X9 gives C_CODE A1_X9, and plan P1 gives C_CODE_P P1_X9.
				t.setC_CODE(t.getC_ITEM_CODE()+"_"+t.getC_EXECUTE_OPER_CODE());
				t.setC_CODE_P(t.getC_PLAN_CODE()+"_"+t.getC_EXECUTE_OPER_CODE());
				
				pojoList.add(t);
			}
		}catch(Exception ex){
			 // Any failure is logged and rethrown as DataAccessException carrying only the
			 // message; the finally block still closes the statement and releases the connection.
			 logger.error(ex.getMessage());
	        throw new DataAccessException(ex.getMessage());
		}finally {
	        closeResultSetFinal(rs);
	        closeStatementFinal(preparedStatement);
	        releaseConnection(connection);
	    }
		return pojoList;
	}
	
	/**
	 * Writes execution state, remarks and end time for each given record in one JDBC batch,
	 * updating root rows matched by operator code, plan code and item code.
	 */
	public void updateSubItemStateAndRemark(List<BasePojo> subDataList) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			connection = loadNewConnection();

			preparedStatement = connection.prepareStatement(sqlbuilder
					.updateSubItemStateAndRemark());

			for (BasePojo basePojo : subDataList) {
				DispatchManagerHis dispatchManagerHis = (DispatchManagerHis) basePojo;
				// Positions 1 to 6 follow the SET and WHERE order of the builder's
				// updateSubItemStateAndRemark; changing either side alone writes values into the
				// wrong columns.
				preparedStatement.setString(1,
						dispatchManagerHis.getC_EXECUTE_STATE());
				preparedStatement.setString(2,
						dispatchManagerHis.getC_REMARKS());
				// A record with a null end time throws NullPointerException here, which the catch
				// turns into DataAccessException before the batch runs.
				preparedStatement.setTimestamp(3, new Timestamp(
						dispatchManagerHis.getD_ENDTIME().getTime()));

				preparedStatement.setString(4,
						dispatchManagerHis.getC_EXECUTE_OPER_CODE());
				preparedStatement.setString(5,
						dispatchManagerHis.getC_PLAN_CODE());
				preparedStatement.setString(6,
						dispatchManagerHis.getC_ITEM_CODE());
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(preparedStatement);
			releaseConnection(connection);
		}
	}
	
	/**
	 * 根据方案、日期范围去查询最新的历史记录
	 * @param planCode
	 * @param dStart 起始日期
	 * @param dEnd 结束日期
	 * @return
	 */
	public DispatchManagerHis queryLatestDispatchHis(
			String planCode,
			String dStart,
			String dEnd) {
		DispatchManagerHis dispHis = null;
		//1 根据方案、日期范围，查询最新的历史记录
		HashMap<String,Object> paraMap = new HashMap<String,Object>();
		paraMap.put("ARRAY_PLAN_CODE", planCode);
		paraMap.put("D_EXECUTE_DATE_BEGIN", dStart);
		paraMap.put("D_EXECUTE_DATE_END", dEnd);
		//查询结果按照执行时间倒序
		List<BasePojo> list = queryByCondition(
					paraMap,DispatchManagerHis.class);
		// Taking the first element as the latest relies on queryByCondition returning rows newest
		// first; null is returned when nothing matches.
		if(list != null && list.isEmpty() == false && list.size() > 0){
			//获取第一条记录即可
			dispHis = (DispatchManagerHis)list.get(0);
		}
		return dispHis;
	}
	
	/**
	 * 根据方案、子节点、日期范围去查询最新的历史记录
	 * @param planCode
	 * @param itemCode
	 * @param dStart 起始日期
	 * @param dEnd 结束日期
	 * @return
	 */
	public DispatchManagerHis queryLatestDispatchHisSubItem(
			String planCode,
			String itemCode,
			String dStart,
			String dEnd) {
		DispatchManagerHis dispHis = null;
		HashMap<String,Object> paraMap = new HashMap<String,Object>();
		paraMap.put("ARRAY_PLAN_CODE", planCode);
		// C_FUN_CODE becomes t.C_ITEM_CODE = ? in setSubItemWhereSQL, and both dates must be
		// yyyy-mm-dd strings for its TO_DATE filters.
		paraMap.put("C_FUN_CODE", itemCode);
		paraMap.put("D_EXECUTE_DATE_BEGIN", dStart);
		paraMap.put("D_EXECUTE_DATE_END", dEnd);
		
		List<BasePojo> list = getSubTask(paraMap);
		// getSubTask orders by D_EXECUTE_DATE descending then n_order ascending, so the first row
		// is the newest execution, with ties going to the lowest n_order.
		if(list != null && list.isEmpty() == false && list.size() > 0){
			//获取第一条记录即可
			dispHis = (DispatchManagerHis)list.get(0);
		}
		return dispHis;
	}
	
	/**
	 *  重写 修改字段值
	 *  时间类型特殊处理
	 *  
	 * @param <T>
	 * @param prop
	 * @param baseBean
	 * @param index
	 * @param pstmt
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws SQLException
	 */
	protected <T extends BaseBean> int setFieldsValue(
			PropertyDescriptor prop,
			T baseBean,
			int index,
			PreparedStatement pstmt)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SQLException {
		// Binds one property at index and returns the next free index; nothing is bound and index
		// comes back unchanged when the value is null, isAppendEffectDate rejects the property, or
		// no column name is found.
		Object value = prop.getReadMethod().invoke(baseBean);
		if (value != null
				&& DaoAssistance
						.isAppendEffectDate(baseBean, prop.getName())) {
			String columnName = "";
			try {
				// getColumnNameByProperty already returns an empty string for names with no
				// DispatchHisColumnName constant, which skips the property below.
				columnName = sqlbuilder.getColumnNameByProperty(
						dbNameResolver,prop.getName());
			} catch (Exception ex) {
				logger.log(ex.getMessage(), ex);
			}

			if (!"".equals(columnName)) {
				if (prop.getName().toUpperCase().startsWith("D_")) {
					if (java.sql.Date.class.equals(prop.getPropertyType())) {
						pstmt.setObject(index, value);
					} else if (java.util.Date.class.equals(prop.getPropertyType())) {
						// D_EXECUTE_DATE keeps its time of day as a Timestamp; other
						// java.util.Date properties are cut to java.sql.Date.
						if (prop.getName().equalsIgnoreCase("D_EXECUTE_DATE")) {
							
							pstmt.setTimestamp(index,new Timestamp(((java.util.Date) value).getTime()));
						} else {
							pstmt.setObject(index,new java.sql.Date(((java.util.Date) value).getTime()));
						}

					} else if (Timestamp.class.equals(prop.getPropertyType())) {
						pstmt.setObject(index, value);
					} else {
						// Any other D_ type is parsed from toString as yyyy-MM-dd, and an empty
						// string binds SQL NULL.
						if (!value.equals("")) {
							pstmt.setDate(
									index,
									new java.sql.Date(DateUtil
											.stringtoDate(
													value.toString(),
													"yyyy-MM-dd")
											.getTime()));
						} else {
							pstmt.setDate(index, null);
						}
					}
				} else if (prop.getName().toUpperCase().startsWith("N_")) {
					if (BigDecimal.class.isAssignableFrom(prop.getPropertyType())) {
						// 数字类型转成字符串
						pstmt.setObject(
								index,
								((BigDecimal) value).stripTrailingZeros()
										.toPlainString());
					} else {
						pstmt.setObject(index, value);
					}
				} else {
					if (value.getClass().equals(java.util.Date.class)) {
						pstmt.setObject(index, new java.sql.Date(
								((java.util.Date) value).getTime()));
					} else {
						pstmt.setObject(index, value);
					}
				}
				index = index + 1;
			}
		}
		return index;
	}
}
