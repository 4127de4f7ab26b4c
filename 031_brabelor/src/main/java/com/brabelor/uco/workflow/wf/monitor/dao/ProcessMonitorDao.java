/*
 * Reads workflow monitoring data over JDBC and deletes node-exception and scheduler-lock rows. The
 * data covers process instance status, node status, task history, process variables and node
 * exception records, drawn from the act_hi_* history tables, T_S_WF_NODE_EXCEPTIONS and SQL
 * produced by the inherited sqlbuilder cast to ProcessMonitorSqlBuilder. Each method binds
 * positional parameters, maps rows onto POJOs or maps, and closes its result set and statement in
 * finally. Every method except the two deleteNodeException overloads opens its own connection with
 * loadNewConnection and releases it in finally; those two run on a caller-supplied connection and
 * leave commit and closing to the caller. On failure a method either logs and returns an empty or
 * default value, or logs and rethrows DataAccessException, so callers must know which kind they
 * call.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiProcinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ActHiVarinst;
import com.brabelor.uco.workflow.support.task.workflow.pojo.ProcessInstanceTaskNode;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.ProcessMonitorInfo;
import com.brabelor.uco.workflow.support.wf.monitor.pojo.TaskInstanceInfo;
import com.brabelor.uco.workflow.wf.util.CommonHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 流程监控
 */
public class ProcessMonitorDao extends GeneralDao {

    /**
     * 节点状态：异常
     */
    private static final String NODE_STATUS_ERROR = "10";

    /**
     * @param dbPool dbPool
     * @param sqlBuilder sqlBuilder
     */
    public ProcessMonitorDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        // Hands both collaborators to GeneralDao. Most query methods below cast the inherited
        // sqlbuilder to ProcessMonitorSqlBuilder, so a builder of any other type makes them throw
        // ClassCastException inside their try blocks, where it is logged or wrapped like any other
        // query failure.
        super(dbPool, sqlBuilder);
    }

    /**
     * @param procInstId procInstId
     * @param curNodeCode curNodeCode
     * @param targetNodeCode targetNodeCode
     * @param conn conn
     * @return String
     */
    public String deleteNodeException(String procInstId, String curNodeCode, String targetNodeCode,
            Connection conn) {
        // Runs on the caller's connection: only the statement is closed in finally and no commit
        // is issued here, so the delete becomes durable only when the caller commits or the
        // connection is in auto-commit mode.
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // Deletes exception rows of one instance for two node codes in one statement; if
            // curNodeCode equals targetNodeCode the IN list just repeats the code, and a node
            // without an exception row deletes nothing and still counts as success.
            sql = "DELETE FROM T_S_WF_NODE_EXCEPTIONS WHERE C_PROCESS_INST_CODE=? AND C_NODE_CODE in (?, ?) ";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            pstmt.setString(2, curNodeCode);
            pstmt.setString(3, targetNodeCode);
            pstmt.execute();
            // The literal "success" is the only value this method returns; every failure leaves
            // through the DataAccessException below instead of a different return string.
            return "success";
        } catch (Exception ex) {
            // Only the message text is logged; the full cause travels inside the
            // DataAccessException to the caller, which owns the connection and any rollback.
            logger.error(ex.getMessage());
            throw new DataAccessException("删除流程节点异常信息失败! ", ex);
        } finally {
            closeStatementFinal(pstmt);
        }
    }

    /**
     * 查询指定业务主键的已办
     * @param businessKey businessKey
     * @param processDfId processDfId
     * @return List<TaskInfo> businessKey对应的已办
     */
    public List<TaskInfo> findFinishedBusiness(String businessKey, String processDfId) {
        // Builds one TaskInfo per row of the finished-task query; parameter 1 is the business key
        // and parameter 2 the process definition id, in the order bound below.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<TaskInfo> resultList = new ArrayList<TaskInfo>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildQueryFinishedStaskInRunningInstSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, businessKey);
            pstmt.setString(2, processDfId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TaskInfo taskInfo = new TaskInfo();
                // The process code is copied from the argument rather than read from the row, so
                // every TaskInfo in the list carries the same processDfId.
                taskInfo.setC_PROCESS_CODE(processDfId);
                taskInfo.setC_PROCESS_INST_CODE(rs.getString("proc_inst_id_"));
                // c_user_name fills both operator and modifier, so for finished tasks those two
                // fields always hold the same value.
                taskInfo.setOperator(rs.getString("c_user_name"));
                taskInfo.setC_TASK_CODE(rs.getString("taskName"));
                taskInfo.setStartUseDate(rs.getDate("startTime"));
                taskInfo.setEndUseDate(rs.getDate("endTime"));
                taskInfo.setModifier(rs.getString("c_user_name"));
                taskInfo.setC_TASK_OPINIONS(rs.getString("c_handle_result"));
                resultList.add(taskInfo);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a failed query and a business key with no
            // finished tasks both return an empty list.
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resultList;
    }

    /**
     * 查询指定用户、流程的运行期任务
     * @param userCode userCode
     * @param processDfId processDfId
     * @return List<Map<String, TaskInfo>> 业务主键-任务信息map列表
     */
    public List<Map<String, TaskInfo>> findRunningBusiness(String userCode, String processDfId) {
        // Binds the user code first and the process definition id second; rows keep the order in
        // which the query returns them.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<Map<String, TaskInfo>> resultList = new ArrayList<Map<String, TaskInfo>>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildQueryRunningBusinessSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, userCode);
            pstmt.setString(2, processDfId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String businessKey = rs.getString("BUSINESS_KEY_");
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setC_PROCESS_CODE(processDfId);
                taskInfo.setC_PROCESS_INST_CODE(rs.getString("proc_inst_id_"));
                taskInfo.setOperator(rs.getString("c_user_name"));
                taskInfo.setC_TASK_CODE(rs.getString("taskName"));
                taskInfo.setStartUseDate(rs.getDate("start_date"));
                // Each row becomes its own one-entry map keyed by BUSINESS_KEY_, so a business key
                // with three running tasks appears in three separate maps rather than in one map;
                // a null key is still stored, since HashMap accepts it.
                Map<String, TaskInfo> map = new HashMap<String, TaskInfo>();
                map.put(businessKey, taskInfo);
                resultList.add(map);
            }
        } catch (Exception e) {
            // Failures are only logged; the caller receives whatever maps were built before the
            // error, often an empty list.
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resultList;
    }

    /**
     * 查询流程实例状态
     * @param procIsntId procIsntId
     * @return String 0-不存在，1-流程实例存在&&流程实例未结束，2-流程实例存在&&流程实例已结束，10-流程节点异常
     */
    public String queryProcInstStatusByProcInstId(String procIsntId) {
        // Status codes: "0" no row or query error, "1" running, "2" ended, "10" node exception.
        // Only the first row decides, because every branch inside the loop returns.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildQueryProcInstStatusSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procIsntId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String endTime = rs.getString("endTime");
                String c_process_code = rs.getString("c_process_code");
                // A non-empty c_process_code on the row is checked before the end time, so an
                // instance with a recorded node exception reports "10" even if it has already
                // ended.
                if (!StringUtil.IsNullOrEmptyT(c_process_code)) {
                    return NODE_STATUS_ERROR;
                }
                // With no exception code, an absent endTime gives "1" and a present one gives "2";
                // e.g. a row with endTime null and c_process_code null returns "1".
                if (StringUtil.IsNullOrEmptyT(endTime)) {
                    return "1";
                } else {
                    /* 若endTime已存在，返回 2 */
                    return "2";
                }
            }
        } catch (Exception e) {
            // A query failure is logged and falls through to "0", so callers cannot tell a
            // database error from an instance that does not exist.
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        /* 返回 0 */
        return "0";
    }

    /**
     * 查询流程实例是否流程运行结束
     * @param procIsntId procIsntId
     * @return boolean
     */
    public boolean isProcessInstFinished(String procIsntId) {
        // Reuses the SQL of queryProcInstStatusByProcInstId but ignores its exception column and
        // scans every row, so an instance with a node exception can report true here while the
        // status method reports "10".
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean finished = false;
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildQueryProcInstStatusSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procIsntId);
            rs = pstmt.executeQuery();
            // 任一记录存在结束时间即视为已结束
            while (rs.next()) {
                String endTime = rs.getString("endTime");
                if (!StringUtil.IsNullOrEmptyT(endTime)) {
                    finished = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Errors leave finished at false, the same answer as an instance that has not ended or
            // does not exist.
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return finished;

    }

    /**
     * @param procInstId procInstId
     * @return List<NodeStatus>
     */
    public List<NodeStatus> queryNodeStatusByProcInstId(String procInstId) {
        // The activity query takes the instance id twice, at parameters 1 and 2.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildQueryActInstInfoByProcInstId();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            pstmt.setString(2, procInstId);
            rs = pstmt.executeQuery();
            List<NodeStatus> nodeStatusList = new ArrayList<NodeStatus>();
            // Keyed by ACT_ID_: when an activity has several rows, for example a node visited
            // twice, the row read last replaces the earlier ones, and the returned list holds one
            // status per activity in HashMap order, not query order.
            Map<String, NodeStatus> tempMap = new HashMap<String, NodeStatus>();
            while (rs.next()) {
                NodeStatus status = new NodeStatus();
                status.setC_NODE_CODE(rs.getString("ACT_TYPE_"));
                String key = rs.getString("ACT_ID_");
                status.setC_NODE_KEY(key);

                // The three checks run in sequence and each overwrites the last, giving the
                // precedence exception "10" over ended "2" over started "1"; e.g. a row with start
                // time, end time and exception text ends as "10". A row with none of them leaves
                // C_STATUS unset by this method.
                if (rs.getDate("START_TIME_") != null) {
                    status.setC_STATUS("1");
                }
                if (rs.getDate("END_TIME_") != null) {
                    status.setC_STATUS("2");
                }
                if (StringUtils.isNotBlank(rs.getString("C_NODE_EXCEPTION_TEXT"))) {
                    status.setC_STATUS(NODE_STATUS_ERROR);
                }
                // 添加任务实例ID
                if (rs.getString("ID_") != null) {
                    status.setTaskInstId(rs.getString("ID_"));
                }

                String processCode = rs.getString("proc_def_id_");
                if (processCode != null) {
                    // Keeps the part of the definition id before the first colon, so
                    // "leave:3:1005" yields "leave"; an id without a colon makes substring throw,
                    // and the catch then turns the whole call into an empty list.
                    status.setC_PROCESS_CODE(processCode.substring(0,
                            processCode.indexOf(":")));
                }
                tempMap.put(key, status);
            }
            // Copies the map values into a new ArrayList, giving the caller a mutable list
            // detached from tempMap.
            nodeStatusList.addAll(tempMap.values());
            return nodeStatusList;
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        // Reached only after an exception; Collections.emptyList is immutable, so a caller that
        // adds to the result fails in this case.
        return Collections.emptyList();
    }

    /**
     * @param paraMap paraMap
     * @return int
     */
    public int queryCount(HashMap<String, Object> paraMap) {
        // Returns the first column of the count query and overwrites it on every row, so a
        // multi-row result yields the last row's value; no rows or any error leave 0.
        int count = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            ArrayList<String> paramsSql = new ArrayList<String>();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .getQueryConditionCountSql(paramsSql);
            pstmt = conn.prepareStatement(sql);
            // Only parameter 1 is bound, so the count SQL must have exactly one placeholder; a map
            // without C_PROCESS_CODE makes toString throw NullPointerException, which is logged
            // and leaves the count at 0.
            pstmt.setString(1, paraMap.get("C_PROCESS_CODE").toString());

            rs = pstmt.executeQuery();
            while (rs.next()) {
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
     * 获取流程实例
     * @param processCode processCode
     * @param processInstanceId processInstanceId
     * @return ProcessMonitorInfo
     */
    public ProcessMonitorInfo getProcessMonitorInfo(String processCode, String processInstanceId) {
        // Returns a new, empty ProcessMonitorInfo rather than null when no row matches or the
        // query fails, so callers have to test a field such as C_PROCESS_INST_CODE to detect
        // absence.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ProcessMonitorInfo pInfo = new ProcessMonitorInfo();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                            .getProcessMonitorInfosSqlByProcessCodeAndProcessInstanceId();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            pstmt.setString(2, processInstanceId);
            rs = pstmt.executeQuery();
            // Only the first matching row is mapped; any further rows are ignored.
            if (rs.next()) {
                pInfo.setBusinessKeys(rs.getString("BUSINESSKEYS"));
                pInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                pInfo.setC_PROCESS_DEF_CODE(rs.getString("C_PROCESS_DEF_CODE"));
                pInfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                pInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME"));
                pInfo.setFunCode(rs.getString("FUNCODE"));
                pInfo.setModifier(rs.getString("MODIFIER"));
                pInfo.setModifyDate(rs.getString("MODIFYDATE"));
                pInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
                pInfo.setStatus(rs.getString("STATUS"));
                // The process file column is read as a Blob and converted by
                // CommonHelper.readBlob; a failure there lands in the catch and leaves the object
                // partly filled.
                pInfo.setProcessFile(CommonHelper.readBlob(rs.getBlob("PROCESSFILE")));
                // hisTasks starts as an empty list so callers can append history tasks without a
                // null check; no task history is loaded by this method.
                pInfo.setHisTasks(new ArrayList<TaskInfo>());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return pInfo;
    }

    /**
     * @param paraMap paraMap
     * @param page page
     * @return List<ProcessMonitorInfo>
     */
    public List<ProcessMonitorInfo> getProcessMonitorInfos(HashMap<String, Object> paraMap,
            PageInation page) {
        // page is optional: with null the whole result is returned, otherwise buildPagingSql
        // rewrites the SQL before it is prepared.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ProcessMonitorInfo> processMonitorInfos = new ArrayList<ProcessMonitorInfo>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder).getProcessMonitorInfosSql();
            if (null != page) {
                sql = this.buildPagingSql(sql, page);
            }
            pstmt = conn.prepareStatement(sql);
            // Only parameter 1 is bound whether or not paging is applied, so the paged SQL must
            // not add placeholders of its own; a missing C_PROCESS_CODE key throws
            // NullPointerException, which is logged and yields an empty list.
            pstmt.setString(1, paraMap.get("C_PROCESS_CODE").toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ProcessMonitorInfo pInfo = new ProcessMonitorInfo();
                pInfo.setBusinessKeys(rs.getString("BUSINESSKEYS"));
                pInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                pInfo.setC_PROCESS_DEF_CODE(rs.getString("C_PROCESS_DEF_CODE"));
                pInfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                pInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME"));
                pInfo.setFunCode(rs.getString("FUNCODE"));
                pInfo.setModifier(rs.getString("MODIFIER"));
                pInfo.setModifyDate(rs.getString("MODIFYDATE"));
                pInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
                pInfo.setStatus(rs.getString("STATUS"));
                pInfo.setProcessFile(CommonHelper.readBlob(rs.getBlob("PROCESSFILE")));
                pInfo.setHisTasks(new ArrayList<TaskInfo>());
                processMonitorInfos.add(pInfo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return processMonitorInfos;
    }

    /**
     * 根据流程因子流程代码获取流程监控列表
     * @param processSet processSet
     * @return List<ProcessMonitorInfo> 监控信息
     */
    public List<ProcessMonitorInfo> getProcessMonitorListByProcessList(HashSet<String> processSet) {
        // Null or empty input returns null, not an empty list, unlike the other list readers here,
        // so callers must null-check this result.
        if (processSet == null || processSet.size() == 0) {
            return null;
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ProcessMonitorInfo> processMonitorInfos =
                new ArrayList<ProcessMonitorInfo>();
        try {
            conn = this.loadNewConnection();
            // The loop below binds exactly processSet.size() values, so the SQL built for that
            // size must hold the same number of placeholders; e.g. three codes bind parameters 1,
            // 2 and 3 in the set's iteration order.
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .getProcessMonitorInfoSqlByProcessList(processSet.size());
            pstmt = conn.prepareStatement(sql);
            int index = 1;
            for (String processCode : processSet) {
                pstmt.setString(index++, processCode);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ProcessMonitorInfo pInfo = new ProcessMonitorInfo();
                pInfo.setBusinessKeys(rs.getString("BUSINESSKEYS"));
                pInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                pInfo.setC_PROCESS_DEF_CODE(rs.getString("C_PROCESS_DEF_CODE"));
                pInfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                pInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME"));
                pInfo.setFunCode(rs.getString("FUNCODE"));
                pInfo.setModifier(rs.getString("MODIFIER"));
                pInfo.setModifyDate(rs.getString("MODIFYDATE"));
                pInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
                pInfo.setStatus(rs.getString("STATUS"));
                // Unlike the other monitor-info mappers, this one also fills the start and end
                // dates, read as strings.
                pInfo.setEndDate(rs.getString("endDate"));
                pInfo.setStartDate(rs.getString("startDate"));
                pInfo.setProcessFile(CommonHelper.readBlob(rs.getBlob("PROCESSFILE")));
                pInfo.setHisTasks(new ArrayList<TaskInfo>());
                processMonitorInfos.add(pInfo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return processMonitorInfos;
    }

    /**
     * @param processId processId
     * @return List<TaskInstanceInfo>
     */
    public List<TaskInstanceInfo> getTaskInstanceInfosById(String processId) {
        // The task-instance SQL takes the same process instance id three times, at parameters 1, 2
        // and 3.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<TaskInstanceInfo> taskInstanceInfos = new ArrayList<TaskInstanceInfo>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder).getTaskInstanceInfosByIdSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processId);
            pstmt.setString(2, processId);
            pstmt.setString(3, processId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TaskInstanceInfo taskInfo = new TaskInstanceInfo();
                taskInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                taskInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                taskInfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                taskInfo.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
                taskInfo.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
                taskInfo.setModifier(rs.getString("C_USER_NAME"));
                taskInfo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                taskInfo.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
                taskInfo.setC_TASK_STATUS_NAME(rs.getString("C_STATUS_NAME"));
                Date endDate = rs.getDate("END_TIME_");
                // 判断任务是否执行结束
                if (endDate == null) {
                    // 0 marks a task with no END_TIME_, 1 a task that has one; e.g. a row with
                    // END_TIME_ null becomes taskRunStatus 0.
                    taskInfo.setTaskRunStatus(0);
                } else {
                    taskInfo.setTaskRunStatus(1);
                }
                taskInstanceInfos.add(taskInfo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Unlike most readers in this class, failures are rethrown as DataAccessException
            // instead of returning a partial list.
            throw new DataAccessException(e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return taskInstanceInfos;
    }

    /**
     * 根据业务主键、流程代码获取正在运行中的任务信息
     * @param businessKey businessKey
     * @param processCode processCode
     * @return List<TaskInfo> taskInfos
     */
    public List<TaskInfo> getRunningTaskInfoByBizKeyAndProcCode(String businessKey,
            String processCode) {
        // Binds business key then process code; the taskCode column goes to the node code and the
        // taskId column to C_TASK_CODE, so C_TASK_CODE holds the taskId value here.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<TaskInfo> resultList = new ArrayList<TaskInfo>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildGetRunningTaskInfoByBizKeyAndProcCode();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, businessKey);
            pstmt.setString(2, processCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setC_PROCESS_CODE(processCode);
                taskInfo.setC_PROCESS_INST_CODE(rs.getString("proc_inst_id_"));
                taskInfo.setC_NODE_CODE(rs.getString("taskCode"));
                taskInfo.setC_TASK_CODE(rs.getString("taskId"));
                resultList.add(taskInfo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resultList;
    }

    /**
     * 根据业务主键、流程代码获取已经运行结束的任务信息
     * @param businessKey businessKey
     * @param processCode processCode
     * @return List<TaskInfo> taskInfos
     */
    public List<TaskInfo> getFinishedTaskInfoByBizKeyAndProcCode(String businessKey,
            String processCode) {
        // Same binding and column mapping as getRunningTaskInfoByBizKeyAndProcCode, but on the
        // finished-task SQL; errors are logged and give an empty list.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<TaskInfo> resultList = new ArrayList<TaskInfo>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildGetFinishedTaskInfoByBizKeyAndProcCode();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, businessKey);
            pstmt.setString(2, processCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setC_PROCESS_CODE(processCode);
                taskInfo.setC_PROCESS_INST_CODE(rs.getString("proc_inst_id_"));
                taskInfo.setC_NODE_CODE(rs.getString("taskCode"));
                taskInfo.setC_TASK_CODE(rs.getString("taskId"));
                resultList.add(taskInfo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resultList;

    }

    /**
     * 查询任务节点的历史参数变量
     * @param procInstId procInstId
     * @param taskId taskId
     * @return Map<String, String> 参数
     */
    public Map<String, String> queryTaskVarHistory(String procInstId, String taskId) {
        // Collects NAME_ to TEXT_ pairs; if the query returns the same NAME_ twice, the row read
        // last wins, and a row whose TEXT_ is null maps its name to null.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, String> result = new HashMap<String, String>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder).buildQueryTaskVarHistory();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            pstmt.setString(2, taskId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result.put(rs.getString("NAME_"), rs.getString("TEXT_"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 查询自定义表单
     * @param procInstId procInstId
     * @return Map<String, String> 参数
     */
    public Map<String, String> queryCustomFormHistory(String procInstId) {
        // Same name-to-text mapping as queryTaskVarHistory, filtered only by the instance id;
        // errors give an empty map.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, String> result = new HashMap<String, String>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder).queryCustomFormHistory();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                result.put(rs.getString("NAME_"), rs.getString("TEXT_"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 任务节点参数变量、全局参数变量和自定义表单的历史数据
     * @param procInstId procInstId
     * @param taskId taskId
     * @return Map<String, String> 参数
     */
    public Map<String, String> queryTaskVarHistoryAndAllFormVars(String procInstId, String taskId) {
        // Binds seven values: procInstId once, then the pair procInstId and taskId three times;
        // the order must match the placeholders of the builder's SQL exactly.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, String> result = new HashMap<String, String>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder).queryTaskVarHistoryAndAllFormVars();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            pstmt.setString(2, procInstId);
            pstmt.setString(3, taskId);
            pstmt.setString(4, procInstId);
            pstmt.setString(5, taskId);
            pstmt.setString(6, procInstId);
            pstmt.setString(7, taskId);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                // All rows share one map keyed by NAME_, so a name present in several result rows
                // keeps the value from the row read last; the SQL's row order therefore decides
                // which source wins.
                result.put(rs.getString("NAME_"), rs.getString("TEXT_"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return result;
    }

    /**
     * 根据流程代码获取最晚运行的流程实例ID信息
     * @param processCode processCode
     * @param loginUserCode loginUserCode
     * @param procInstType procInstType
     * @return procInstId 流程实例ID
     */
    public String getLatestRunningProcInstIdByProcessCode(String processCode,
            String loginUserCode, String procInstType) {
        // Starts as the empty string, so no matching row yields "" rather than null, while a
        // matching row whose procInstId column is null yields null.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String procInstId = StringUtils.EMPTY;
        try {
            conn = this.loadNewConnection();
            // 获取流程实例的SQL
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                            .buildGetLatestRunningProcInstIdByProcessCodeSql();
            // 如果配置的是单个用户的角色，则查询指定用户运行流程的ID，否则查询所有用户
            if ("normal".equalsIgnoreCase(procInstType)) {
                // procInstType equal to "normal" in any letter case swaps in the all-user SQL,
                // which takes only the process code; any other value, including null, keeps the
                // per-user SQL.
                sql =
                        ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                                .buildGetLatestRunningProcInstIdByProcessCodeForAllUserSql();
            }

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);

            // 如果配置的是单个用户的角色，则查询指定用户运行流程的ID，否则查询所有用户
            if (!"normal".equalsIgnoreCase(procInstType)) {
                // This test must mirror the SQL choice above; e.g. "NORMAL" binds only
                // processCode, while "single" binds processCode and loginUserCode. A mismatch
                // makes the statement fail and the method return the empty string.
                pstmt.setString(2, loginUserCode);
            }

            rs = pstmt.executeQuery();
            // Only the first row is read, so the SQL's ordering decides which instance counts as
            // the latest.
            if (rs.next()) {
                procInstId = rs.getString("procInstId");

            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return procInstId;
    }

    /**
     * @param processCode processCode
     * @param loginUserCode loginUserCode
     * @param procInstType procInstType
     * @return String
     */
    public String getLastHisProcInstByProcessCode(String processCode, String loginUserCode,
            String procInstType) {
        // Same flow as getLatestRunningProcInstIdByProcessCode on the historical-instance SQL
        // pair; "normal" in any case picks the all-user variant with one placeholder, and no row
        // returns the empty string.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String procInstId = StringUtils.EMPTY;
        try {
            conn = this.loadNewConnection();
            // 获取流程实例的SQL
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                            .buildGetLastHisProcInstIdByProcessCodeSql();
            // 如果配置的是单个用户的角色，则查询指定用户运行流程的ID，否则查询所有用户
            if ("normal".equalsIgnoreCase(procInstType)) {
                sql =
                        ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                                .buildGetLastHisProcInstIdByProcessCodeForAllUserSql();
            }

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            // 如果配置的是单个用户的角色，则查询指定用户运行流程的ID，否则查询所有用户
            if (!"normal".equalsIgnoreCase(procInstType)) {
                pstmt.setString(2, loginUserCode);
            }

            rs = pstmt.executeQuery();
            if (rs.next()) {
                procInstId = rs.getString("procInstId");
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return procInstId;
    }

    /**
     * @param processCode processCode
     * @param executeId executeId
     * @return ProcessMonitorInfo
     */
    public ProcessMonitorInfo getProcMonitorInfoByExecuteId(String processCode, String executeId) {
        // Binds the process code at parameters 1 and 2 and the execute id at 3; like
        // getProcessMonitorInfo it returns an empty object, never null, when nothing matches or
        // the query fails.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ProcessMonitorInfo pInfo = new ProcessMonitorInfo();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                            .getProcessMonitorInfosSqlByProcessCodeAndExecuteId();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            pstmt.setString(2, processCode);
            pstmt.setString(3, executeId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                pInfo.setBusinessKeys(rs.getString("BUSINESSKEYS"));
                pInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                pInfo.setC_PROCESS_DEF_CODE(rs.getString("C_PROCESS_DEF_CODE"));
                pInfo.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                pInfo.setC_PROCESS_THEME(rs.getString("C_PROCESS_THEME"));
                pInfo.setFunCode(rs.getString("FUNCODE"));
                pInfo.setModifier(rs.getString("MODIFIER"));
                pInfo.setModifyDate(rs.getString("MODIFYDATE"));
                pInfo.setN_PROCESS_DEGREE(rs.getInt("N_PROCESS_DEGREE"));
                pInfo.setStatus(rs.getString("STATUS"));
                pInfo.setProcessFile(CommonHelper.readBlob(rs.getBlob("PROCESSFILE")));
                pInfo.setHisTasks(new ArrayList<TaskInfo>());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return pInfo;
    }

    /**
     * @param execOperCode execOperCode
     * @return List<NodeStatus>
     */
    public List<NodeStatus> queryNodeStatusByExecOperCode(String execOperCode) {
        // Looks up the instance whose ExeOperCode variable holds this text, then delegates to
        // queryNodeStatusByProcInstId for the node statuses.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<NodeStatus> nodeStatusList = new ArrayList<NodeStatus>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    "select proc_inst_id_ from act_hi_varinst where name_ = 'ExeOperCode' and Text_=?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, execOperCode);
            rs = pstmt.executeQuery();
            String procInstId = null;
            // If several instances carry the same code, the loop keeps the last one read; with no
            // match procInstId stays null and the delegate is called with null.
            while (rs.next()) {
                procInstId = rs.getString(1);
            }
            // The delegate opens its own connection while this one is still held, so two
            // connections are in use for a moment; it catches its own errors and returns an empty
            // list rather than throwing.
            nodeStatusList = this.queryNodeStatusByProcInstId(procInstId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return nodeStatusList;
    }

    /**
     * @param planCode planCode
     */
    public void releaseSchedulerLock(String planCode) {
        // Deletes every lock row whose plan code matches the LIKE pattern built from planCode;
        // e.g. "P1" becomes "P1_PC_%", which matches "P1_PC_01".
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            // Auto-commit is turned off so the delete is committed explicitly, then turned back on
            // before releaseConnection.
            conn.setAutoCommit(false);
            String sql = "DELETE FROM T_T_TASK_LOCKS WHERE C_PLAN_CODE like ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, planCode + "_PC_%");
            pstmt.execute();
            conn.commit();
            conn.setAutoCommit(true);

        } catch (Exception e) {
            // Errors are only logged; the caller gets no signal that the lock rows may still be
            // present.
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 获取指定流程ID执行中的实例
     * @param processCode processCode
     * @return List<String> 同个流程ID正在运行实例集合
     */
    public List<String> getRunningProcInstanceByProcCode(String processCode) {
        // Returns instance ids in query order; no match and any error both give an empty list.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String> procInstIds = new ArrayList<String>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .buildGetRunningProcInstanceByProcCode();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                procInstIds.add(rs.getString("procInstId"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return procInstIds;
    }


    /**
     * 获取指定流程实例正在执行的实例节点
     * @param procInstId procInstId
     * @return List<ProcessInstanceTaskNode>
     */
    public List<ProcessInstanceTaskNode> listRunningTaskNodeOfSpecProcInst(String procInstId) {
        // Maps each row to a ProcessInstanceTaskNode; the instance id is taken from the row, not
        // from the argument, and errors give an empty list.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ProcessInstanceTaskNode> results = new ArrayList<ProcessInstanceTaskNode>();
        try {
            conn = this.loadNewConnection();
            String sql = ((ProcessMonitorSqlBuilder) this.sqlbuilder)
                    .listRunningTaskNodeOfSpecProcInst();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ProcessInstanceTaskNode ojbProcessInstanceTaskNode =
                        new ProcessInstanceTaskNode();
                ojbProcessInstanceTaskNode.setExecutionId(rs.getString("executionId"));
                ojbProcessInstanceTaskNode.setTaskInstId(rs.getString("taskInstId"));
                ojbProcessInstanceTaskNode.setProcInstId(rs.getString("proc_inst_id_"));
                ojbProcessInstanceTaskNode.setTaskId(rs.getString("taskId"));
                results.add(ojbProcessInstanceTaskNode);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return results;
    }

    /**
     * @param taskInsdId taskInsdId
     * @return boolean
     */
    public boolean isTaskInstanceExists(String taskInsdId) {
        // true as soon as the query yields at least one row; no row and any error both give false.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean bResult = false;
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder).isTaskInstanceExistsFromActRu();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, taskInsdId);
            rs = pstmt.executeQuery();
            bResult = rs.next();
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return bResult;
    }

    /**
     * 批量获取流程实例结束时间
     * @param procInstIdList procInstIdList
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getProcInstEndTimeBatch(List<String> procInstIdList) {
        // Maps each instance id to its end time as returned by the batch SQL; errors give an empty
        // or partial map.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        HashMap<String, String> resultMap = new HashMap<String, String>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    ((ProcessMonitorSqlBuilder) this.sqlbuilder).buildGetProcInstEndTimeBatch();
            pstmt = conn.prepareStatement(sql);
            // The whole id list is converted by sqlOverLongCondition and bound as the single
            // parameter 1, so the statement has one placeholder however many ids are passed; a
            // null list throws at toArray, which is logged and leaves the map empty.
            pstmt.setObject(1, OraDbTool.newInstance().sqlOverLongCondition(
                    procInstIdList.toArray(new String[0]), conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String procInstId = rs.getString("PROC_INST_ID");
                String end_Time = rs.getString("END_TIME");
                // A repeated instance id keeps the value of the row read last.
                resultMap.put(procInstId, end_Time);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resultMap;
    }

    /**
     * @param businesskey businesskey
     * @return List<ActHiProcinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiProcinst> getActHiProcinst(String businesskey) throws DataAccessException {
        // Returns every historical instance row with this business key, one ActHiProcinst per row;
        // one key can match several instances.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ActHiProcinst> result = new ArrayList<ActHiProcinst>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer(
                    "select * from act_hi_procinst ce where ce.business_key_ = ?");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, businesskey);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiProcinst t = new ActHiProcinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_BUSINESS_KEY(rs.getString("BUSINESS_KEY_"));
                t.setC_PROC_DEF_ID(rs.getString("PROC_DEF_ID_"));
                // Times and duration are read with getString, so their text is whatever the driver
                // produces for those columns.
                t.setC_START_TIME(rs.getString("START_TIME_"));
                t.setC_END_TIME(rs.getString("END_TIME_"));
                t.setC_DURATION(rs.getString("DURATION_"));
                t.setC_START_USER_ID(rs.getString("START_USER_ID_"));
                t.setC_START_ACT_ID(rs.getString("START_ACT_ID_"));
                t.setC_END_ACT_ID(rs.getString("END_ACT_ID_"));
                t.setC_SUPER_PROCESS_INSTANCE_ID(rs.getString("SUPER_PROCESS_INSTANCE_ID_"));
                t.setC_DELETE_REASON(rs.getString("DELETE_REASON_"));
                t.setC_TENANT_ID(rs.getString("TENANT_ID_"));

                t.setC_NAME(rs.getString("NAME_"));
                result.add(t);
            }

        } catch (Exception e) {
            // Logs with the stack trace, then rethrows, so callers never receive a partial list.
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }


    /**
     * @param procInstId procInstId
     * @return List<ActHiProcinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiProcinst> getActHiProcinstByProcInstId(String procInstId)
            throws DataAccessException {
        // Same column mapping as the business-key lookup, but filtered by PROC_INST_ID_; unquoted
        // Oracle identifiers are case-insensitive, so the mixed case in the SQL still matches the
        // column.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ActHiProcinst> result = new ArrayList<ActHiProcinst>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer(
                    "select * from act_hi_procinst ce where ce.proc_inst_ID_ = ?");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, procInstId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiProcinst t = new ActHiProcinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_BUSINESS_KEY(rs.getString("BUSINESS_KEY_"));
                t.setC_PROC_DEF_ID(rs.getString("PROC_DEF_ID_"));
                t.setC_START_TIME(rs.getString("START_TIME_"));
                t.setC_END_TIME(rs.getString("END_TIME_"));
                t.setC_DURATION(rs.getString("DURATION_"));
                t.setC_START_USER_ID(rs.getString("START_USER_ID_"));
                t.setC_START_ACT_ID(rs.getString("START_ACT_ID_"));
                t.setC_END_ACT_ID(rs.getString("END_ACT_ID_"));
                t.setC_SUPER_PROCESS_INSTANCE_ID(rs.getString("SUPER_PROCESS_INSTANCE_ID_"));
                t.setC_DELETE_REASON(rs.getString("DELETE_REASON_"));
                t.setC_TENANT_ID(rs.getString("TENANT_ID_"));

                t.setC_NAME(rs.getString("NAME_"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * @return List<ActHiProcinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiProcinst> getActHiProcinst() throws DataAccessException {
        // Reads the whole history table without a filter, so the result grows with every instance
        // ever recorded.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ActHiProcinst> result = new ArrayList<ActHiProcinst>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer("select * from act_hi_procinst t");
            pstmt = conn.prepareStatement(sql.toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiProcinst t = new ActHiProcinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_BUSINESS_KEY(rs.getString("BUSINESS_KEY_"));
                t.setC_PROC_DEF_ID(rs.getString("PROC_DEF_ID_"));
                t.setC_START_TIME(rs.getString("START_TIME_"));
                t.setC_END_TIME(rs.getString("END_TIME_"));
                t.setC_DURATION(rs.getString("DURATION_"));
                t.setC_START_USER_ID(rs.getString("START_USER_ID_"));
                t.setC_START_ACT_ID(rs.getString("START_ACT_ID_"));
                t.setC_END_ACT_ID(rs.getString("END_ACT_ID_"));
                t.setC_SUPER_PROCESS_INSTANCE_ID(rs.getString("SUPER_PROCESS_INSTANCE_ID_"));
                t.setC_DELETE_REASON(rs.getString("DELETE_REASON_"));
                t.setC_TENANT_ID(rs.getString("TENANT_ID_"));

                t.setC_NAME(rs.getString("NAME_"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * @param procinstid procinstid
     * @param businesskey businesskey
     * @param procdefid procdefid
     * @return List<ActHiProcinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiProcinst> getActHiProcinst(String procinstid, String businesskey,
            String procdefid) throws DataAccessException {
        // All three values must match the same row; a null argument binds SQL NULL, and since a
        // comparison with NULL is never true the result is then empty.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        List<ActHiProcinst> result = new ArrayList<ActHiProcinst>();
        try {
            conn = this.loadNewConnection();
            rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
            StringBuffer sql = new StringBuffer("select * from act_hi_procinst ");
            sql.append(" where proc_inst_id_=? and business_key_=? and proc_def_id_=? ");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, procinstid);
            pstmt.setString(2, businesskey);
            pstmt.setString(3, procdefid);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiProcinst t = new ActHiProcinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_BUSINESS_KEY(rs.getString("BUSINESS_KEY_"));
                t.setC_PROC_DEF_ID(rs.getString("PROC_DEF_ID_"));
                t.setC_START_TIME(rs.getString("START_TIME_"));
                t.setC_END_TIME(rs.getString("END_TIME_"));
                t.setC_DURATION(rs.getString("DURATION_"));
                t.setC_START_USER_ID(rs.getString("START_USER_ID_"));
                t.setC_START_ACT_ID(rs.getString("START_ACT_ID_"));
                t.setC_END_ACT_ID(rs.getString("END_ACT_ID_"));
                t.setC_SUPER_PROCESS_INSTANCE_ID(rs.getString("SUPER_PROCESS_INSTANCE_ID_"));
                t.setC_DELETE_REASON(rs.getString("DELETE_REASON_"));
                t.setC_TENANT_ID(rs.getString("TENANT_ID_"));

                t.setC_NAME(rs.getString("NAME_"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * @param procinstid procinstid
     * @return List<ActHiVarinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiVarinst> getActHiVarinst(String procinstid) throws DataAccessException {
        // Maps every variable row of one instance; errors are rethrown as DataAccessException.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ActHiVarinst> result = new ArrayList<ActHiVarinst>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer(
                    "select * from act_hi_varinst t where t.proc_inst_id_= ?");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, procinstid);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiVarinst t = new ActHiVarinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_EXECUTION_ID(rs.getString("EXECUTION_ID_"));
                t.setC_TASK_ID(rs.getString("TASK_ID_"));
                t.setC_NAME(rs.getString("NAME_"));
                t.setC_VAR_TYPE(rs.getString("VAR_TYPE_"));
                // getInt, getDouble and getLong return 0 for SQL NULL, so N_REV, N_DOUBLE and
                // N_LONG hold 0 both for a stored zero and for an absent value.
                t.setN_REV(rs.getInt("REV_"));
                t.setC_BYTEARRAY_ID(rs.getString("BYTEARRAY_ID_"));
                t.setN_DOUBLE(rs.getDouble("DOUBLE_"));
                t.setN_LONG(rs.getLong("LONG_"));
                t.setC_TEXT(rs.getString("TEXT_"));
                t.setC_TEXT2(rs.getString("TEXT2_"));
                t.setC_CREATE_TIME(rs.getString("CREATE_TIME_"));
                t.setC_LAST_UPDATED_TIME(rs.getString("LAST_UPDATED_TIME_"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * @param processCode processCode
     * @param processInstCode processInstCode
     * @return List<NodeExceptions>
     * @throws DataAccessException DataAccessException
     */
    public List<NodeExceptions> getWfNodeExceptions(String processCode, String processInstCode)
            throws DataAccessException {
        // Both the process code and the instance code must match; the six mapped columns are the
        // same in every getWfNodeExceptions overload.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<NodeExceptions> result = new ArrayList<NodeExceptions>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM T_S_Wf_NODE_EXCEPTIONS t2 ");
            sql.append(" WHERE t2.c_process_code = ? and t2.c_process_inst_code = ?");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, processCode);
            pstmt.setString(2, processInstCode);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                NodeExceptions t = new NodeExceptions();
                t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                t.setC_NODE_EXCEPTION_TEXT(rs.getString("C_NODE_EXCEPTION_TEXT"));
                t.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
                t.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
                t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * @return List<NodeExceptions>
     * @throws DataAccessException DataAccessException
     */
    public List<NodeExceptions> getWfNodeExceptions() throws DataAccessException {
        // No filter: returns every exception row across all processes and instances.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<NodeExceptions> result = new ArrayList<NodeExceptions>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM T_S_Wf_NODE_EXCEPTIONS t2 ");
            pstmt = conn.prepareStatement(sql.toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                NodeExceptions t = new NodeExceptions();
                t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                t.setC_NODE_EXCEPTION_TEXT(rs.getString("C_NODE_EXCEPTION_TEXT"));
                t.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
                t.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
                t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * 查询该节点是否已完成 true 已完成 false 未完成
     * @param taskInstId taskInstId
     * @return String
     */
    public String taskNodeCompleted(String taskInstId) {
        // Returns the strings "true" or "false", not a boolean; "true" only when a history
        // activity row for this task has a non-null end time, while no row and any error both give
        // "false".
        String completed = "false";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select 1 from Act_Hi_actinst where task_id_ = ? and end_time_ is not null";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, taskInstId);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                completed = "true";
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return completed;
    }

    /**
     * 删除流程节点异常信息
     * @param procInstId 流程实例Id
     * @param defNodeCodeList 节点Code Id
     * @param conn conn
     * @return String
     */
    public String deleteNodeException(String procInstId, List<String> defNodeCodeList,
            Connection conn) {
        // Same contract as the two-code overload: caller's connection, no commit, only the
        // statement closed, errors wrapped in DataAccessException.
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            // A null list makes toArray throw NullPointerException, which surfaces as
            // DataAccessException.
            String[] codeArray = defNodeCodeList.toArray(new String[0]);
            sql = "DELETE FROM T_S_WF_NODE_EXCEPTIONS WHERE C_PROCESS_INST_CODE=? AND C_NODE_CODE in (select * from table(?)) ";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            // sqlOverLongCondition returns a java.sql.Array, as setArray requires, and table(?) in
            // the SQL unnests it into rows for the IN list, so any number of node codes uses one
            // placeholder.
            pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(codeArray, conn));
            pstmt.execute();
            return "success";
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            throw new DataAccessException("删除流程节点异常信息失败! ", ex);
        } finally {
            closeStatementFinal(pstmt);
        }
    }

    /**
     * 查询流程实例的全局变量值
     * @param procInstId procInstId
     * @param taskInstId taskInstId
     * @param varName varName
     * @return Map<String,String>
     */
    public Map<String, String> queryTaskGloabVarByProcInstIdAndTaskId(String procInstId,
            String taskInstId, String varName) {
        // Only the first row's text_ is kept, under the fixed key "gloabVarValue"; no row gives an
        // empty map, and errors are rethrown as DataAccessException.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map<String, String> resMap = new HashMap<String, String>();
        try {
            conn = this.loadNewConnection();
            String sql =
                    "select * from act_hi_varinst a where a.proc_inst_id_ = ?  and a.name_ = ? ";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            pstmt.setString(2, varName);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                resMap.put("gloabVarValue", rs.getString("text_"));
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new DataAccessException(e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resMap;
    }

    /**
     * <p>
     * 根据流程实例Id 获取已完成的流程实例，同时获取到结束时间
     * </p>
     * @param procInstId procInstId
     * @return String 结束时间
     */
    public String getProcInstEndTimeByProcInstId(String procInstId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            // getTimestamp below keeps the time of day, which the yyyy-MM-dd HH:mm:ss format
            // needs; getDate would not guarantee it.
            String sql = "SELECT A.END_TIME_ ENDTIME FROM ACT_HI_PROCINST A WHERE A.PROC_INST_ID_ = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            rs = pstmt.executeQuery();
            // 返回第一条存在结束时间的记录
            while (rs.next()) {
                // The loop returns at the first non-null end time; rows with a null end time are
                // skipped.
                Date d = rs.getTimestamp("ENDTIME");
                if (d != null) {
                    return DateUtil.dateToString(d, "yyyy-MM-dd HH:mm:ss");
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new DataAccessException(e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        // null covers both no row and no row with an end time, so an unknown instance and a
        // running one look the same.
        return null;
    }

    /**
     * 根据实例ID查询相关数据
     * @param procInstIdList procInstIdList
     * @return List<ActHiProcinst>
     * @throws DataAccessException DataAccessException
     */
    public List<ActHiProcinst> getActHiProcinst(List<String> procInstIdList)
            throws DataAccessException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<ActHiProcinst> result = new ArrayList<ActHiProcinst>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer(
                    "select * from act_hi_procinst t where t.proc_inst_id_ in (select *from table(?)) ");
            pstmt = conn.prepareStatement(sql.toString());

            // The id list is bound as one collection value that table(?) turns into rows for the
            // IN subquery, so a long list needs no per-id placeholders; a null list throws and
            // surfaces as DataAccessException.
            pstmt.setObject(1, OraDbTool.newInstance().sqlOverLongCondition(
                    procInstIdList.toArray(new String[0]), conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                ActHiProcinst t = new ActHiProcinst();
                t.setC_ID(rs.getString("ID_"));
                t.setC_PROC_INST_ID(rs.getString("PROC_INST_ID_"));
                t.setC_BUSINESS_KEY(rs.getString("BUSINESS_KEY_"));
                t.setC_PROC_DEF_ID(rs.getString("PROC_DEF_ID_"));
                t.setC_START_TIME(rs.getString("START_TIME_"));
                t.setC_END_TIME(rs.getString("END_TIME_"));
                t.setC_DURATION(rs.getString("DURATION_"));
                t.setC_START_USER_ID(rs.getString("START_USER_ID_"));
                t.setC_START_ACT_ID(rs.getString("START_ACT_ID_"));
                t.setC_END_ACT_ID(rs.getString("END_ACT_ID_"));
                t.setC_SUPER_PROCESS_INSTANCE_ID(rs.getString("SUPER_PROCESS_INSTANCE_ID_"));
                t.setC_DELETE_REASON(rs.getString("DELETE_REASON_"));
                t.setC_TENANT_ID(rs.getString("TENANT_ID_"));

                t.setC_NAME(rs.getString("NAME_"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * 根据实例ID查询相关数据
     * @param procInstCodeList procInstCodeList
     * @return List<NodeExceptions>
     * @throws DataAccessException DataAccessException
     */
    public List<NodeExceptions> getWfNodeExceptions(List<String> procInstCodeList)
            throws DataAccessException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<NodeExceptions> result = new ArrayList<NodeExceptions>();
        try {
            conn = this.loadNewConnection();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM T_S_Wf_NODE_EXCEPTIONS t2 ");
            sql.append("where t2.c_process_inst_code in (select *from table(?))");
            pstmt = conn.prepareStatement(sql.toString());
            // Same single-parameter collection binding as getActHiProcinst(List); all exception
            // rows of the listed instances are returned.
            pstmt.setObject(1, OraDbTool.newInstance().sqlOverLongCondition(
                    procInstCodeList.toArray(new String[0]), conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                NodeExceptions t = new NodeExceptions();
                t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
                t.setC_NODE_EXCEPTION_TEXT(rs.getString("C_NODE_EXCEPTION_TEXT"));
                t.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
                t.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
                t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
                t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
                result.add(t);
            }

        } catch (Exception e) {
            logger.error("查询失败：" + e.getMessage(), e);
            throw new DataAccessException(e);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return result;
    }

    /**
     * 查询流程实例的历史任务节点
     * @param procInstId procInstId
     * @return List<ActHiProcinst> List<ActHiProcinst>
     */
    public List<ActHiProcinst> queryExeedTaksNodeByProcInstId(String procInstId) {
        // Uses ActHiProcinst to carry task-history rows, so the fields it fills do not keep the
        // meaning their names suggest.
        List<ActHiProcinst> resList = new ArrayList<ActHiProcinst>();
        ActHiProcinst pojo = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            /* 构建流程历史节点SQL */
            String sql = " select b.task_def_key_,b.name_,b.id_, to_char(b.start_time_,'yy-mm-dd hh24:mi') start_time_, to_char(b.end_time_,'yy-mm-dd hh24:mi') end_time_, b.delete_reason_ from act_hi_taskinst b where b.proc_inst_id_ = ?  ";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, procInstId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                pojo = new ActHiProcinst();
                pojo.setC_ID(rs.getString("id_"));
                // task_def_key_ is stored in the business-key field and the task id in C_ID, so
                // callers must read those fields with that meaning.
                pojo.setC_BUSINESS_KEY(rs.getString("task_def_key_"));
                pojo.setC_NAME(rs.getString("name_"));
                pojo.setC_START_TIME(rs.getString("start_time_"));
                pojo.setC_END_TIME(rs.getString("end_time_"));
                // The instance id is copied from the argument because the query does not select
                // it.
                pojo.setC_PROC_INST_ID(procInstId);
                pojo.setC_DELETE_REASON(rs.getString("delete_reason_"));
                resList.add(pojo);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Errors are rethrown as DataAccessException, so callers never see a partial node
            // list.
            throw new DataAccessException(e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return resList;
    }


}
