/*
 * Data access for workflow tasks. It locks and unlocks tasks, records countersign results, changes
 * a task's degree and runs the date-ranged queries behind the process command monitor. Every
 * method borrows a fresh connection with loadNewConnection, gets its SQL from the injected builder
 * cast to TaskSqlBuilder (or from an inline string), binds parameters by position, and closes the
 * result set, statement and connection in its finally block. Most methods log any exception and
 * return a default value: an empty list, 0, true, an empty bean or "failed". Only getWFTask and
 * upOrDegradeTaskDegree wrap failures in DataAccessException instead. The two date-list queries
 * run a second query and attach matching history rows to each task.
 */
package com.brabelor.uco.workflow.task.workflow.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.WFTaskHandleHistory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state of its own beyond what GeneralDao provides (sqlbuilder, logger, dbNameResolver),
 * so each call is independent and opens and releases its own connection.
 */
public class TaskDao extends GeneralDao {
	
	/**
	 * Every query method casts sqlbuilder to TaskSqlBuilder, so the builder passed here must be
	 * one; otherwise each call ends in a ClassCastException that the catch blocks log or wrap.
	 */
	public TaskDao(DbPool dbPool, SQLBuilder sqlbuilder) {
		super(dbPool, sqlbuilder);
	}
	/**
	 * 根据task ID和流程实例ID 更新任务的lock 锁定状态
	 * @param taskId
	 * @param procInstId
	 */
	public void setTaskUnLocked(String taskId, String procInstId){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			// The update runs on its own connection; whether it is committed depends on how the
			// pool hands out connections, which this method does not control.
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder) sqlbuilder).buildTaskUnLockedSql();
			pstmt = conn.prepareStatement(sql);
			// Parameter order follows the builder's SQL: the task id is bound first, then the
			// process instance id.
			pstmt.setString(1, taskId);
			pstmt.setString(2, procInstId);
			pstmt.executeUpdate();
		} catch (Exception e){
			// Failures are only logged, so callers cannot tell whether the unlock happened.
			logger.error(e.getMessage());
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	/**
	 * 检测一个任务是否已经被锁定
	 * @param taskId
	 * @param procInstId
	 */
	public boolean whetherTaskIsLockedByOthers(String taskId, String procInstId){
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Starts at 0 so that a failure anywhere in the try block leaves the count at 0, which the
		// check below reads as "locked by others".
		int affectCount = 0;
		try{
			conn = loadNewConnection();
			// The lock test is done by an UPDATE rather than a SELECT, so checking and taking the
			// lock happen in one statement; the affected-row count tells which case occurred.
			String sql = ((TaskSqlBuilder) sqlbuilder).buildUpdateLockStatusSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, taskId);
			pstmt.setString(2, procInstId);
			affectCount = pstmt.executeUpdate();
		} catch (Exception e){
			logger.error(e.getMessage());
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// Exactly one updated row means this call took the lock, so the task is not held by
		// someone else and the method returns false. A count of 0, any count above 1, or an
		// exception all return true.
		if(1 == affectCount)
			return false;
		else
			return true;
	}
	/**
	 * 查询流程中节点的处理情况
	 * 审核，审核成功，审核失败等
	 * @param procInstId
	 * @return List<BasePojo>
	 */
	public List<BasePojo> queryWFTaskHandleHistory(String procInstId){
		// Created before the try block so that an error part-way through still returns the rows
		// read so far instead of null.
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt =  null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder)sqlbuilder).buildQueryWFTaskHandleHistory();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, procInstId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				WFTaskHandleHistory temp = new WFTaskHandleHistory();
				temp.setHandleDate(rs.getString("C_UPDATE_TIME"));
				
				String exceptionInfo = rs.getString("C_NODE_EXCEPTION_TEXT");
				String reason = rs.getString("C_REASON");
				String handleResult = rs.getString("C_HANDLE_RESULT");
				// When the node recorded exception text but no handle result, the exception text
				// stands in as the reason and the result is set to "异常". For example, exception
				// "timeout" with an empty result gives reason "timeout" and result "异常". A row
				// that has both keeps its own reason and result.
				if (!StringUtil.IsNullOrEmpty(exceptionInfo) && StringUtil.IsNullOrEmpty(handleResult)) {
					reason = exceptionInfo;
					handleResult = "异常";
				}
				
				temp.setReason(reason);
				temp.setHandleResult(handleResult);
				
				String updateBy = rs.getString("C_UPDATE_BY");
				String sponsor = rs.getString("c_Sponsor");
				// The promoter is the sponsor column unless StringUtil.IsNullOrEmptyT judges it
				// empty, in which case the last updater is used instead.
				temp.setPromoter(StringUtil.IsNullOrEmptyT(sponsor) ? updateBy : sponsor);
				
				temp.setTaskName(rs.getString("name_"));
				temp.setProcessCode(rs.getString("C_PROCESS_CODE"));
				temp.setProcInstId(rs.getString("PROC_INST_ID"));
				temp.setTaskId(rs.getString("TASKID"));
				temp.setTaskKey(rs.getString("taskKey"));
				temp.setHandler(rs.getString("c_Handle_By"));
				
				list.add(temp);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return list;
	}
	
	/**
	 * 根据taskId和流程实例ID去查询任务bean
	 * @param taskId
	 * @param procInstId
	 */
	public List<WFTaskInfo> queryWFTaskInfoByTaskIdAndProcInstId(String taskId, String procInstId){
		Connection conn =null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WFTaskInfo> wfTaskInfoList = new ArrayList<WFTaskInfo>();
		try{
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder) sqlbuilder).queryWFTaskByTaskIdAndProcInstIdSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, taskId);
			pstmt.setString(2, procInstId);
			rs = pstmt.executeQuery();
			// Mapping columns to WFTaskInfo fields is left to ResultSetTools, which is built from
			// the DAO's name resolver and SQL builder; the returned list replaces the empty one
			// created above.
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver,
					sqlbuilder);
			wfTaskInfoList = rsTools.getBeanList(WFTaskInfo.class, rs);			
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return wfTaskInfoList;		
	}
	
	/**
	 * @param paraMap
	 * beginDate : 流程开始时间
	 * endDate : 流程结束时间
	 * degree : 流程类型,0:标示查询普通流程实例表的数据 其它:查询流程模版表中的数据
	 * returns 流程命令监控主界面显示项数量
	 */
	public int queryCount(HashMap<String,Object> paraMap){
		int count = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			List<String> parList = new ArrayList<String>();
			// Only the presence of the DEGREE key matters here; its value is never bound, so the
			// builder's SQL must hold just the two date placeholders either way.
			if(paraMap.containsKey("DEGREE")){
				parList.add("DEGREE");
			}
			String sql = ((TaskSqlBuilder)sqlbuilder).getQueryConditionCountSql(parList);
			pstmt = conn.prepareStatement(sql);
			// BEGINDATE and ENDDATE must both be in the map, in upper case. A missing key throws
			// NullPointerException, which is caught and gives a count of 0.
			pstmt.setString(1, paraMap.get("BEGINDATE").toString());
			pstmt.setString(2, paraMap.get("ENDDATE").toString());
			rs = pstmt.executeQuery();
			logger.log(sql);
			// The loop keeps the first column of the last row, so the result matches the count
			// only when the SQL returns a single row.
			while(rs.next()){
				count = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
	}
	
	/**
	 * 设置SQL中条件字段和字段值
	 * @param whereSqlBuf 所属的SQL脚本变量名称
	 * @param paraNameList 字段名称列表
	 * @return StringBuffer	sql脚本
	 */
	private StringBuffer setWhereSQLP(StringBuffer whereSqlBuf, List<String> paraNameList){
		// The leading " AND " joins these conditions to the caller's "WHERE 1 = 1". Each
		// recognised field then adds its own trailing " AND ".
		whereSqlBuf.append(" AND ");
		// Placeholders are appended in list order, and getWFTaskInfosByDateCondition binds values
		// in that same order from index 3. Reordering the list in only one place would misalign
		// the parameters. Names not matched here add nothing.
		for(String fieldedName : paraNameList){
			if(fieldedName.equalsIgnoreCase("C_NODE_CODE")){
				whereSqlBuf.append("C_NODE_CODE = ? AND ");
			} else if(fieldedName.equalsIgnoreCase("C_PROCESS_CODE")){
				whereSqlBuf.append("C_PROCESS_CODE = ? AND ");
			} else if(fieldedName.equalsIgnoreCase("c_TASK_NAME")){
				whereSqlBuf.append("c_TASK_NAME = ? AND ");
			} else if(fieldedName.equalsIgnoreCase("C_HANDLE_BY")){ 
				whereSqlBuf.append(" C_HANDLE_BY = ? AND ");
			} else if(fieldedName.equalsIgnoreCase("C_PROCESS_THEME")){
				// The theme is matched with LIKE, so any wildcards must already be in the value
				// supplied in paraMap.
				whereSqlBuf.append(" C_PROCESS_THEME LIKE ? AND ");
			} else if(fieldedName.equalsIgnoreCase("ARRAY_C_PROCESS_INST_CODE")){
				// 防止 IN 长度超过限制
				whereSqlBuf.append(" C_PROCESS_INST_CODE IN(SELECT * FROM table(?)) AND ");
			}
		}
		// This check always passes, since " AND " was appended above. The trailing separator left
		// by the loop is handed to StringUtil.delLastSplitMark, for example " AND C_NODE_CODE = ?
		// AND  C_PROCESS_THEME LIKE ? AND ".
		if(whereSqlBuf.length() > 0){
			StringUtil.delLastSplitMark(whereSqlBuf, " AND ");
		}
		return whereSqlBuf;
	}
	
	/**
	 * 过滤条件
	 * 该查询条件适用的字段
	 * @param paraNameList
	 */
	private void filter(List<String> paraNameList){
			// Whitelist of condition keys that setWhereSQLP knows how to render. The match is by
			// exact, case-sensitive String.equals, so a key such as "c_node_code" is dropped here
			// even though setWhereSQLP compares case-insensitively.
			List<String> ruleList = new ArrayList<String>() {
				{
					add("C_NODE_CODE");
					add("C_NODE_CODE");
					add("C_PROCESS_CODE");
					add("C_TASK_NAME");
					add("C_HANDLE_BY");
					add("C_PROCESS_THEME");
					add("ARRAY_C_PROCESS_INST_CODE");
				}
			};
			paraNameList.size();
			
			// Removes entries through the iterator because removing from the list inside a
			// for-each loop would throw ConcurrentModificationException. The caller's list is
			// changed in place.
			Iterator<String> it = paraNameList.iterator();
			while(it.hasNext()){
				String param = it.next();
				if(!ruleList.contains(param)){
					it.remove();
				}
			}
			
	}
	/**
	 * 根据日期限制查询流程命令
	 *
	 * @param startdate 开始日期
	 * @param enddate 结束日期
	 * @param degree  流程类型
	 * @param page    分页参数
	 * @param flag  标示
	 * @param paraMap 查询条件
	 * 			C_NODE_CODE : 当前节点编号
	 * 			C_PROCESS_CODE : 流程模版编号
	 * 			C_TASK_NAME : 当前节点名称
	 * 			C_HANDLE_BY : 当前处理人
	 * 			C_PROCESS_THEME : 流程主题(模糊查询)
	 * 			ARRAY_C_PROCESS_INST_CODE : 流程流水号列表
	 * @return List<WFTaskInfo>
	 */
	public List<WFTaskInfo> getWFTaskInfosByDateCondition(String startdate, String enddate,
			String degree,PageInation page, boolean flag,HashMap<String,Object> paraMap) {
		List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		// Both the list of names and the filtering are done before the SQL is built, so only
		// whitelisted keys become placeholders and bound values.
		List<String> paraNameList = getParaName(paraMap);
		filter(paraNameList);
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			List<String> parList = new ArrayList<String>();
			// A null or empty degree leaves parList empty. Only DEGREE's presence is passed to the
			// builder, and the degree value itself is never bound.
			if (null != degree && !"".equalsIgnoreCase(degree)) {
				parList.add("DEGREE");
			}
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfosSql(flag,parList);
			
			//加入查询条件
			sql="SELECT * FROM ("+sql+") WHERE 1 = 1  ";
			StringBuffer sb = new StringBuffer(sql);
			setWhereSQLP(sb, paraNameList);
			sql = sb.toString();
			
			// Paging is applied after the conditions are added, so the page is taken from the
			// filtered rows rather than from the whole date range.
			if (null != page) {
				sql = this.buildPagingSql(sql, page);
			}
			pstmt = conn.prepareStatement(sql);
			// The two dates take positions 1 and 2, so the builder's SQL must contain exactly two
			// placeholders ahead of the appended conditions. Condition values start at 3.
			pstmt.setString(1, startdate);
			pstmt.setString(2, enddate);
			
			if(sql.indexOf("?") > -1){
				int index = 3;
				for(String valueFieldName : paraNameList){
					if("N_CHECK_STATE".equalsIgnoreCase(valueFieldName) ||
							"QUERY_SOURCE".equalsIgnoreCase(valueFieldName) ||
							"N_AUTHORG".equalsIgnoreCase(valueFieldName)){
						continue;
					} else{
						if(valueFieldName.startsWith("ARRAY_")){
							// ARRAY_ keys are converted with String.valueOf and
							// OraDbTool.sqlOverLongCondition into a SQL array, which fills the
							// table(?) placeholder written by setWhereSQLP.
							pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
						}else{
							Object paraValue = paraMap.get(valueFieldName);
							// A java.util.Date value is bound through setDate as a java.sql.Date
							// built from the same millisecond value. Any other value goes to
							// setObject and is left to the driver to convert.
							if(paraValue instanceof Date){
								java.sql.Date dateValue = new java.sql.Date(((Date)paraValue).getTime());
								pstmt.setDate(index, dateValue);
							}else{
								pstmt.setObject(index, paraValue);
							}
						}
						// The index advances only for values actually bound, keeping it in step
						// with the placeholders setWhereSQLP wrote for the same names.
						index++;
					}
				}
			}
			
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			while (rs.next()) {
				WFTaskInfo taskInfo = new WFTaskInfo();
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_DEF_ID(rs.getString("C_PROCESS_DEF_ID"));// 流程定义ID
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setC_HANDLE_BY(rs.getString("C_HANDLE_BY"));
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				tasks.add(taskInfo);
			}
			
			// The history query is skipped when the main query returned nothing, so an empty date
			// range costs one round trip instead of two.
			if(!tasks.isEmpty()){
				String sql2 = ((TaskSqlBuilder)sqlbuilder).getTaskInfoSql();
				// The first result set and statement are closed before the variables are reused
				// for the second query. Otherwise the finally block would close only the second
				// pair and the first would stay open.
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				pstmt = conn.prepareStatement(sql2);
				// No parameters are bound, so this query returns every row the builder's SQL
				// selects, not just rows for the tasks found above.
				rs = pstmt.executeQuery();
				logger.debug(sql2);
				List<TaskInfo> taskinfos = new ArrayList<TaskInfo>();
				while (rs.next()) {
					TaskInfo taskInfo = new TaskInfo();
					taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
					taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
					taskInfo.setC_PROCESS_INST_CODE(
							rs.getString("C_PROCESS_INST_CODE"));// 流程or任务实例的ID
					taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程or任务的主键ID
					taskInfo.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));// 操作意见
					taskInfo.setModifier(rs.getString("C_USER_NAME"));// 修改人
					taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
					taskInfo.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
					taskInfo.setC_TASK_STATUS_NAME(rs.getString("C_STATUS_NAME"));
					taskinfos.add(taskInfo);
				}
				
				// Each task gets its history by a nested scan over all history rows, matching both
				// process code and instance code case-insensitively. For example, 50 tasks and
				// 2000 rows give 100000 comparisons. A task with a null process or instance code
				// throws NullPointerException, which ends the loop and returns the tasks with only
				// part of their histories set.
				for(WFTaskInfo task : tasks){
					List<TaskInfo> taskinfocorrent = new ArrayList<TaskInfo>();
					for(TaskInfo taskInfo : taskinfos){
						if(task.getC_PROCESS_CODE().equalsIgnoreCase(taskInfo.getC_PROCESS_CODE())
						&& task.getC_PROCESS_INST_CODE().equalsIgnoreCase(taskInfo.getC_PROCESS_INST_CODE())){
							taskinfocorrent.add(taskInfo);
						}
					}
					task.setHisTasks(taskinfocorrent);
				}
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tasks;
	}
	/**
	 * 根据日期限制查询流程命令
	 *
	 * @param startdate 开始日期
	 * @param enddate 结束日期
	 * @param degree  流程类型
	 * @param page 分页参数
	 * @param flag
	 */
	public List<WFTaskInfo> getWFTaskInfosByDate(String startdate, String enddate,
			String degree,PageInation page, boolean flag) {
		List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			List<String> parList = new ArrayList<String>();
			// Same DEGREE rule as in the conditional query: only its presence reaches the builder,
			// and the value is not bound.
			if (null != degree && !"".equalsIgnoreCase(degree)) {
				parList.add("DEGREE");
			}
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfosSql(flag,parList);
			// With no conditions to add, paging wraps the builder's SQL directly.
			if (null != page) {
				sql = this.buildPagingSql(sql, page);
			}
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, startdate);
			pstmt.setString(2, enddate);
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			while (rs.next()) {
				WFTaskInfo taskInfo = new WFTaskInfo();
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_DEF_ID(rs.getString("C_PROCESS_DEF_ID"));// 流程定义ID
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setC_HANDLE_BY(rs.getString("C_HANDLE_BY"));
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				tasks.add(taskInfo);
			}
			
			// The history attachment below works the same way as in getWFTaskInfosByDateCondition:
			// the first statement is closed, every history row is loaded, then rows are matched
			// per task on process code and instance code.
			if(!tasks.isEmpty()){
				String sql2 = ((TaskSqlBuilder)sqlbuilder).getTaskInfoSql();
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				pstmt = conn.prepareStatement(sql2);
				rs = pstmt.executeQuery();
				logger.debug(sql2);
				List<TaskInfo> taskinfos = new ArrayList<TaskInfo>();
				while (rs.next()) {
					TaskInfo taskInfo = new TaskInfo();
					taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
					taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
					taskInfo.setC_PROCESS_INST_CODE(
							rs.getString("C_PROCESS_INST_CODE"));// 流程or任务实例的ID
					taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程or任务的主键ID
					taskInfo.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));// 操作意见
					taskInfo.setModifier(rs.getString("C_USER_NAME"));// 修改人
					taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
					taskInfo.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
					taskInfo.setC_TASK_STATUS_NAME(rs.getString("C_STATUS_NAME"));
					taskinfos.add(taskInfo);
				}
				
				for(WFTaskInfo task : tasks){
					List<TaskInfo> taskinfocorrent = new ArrayList<TaskInfo>();
					for(TaskInfo taskInfo : taskinfos){
						if(task.getC_PROCESS_CODE().equalsIgnoreCase(taskInfo.getC_PROCESS_CODE())
						&& task.getC_PROCESS_INST_CODE().equalsIgnoreCase(taskInfo.getC_PROCESS_INST_CODE())){
							taskinfocorrent.add(taskInfo);
						}
					}
					task.setHisTasks(taskinfocorrent);
				}
			}
			
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tasks;
	}

	/**
	 * 根据任务编号查询流程命令
	 *
	 * @param taskCode 任务编号
	 */
	public WFTaskInfo getWFTaskInfosById(String taskCode) {
		// A bean is created up front, so a task code with no rows returns an empty WFTaskInfo
		// rather than null. Callers must check its fields, not test for null.
		WFTaskInfo taskInfo = new WFTaskInfo();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfoByIdSql();
			pstmt = conn.prepareStatement(sql);
			
			pstmt.setString(1, taskCode);
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			// Each row overwrites the same bean, so if the SQL returns several rows the last one
			// wins.
			while (rs.next()) {
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				//流程类型
				taskInfo.setC_Biz_Type(rs.getString("C_BIZ_TYPE"));
				taskInfo.setC_Biz_Type_Name(rs.getString("C_BIZ_TYPE_NAME"));
				//操作按钮
				taskInfo.setC_Btn_Code(StringUtil.IsNullOrEmptyT(rs.getString("C_BTN_CODE")) ? "CHK" : rs.getString("C_BTN_CODE"));
				taskInfo.setC_Btn_Name(StringUtil.IsNullOrEmptyT(rs.getString("C_BTN_NAME")) ? "审核" : rs.getString("C_BTN_NAME"));
				
				taskInfo.setC_Sponsor(rs.getString("C_SPONSOR"));
				//当前处理人
				taskInfo.setCurrentHandler(rs.getString("currentHandler"));
				
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return taskInfo;
	}
	

	
	/**
	 * 根据日期限制查询流程命令
	 *
	 * @param date 日期
	 */
	public List<WFTaskInfo> getWFTaskInfosUnionByDate(String date) {
		List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfosForUnionSql();
			pstmt = conn.prepareStatement(sql);
			// Only the single date is bound, so the SQL from getWFTaskInfosForUnionSql() must hold
			// exactly one placeholder.
			pstmt.setString(1, date);
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			while (rs.next()) {
				WFTaskInfo taskInfo = new WFTaskInfo();
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				// Unlike the other list queries, this one also fills the process type, sponsor and
				// handler from the columns TASK_TYPE_NAME, SPONSOR and HANDLER_BY.
				taskInfo.setC_Process_Type(rs.getString("TASK_TYPE_NAME"));
				taskInfo.setC_Sponsor(rs.getString("SPONSOR"));
				taskInfo.setC_HANDLE_BY(rs.getString("HANDLER_BY"));
				tasks.add(taskInfo);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tasks;
	}
	
	/**
	 * 根据日期查询日历对象
	 * @param startdate
	 * @param enddate
	 */
	public List<String> getCalendarValuesByDate(String startdate, String enddate){
		List<String> values = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			// The builder is called with false and an empty list, so no DEGREE condition is
			// requested. The SQL is expected to take just the two date placeholders bound below.
			String sql = ((TaskSqlBuilder)sqlbuilder).getCalendarValuesSql(false, new ArrayList<String>(){});
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, startdate);
			pstmt.setString(2, enddate);
			rs = pstmt.executeQuery();
			logger.debug(sql);
			while(rs.next()){
				// Only START_TIME is collected, one string per row in result order, and duplicates
				// are kept.
				String time = rs.getString("START_TIME");
				values.add(time);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return values;
	}
	/**
	 * Records a countersign result for one task and returns "success" or "failed" rather than
	 * throwing. The updater is the user code from the current request context, so a missing
	 * context also ends in "failed".
	 */
	public String updateCounterSignTaskInfo(String taskId, String handleResult, String reason){
		Connection conn = null;
		PreparedStatement pstmt = null;
		String result = "success";
		try{
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder)sqlbuilder).buildUpdateCounterSignTaskInfo();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, handleResult);
			pstmt.setString(2, reason);
			// Read inside the try block, so a failure to get the logged-in user is caught and
			// reported as "failed" like a database error.
			LoggingInfo loginInfo = ContextFactory.getContext().getLogInfo();
			
			pstmt.setString(3, loginInfo.getLoggingUserCode());
			pstmt.setString(4, taskId);
			// The affected-row count is not checked, so an unknown task id still returns
			// "success".
			pstmt.executeUpdate();
		}catch(Exception e){
			logger.error(e.getMessage());
			result = "failed";
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 根据日期限制查询流程命令
	 *
	 * @param date 日期
	 */
	public List<WFTaskInfo> getWFTaskInfosUnionByDate(String date, 
			String referenceDate, String type) {
		List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// The type goes to the builder to shape the SQL, while referenceDate and date are
			// bound as parameters 1 and 2, in that order.
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfosForUnionSql(type);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, referenceDate);
			pstmt.setString(2, date);
			
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			while (rs.next()) {
				WFTaskInfo taskInfo = new WFTaskInfo();
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				taskInfo.setC_Process_Type(rs.getString("TASK_TYPE_NAME"));
				// This overload fills the sponsor but not the handler, unlike the single-date
				// overload.
				taskInfo.setC_Sponsor(rs.getString("SPONSOR"));
				tasks.add(taskInfo);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tasks;
	}
	/**
	 * 根据日期限制查询流程命令
	 *
	 * @param date 日期
	 */
	public List<WFTaskInfo> getWFTaskInfosUnionByDateAndStatus(String date, String status) {
		List<WFTaskInfo> tasks = new ArrayList<WFTaskInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// Only the date is bound as parameter 1.
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskInfosForUnionByDataAndStatusSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, date);
			rs = pstmt.executeQuery();
			logger.log("query WFTaskInfo sql script:{}",sql);
			while (rs.next()) {
				WFTaskInfo taskInfo = new WFTaskInfo();
				taskInfo.setBusinessKeys(rs.getString("C_BUSINESS_KEY"));
				taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE")); // 节点编号
				taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE")); // 流程模板编号
				taskInfo.setC_PROCESS_DEF_CODE(
						rs.getString("C_PROCESS_DEF_CODE"));// 业务流程模板编号
				taskInfo.setC_PROCESS_INST_CODE(
						rs.getString("C_PROCESS_INST_CODE"));// 流程实例的编号
				taskInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME")); // 流程主题
				taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE")); // 流程命令的主键ID
				taskInfo.setC_TASK_NAME(rs.getString("c_TASK_NAME"));
				taskInfo.setFunCode(rs.getString("FUNCODE"));
				taskInfo.setModifier(rs.getString("C_UPDATE_BY"));// 修改人
				taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME")); // 修改(进行)时间
				taskInfo.setBeginDate(rs.getString("START_TIME")); // 流程开始时间
				taskInfo.setEndDate(rs.getString("END_TIME")); // 流程结束时间
				taskInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
				taskInfo.setC_POST_USER(rs.getString("c_POST_USER"));
				taskInfo.setC_Process_Type(rs.getString("TASK_TYPE_NAME"));
				tasks.add(taskInfo);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return tasks;
	}
	/**
	 * Looks up tasks for one process code and a set of business keys, reading columns by position
	 * 1 to 7, so the select list in getWFTaskSql must keep that order. Errors are rethrown as
	 * DataAccessException instead of being logged.
	 */
	public List<WFTaskInfo> getWFTask(String processCode, List<String> businessKeys){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<WFTaskInfo> result = new ArrayList<WFTaskInfo>();
		try{
			conn = loadNewConnection();
			String sql = ((TaskSqlBuilder)sqlbuilder).getWFTaskSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			// The keys are bound as one SQL array built by OraDbTool.sqlOverLongCondition, so the
			// key count does not change the statement text. A null list throws
			// NullPointerException, which is wrapped below.
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(businessKeys.toArray(new String[businessKeys.size()]), conn));
			rs = pstmt.executeQuery();
			while(rs.next()){
				WFTaskInfo task = new WFTaskInfo();
				task.setBusinessKeys(rs.getString(1));
				task.setC_PROCESS_CODE(rs.getString(2));
				task.setC_PROCESS_DEF_CODE(rs.getString(3));
				task.setC_PROCESS_INST_CODE(rs.getString(4));
				task.setC_NODE_CODE(rs.getString(5));
				task.setC_TASK_CODE(rs.getString(6));
				task.setN_PROCESS_DEGREE(rs.getInt(7));
				result.add(task);
			}
		} catch (Exception ex){
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	/**
	 * 根据任务流水号升级或者降级任务等级
	 * @param degree -- 升级或降级等级
	 * @param taskInstCode -- 任务实例流水号 
	 */
	public void upOrDegradeTaskDegree(int degree, String taskInstCode){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = loadNewConnection();
			// Writes the given value as the new degree; it does not add to or subtract from the
			// stored degree. A task code that matches no row changes nothing and raises no error.
			String sql="UPDATE T_S_WF_TASK_INFO T SET T.N_PROCESS_DEGREE = ? WHERE T.C_TASK_CODE = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, degree);
			pstmt.setString(2, taskInstCode);
			pstmt.executeUpdate();
		} catch(Exception ex){
			// Failures are wrapped and rethrown, so the caller learns that the degree was not
			// changed.
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 *根据流程实例ID 查询流程类型
	 * @param procInstId
	 */
	public String getCheckProcessBizTypeByProcInstId(String procInstId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String bizTypeName = null;
		try{
			conn = loadNewConnection();
			// The process code is joined to the check-process table, and DISTINCT folds repeated
			// instance rows into one per business type name.
			String sql="SELECT DISTINCT T1.C_BIZ_TYPE_NAME "
					 + "FROM T_S_WF_CHECK_PROCESS_INFO T1, T_S_WF_TASK_INFO T2 "
					 + "WHERE T1.C_PROCESS_CODE = T2.C_PROCESS_CODE AND T2.C_PROCESS_INST_CODE = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, procInstId);
			rs = pstmt.executeQuery();
			
			// If an instance maps to more than one distinct name, the last row read is returned.
			// No rows give null.
			while(rs.next()){
			 bizTypeName = rs.getString("C_BIZ_TYPE_NAME");
			}

		}catch(Exception ex){
    		logger.error(" getCheckProcessBizTypeByProcInstId 出错:",ex);
    		// Returning here still runs the finally block, so resources are released and the
    		// caller gets null, or the value read before the failure.
    		return bizTypeName;
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return bizTypeName;
	}
}
