/*
 * Builds Oracle SQL text for a workflow monitor: each public builder returns a query string with
 * positional ? placeholders that the caller binds in order, and no method runs SQL or keeps state.
 * The queries read the act_ru_ and act_hi_ tables and join them to the T_S_WF_ and T_S_USER tables
 * by process instance id, node code, task id and user code. All overridden SQLBuilder methods
 * except getQueryConditionCountSql return null. The monitor list comes from
 * getProcessMonitorInfosSql, and getQueryConditionCountSql wraps that text in a COUNT(*). The
 * list, operator and instance variants repeat the same joins with other filters.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class ProcessMonitorSqlBuilder implements SQLBuilder {
    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver,
                                          String name) {
        return null;
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }
    //查询该用户待办的工作流
    public String buildQueryRunningBusinessSql() {
        // Binds two parameters in order: first the user code matched against c_update_by, then the
        // process code. An execution row pairs with a task only when its act_id_ equals the task's
        // task_def_key_, so each active task comes back with that user's task-info and user row.
        // DISTINCT drops the duplicates the four-way join produces.
        StringBuilder sb = new StringBuilder();
        sb.append("\tselect distinct  a.business_key_,a.proc_inst_id_,b.name_ taskName,d.c_user_name,c.c_handle_result,c.c_reason,b.create_time_ start_date ");
        sb.append(" from act_ru_execution a, act_ru_task b,T_S_WF_TASK_INFO c, T_S_User d ");
        sb.append(" where  a.proc_inst_id_ = b.proc_inst_id_ ");
        sb.append(" and a.act_id_ = b.task_def_key_ ");
        sb.append(" and b.proc_inst_id_ = c.c_Process_Inst_Code ");
        sb.append(" and c.c_update_by = ? ");
        sb.append(" and c.c_update_by = d.c_user_code ");
        sb.append(" and c.c_process_code = ? ");
        return sb.toString();
    }

    //查询正在流转的工作流节点已经完成的任务
    public String buildQueryFinishedStaskInRunningInstSql(){
        // Binds the business key first and the process code second. Only activity rows with a
        // non-null end_time_ pass, and only instances that still have a row in act_ru_execution
        // appear. The task-info row is matched on node code and instance id, which gives each
        // finished activity its handler's result, reason and user name.
        StringBuilder sb = new StringBuilder();
        sb.append(" select distinct a.proc_inst_id_,b.act_name_ taskName,b.start_time_ startTime,b.end_time_ endTime,c.c_handle_result,c.c_reason,d.c_user_name ");
        sb.append(" from act_ru_execution a, act_hi_actinst b, t_s_Wf_Task_Info c, T_S_User d ");
        sb.append(" where a.proc_inst_id_ = b.proc_inst_id_ ");
        sb.append(" and b.end_time_ is not null ");
        sb.append(" and b.act_id_ = c.c_node_code ");
        sb.append(" and b.proc_inst_id_ = c.c_process_inst_code ");
        sb.append(" and c.c_Update_By = d.c_user_code ");
        sb.append(" and a.business_key_ = ? ");
        sb.append(" and c.c_process_code = ? ");
        return sb.toString();
    }

    public String buildQueryActInstByProcInstId() {
        // Binds the process instance id three times, once per UNION branch. The first branch gives
        // non-service activities that have a task-info row. The second gives activities of any
        // type other than serviceTask and userTask. The third takes rows from the task-info table
        // joined to node info where c_node_type is 'ServiceTask'.
        StringBuilder sb = new StringBuilder();
        sb.append(" select * from ");
        sb.append(" ( ");
        // Both engine branches cast type and id to varchar2(20) and print times as 'yyyy-mm-dd
        // HH24:mi:ss' text, so their columns line up for UNION. UNION also drops rows that repeat
        // across branches.
        sb.append(" select cast(ACT_TYPE_ as varchar2(20)) ACT_TYPE_,cast(ACT_ID_ as varchar2(20)) ACT_ID_,to_char(START_TIME_,'yyyy-mm-dd HH24:mi:ss') START_TIME_,to_char(END_TIME_,'yyyy-mm-dd HH24:mi:ss')END_TIME_ ");
        sb.append(" from act_hi_actinst t1,T_S_WF_TASK_INFO t2 ");
        sb.append(" where PROC_INST_ID_=? and t1.ACT_ID_ = t2.c_node_code and t1.proc_inst_id_ = t2.c_process_inst_code ");
        sb.append(" and ACT_TYPE_ <> 'serviceTask'");
        sb.append(" union ");
        sb.append(" select cast(ACT_TYPE_ as varchar2(20)) ACT_TYPE_,cast(ACT_ID_ as varchar2(20)) ACT_ID_,to_char(START_TIME_, 'yyyy-mm-dd HH24:mi:ss') START_TIME_, ");
        sb.append(" to_char(END_TIME_, 'yyyy-mm-dd HH24:mi:ss') END_TIME_ ");
        sb.append(" from act_hi_actinst t1 ");
        sb.append(" where PROC_INST_ID_ = ? and ACT_TYPE_ <> 'serviceTask' and ACT_TYPE_ <> 'userTask' ");
        sb.append(" union ");
        sb.append(" select t2.c_node_type ACT_TYPE_ ,t1.c_node_code ACT_ID_,t1.begindate START_TIME_,t1.enddate END_TIME_");
        sb.append(" from T_S_WF_TASK_INFO t1, t_s_Wf_Node_Info t2");
        sb.append(" where t1.c_node_code = t2.c_node_code");
        sb.append(" and t1.c_process_code = t2.c_process_code");
        sb.append(" and t1.c_process_inst_code=?");
        sb.append(" and t2.c_node_type = 'ServiceTask'");
        sb.append(" )");
        // END_TIME_ is year-first text here, so string order is time order: '... 09:05:00' sorts
        // before '... 10:00:00'. Activities with a null end go last.
        sb.append(" order by END_TIME_ nulls last");
        return sb.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        // The count reuses the monitor query itself, so it binds the same single parameter, the
        // process key, and paraNameList is not read. Wrapping the text as SELECT COUNT(*) FROM
        // (...) TT counts exactly the rows the list query returns, with the inner ORDER BY
        // included.
        String sqlString = this.getProcessMonitorInfosSql();
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT COUNT(*) FROM (");
        buf.append(sqlString);
        buf.append(") TT");
        return buf.toString();
    }

    public String getProcessMonitorInfosSql() {
        // Binds one parameter, the process definition key in the outer WHERE. Starting from
        // instance history A, every other table is LEFT JOINed, so an instance stays in the list
        // without a theme row, finished task or task-info row, and those columns are then null.
        // The B.KEY_=? filter applies after the joins and removes instances of other definitions.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT * FROM ( SELECT B.KEY_             C_PROCESS_CODE, ");
        buffer.append("    A.PROC_INST_ID_    C_PROCESS_INST_CODE, ");
        buffer.append("    A.PROC_DEF_ID_     C_PROCESS_DEF_CODE, ");	//工作流定义id
        buffer.append("    A.BUSINESS_KEY_    BUSINESSKEYS, ");
        // DECODE yields the stored C.N_PROCESS_DEGREE while A.END_TIME_ is null and the fixed 104
        // once the instance has an end time. An ended instance therefore never shows its stored
        // degree.
        buffer.append("    DECODE(A.END_TIME_,null,C.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");	//已结束的流程实例进度为104
        buffer.append("    C.C_PROCESS_THEME, ");
        buffer.append("   C.C_USER_NAME      MODIFIER, ");
        // Parsing C_UPDATE_TIME with to_date and printing it again normalizes the text to one
        // fixed format. A stored value that does not fit 'yyyy-mm-dd hh24:mi:ss' makes to_date
        // raise an error for the whole query.
        buffer.append("   to_char(to_date(C.C_UPDATE_TIME,'yyyy-mm-dd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss')    MODIFYDATE, ");
        buffer.append("   C.C_FUN_CODE FUNCODE, ");
        buffer.append("   E.C_TASK_STATUS_NAME STATUS,");
        buffer.append("   G.BYTES_ PROCESSFILE");
        buffer.append(" FROM ACT_HI_PROCINST A ");
        buffer.append(" LEFT JOIN ACT_RE_PROCDEF B ");
        buffer.append("  ON A.PROC_DEF_ID_ = B.ID_ ");
        // G adds the deployment's resource rows with GENERATED_=0. An instance yields one output
        // row per such resource, so a deployment with two non-generated resources lists each of
        // its instances twice.
        buffer.append("  LEFT JOIN ACT_GE_BYTEARRAY G ON B.DEPLOYMENT_ID_=G.DEPLOYMENT_ID_ AND G.GENERATED_=0 ");
        // C pairs each theme row with its updater's name from T_S_USER. It is matched to the
        // instance on three keys at once: instance id, definition id and process key.
        buffer.append(" LEFT JOIN (SELECT T1.*, T2.C_USER_NAME ");
        buffer.append("             FROM T_S_WF_PROCESS_THEME T1 ");
        buffer.append("            LEFT JOIN T_S_USER T2 ");
        buffer.append("              ON T1.C_UPDATE_BY = T2.C_USER_CODE) C ");
        buffer.append(" ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
        buffer.append(" AND A.PROC_DEF_ID_ = C.C_PROCESS_DEF_CODE ");
        buffer.append(" AND B.KEY_ = C.C_PROCESS_CODE ");
        // D reduces task history to one row per instance. MAX is taken separately for ID_,
        // TASK_DEF_KEY_ and NAME_, so on an end-time tie those three may come from different rows.
        // Only D.ID_ is used afterwards, to find task-info row E.
        buffer.append(" LEFT JOIN (SELECT TB.PROC_INST_ID_, ");
        buffer.append("       MAX(TB.ID_) ID_, ");
        buffer.append("       MAX(TB.TASK_DEF_KEY_) TASK_DEF_KEY_, ");
        buffer.append("       MAX(TB.NAME_) NAME_, ");
        buffer.append("      MAX(TB.END_TIME_) END_TIME_ ");
        buffer.append("   FROM (SELECT T.PROC_INST_ID_, ");
        buffer.append("                T.ID_, ");
        buffer.append("                T.TASK_DEF_KEY_, ");
        buffer.append("                T.NAME_, ");
        buffer.append("               T.END_TIME_ ");
        buffer.append("                  FROM ACT_HI_TASKINST T WHERE T.END_TIME_ IS NOT NULL ");
        // Only the latest finished task of each instance is kept (of tasks ending at the same
        // time, the largest ID_), so E is joined on the task that finished last.
        buffer.append("                   AND T.END_TIME_ = (SELECT MAX(S.END_TIME_) FROM ACT_HI_TASKINST S WHERE S.PROC_INST_ID_ = T.PROC_INST_ID_) ");
        buffer.append("              ORDER BY T.END_TIME_ DESC) TB ");
        buffer.append("     GROUP BY TB.PROC_INST_ID_) D ");
        buffer.append("    ON A.PROC_INST_ID_ = D.PROC_INST_ID_ ");
        // E supplies the status name of that last finished task. An instance with no finished task
        // has a null D.ID_, so E and STATUS stay null.
        buffer.append("   LEFT JOIN T_S_WF_TASK_INFO E ");
        buffer.append("    ON A.PROC_INST_ID_ = E.C_PROCESS_INST_CODE ");
        buffer.append("   AND D.ID_ = E.C_TASK_CODE ");
        buffer.append("    WHERE B.KEY_=? ");
        // MODIFYDATE is year-first text, so descending string order puts the newest first. Rows
        // without a theme update sort last, and rows with equal time are ordered by
        // N_PROCESS_DEGREE ascending.
        buffer.append(" ) TT ORDER BY TT.MODIFYDATE DESC NULLS LAST,TT.N_PROCESS_DEGREE ASC");
        return buffer.toString();
    }
    public String getProcessMonitorInfoSqlByProcessList(int dataSize) {
        // Uses the same select and joins as getProcessMonitorInfosSql, plus the instance's start
        // and end times, but filters by a list of process keys. One placeholder is bound per key,
        // in list order, and nothing else is bound.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT * FROM ( SELECT B.KEY_             C_PROCESS_CODE, ");
        buffer.append("    A.PROC_INST_ID_    C_PROCESS_INST_CODE, ");
        buffer.append("    A.PROC_DEF_ID_     C_PROCESS_DEF_CODE, ");	//工作流定义id
        buffer.append("    A.end_time_     endDate, ");
        buffer.append("    A.start_time_     startDate, ");
        buffer.append("    A.BUSINESS_KEY_    BUSINESSKEYS, ");
        buffer.append("    DECODE(A.END_TIME_,null,C.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");	//已结束的流程实例进度为104
        buffer.append("    C.C_PROCESS_THEME, ");
        buffer.append("   C.C_USER_NAME      MODIFIER, ");
        buffer.append("   to_char(to_date(C.C_UPDATE_TIME,'yyyy-mm-dd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss')    MODIFYDATE, ");
        buffer.append("   C.C_FUN_CODE FUNCODE, ");
        buffer.append("   E.C_TASK_STATUS_NAME STATUS,");
        buffer.append("   G.BYTES_ PROCESSFILE");
        buffer.append(" FROM ACT_HI_PROCINST A ");
        buffer.append(" LEFT JOIN ACT_RE_PROCDEF B ");
        buffer.append("  ON A.PROC_DEF_ID_ = B.ID_ ");
        buffer.append("  LEFT JOIN ACT_GE_BYTEARRAY G ON B.DEPLOYMENT_ID_=G.DEPLOYMENT_ID_ AND G.GENERATED_=0 ");
        buffer.append(" LEFT JOIN (SELECT T1.*, T2.C_USER_NAME ");
        buffer.append("             FROM T_S_WF_PROCESS_THEME T1 ");
        buffer.append("            LEFT JOIN T_S_USER T2 ");
        buffer.append("              ON T1.C_UPDATE_BY = T2.C_USER_CODE) C ");
        buffer.append(" ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
        buffer.append(" AND A.PROC_DEF_ID_ = C.C_PROCESS_DEF_CODE ");
        buffer.append(" AND B.KEY_ = C.C_PROCESS_CODE ");
        buffer.append(" LEFT JOIN (SELECT TB.PROC_INST_ID_, ");
        buffer.append("       MAX(TB.ID_) ID_, ");
        buffer.append("       MAX(TB.TASK_DEF_KEY_) TASK_DEF_KEY_, ");
        buffer.append("       MAX(TB.NAME_) NAME_, ");
        buffer.append("      MAX(TB.END_TIME_) END_TIME_ ");
        buffer.append("   FROM (SELECT T.PROC_INST_ID_, ");
        buffer.append("                T.ID_, ");
        buffer.append("                T.TASK_DEF_KEY_, ");
        buffer.append("                T.NAME_, ");
        buffer.append("               T.END_TIME_ ");
        buffer.append("                  FROM ACT_HI_TASKINST T WHERE T.END_TIME_ IS NOT NULL ");
        buffer.append("                   AND T.END_TIME_ = (SELECT MAX(S.END_TIME_) FROM ACT_HI_TASKINST S WHERE S.PROC_INST_ID_ = T.PROC_INST_ID_) ");
        buffer.append("              ORDER BY T.END_TIME_ DESC) TB ");
        buffer.append("     GROUP BY TB.PROC_INST_ID_) D ");
        buffer.append("    ON A.PROC_INST_ID_ = D.PROC_INST_ID_ ");
        buffer.append("   LEFT JOIN T_S_WF_TASK_INFO E ");
        buffer.append("    ON A.PROC_INST_ID_ = E.C_PROCESS_INST_CODE ");
        buffer.append("   AND D.ID_ = E.C_TASK_CODE ");
        buffer.append("    WHERE B.KEY_ in (");
        // Writes dataSize placeholders with commas only between them. For dataSize 3 the clause
        // reads "in ( ?  ,  ?  ,  ? )", for 1 it holds a single ?, and for 0 nothing stands
        // between the parentheses.
        for (int i=0;i<dataSize;i++) {
            buffer.append(" ? ");
            if (i<dataSize-1) {
                buffer.append(" , ");
            }
        }
        buffer.append(") ");
        buffer.append(" ) TT ORDER BY TT.MODIFYDATE DESC NULLS LAST,TT.N_PROCESS_DEGREE ASC");
        return buffer.toString();
    }
    public String getProcessMonitorInfosSqlByProcessCodeAndExecuteId(){
        // Same joins as getProcessMonitorInfosSql, except that MODIFYDATE is the raw C_UPDATE_TIME
        // text. Binds three parameters in order: the process key for B.KEY_, the key again for
        // t111.key_, then the text compared with the instance variable named 'ExeOperCode'. Only
        // instances that recorded that variable with that text are listed.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT * FROM ( SELECT B.KEY_             C_PROCESS_CODE, ");
        buffer.append("    A.PROC_INST_ID_    C_PROCESS_INST_CODE, ");
        buffer.append("    A.PROC_DEF_ID_     C_PROCESS_DEF_CODE, ");	//工作流定义id
        buffer.append("    A.BUSINESS_KEY_    BUSINESSKEYS, ");
        buffer.append("    DECODE(A.END_TIME_,null,C.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");	//已结束的流程实例进度为104
        buffer.append("    C.C_PROCESS_THEME, ");
        buffer.append("   C.C_USER_NAME      MODIFIER, ");
        buffer.append("   C.C_UPDATE_TIME    MODIFYDATE, ");
        buffer.append("   C.C_FUN_CODE FUNCODE, ");
        buffer.append("   E.C_TASK_STATUS_NAME STATUS,");
        buffer.append("   G.BYTES_ PROCESSFILE");
        buffer.append(" FROM ACT_HI_PROCINST A ");
        buffer.append(" LEFT JOIN ACT_RE_PROCDEF B ");
        buffer.append("  ON A.PROC_DEF_ID_ = B.ID_ ");
        buffer.append("  LEFT JOIN ACT_GE_BYTEARRAY G ON B.DEPLOYMENT_ID_=G.DEPLOYMENT_ID_ AND G.GENERATED_=0 ");
        buffer.append(" LEFT JOIN (SELECT T1.*, T2.C_USER_NAME ");
        buffer.append("             FROM T_S_WF_PROCESS_THEME T1 ");
        buffer.append("            LEFT JOIN T_S_USER T2 ");
        buffer.append("              ON T1.C_UPDATE_BY = T2.C_USER_CODE) C ");
        buffer.append(" ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
        buffer.append(" AND A.PROC_DEF_ID_ = C.C_PROCESS_DEF_CODE ");
        buffer.append(" AND B.KEY_ = C.C_PROCESS_CODE ");
        buffer.append(" LEFT JOIN (SELECT TB.PROC_INST_ID_, ");
        buffer.append("       MAX(TB.ID_) ID_, ");
        buffer.append("       MAX(TB.TASK_DEF_KEY_) TASK_DEF_KEY_, ");
        buffer.append("       MAX(TB.NAME_) NAME_, ");
        buffer.append("      MAX(TB.END_TIME_) END_TIME_ ");
        buffer.append("   FROM (SELECT T.PROC_INST_ID_, ");
        buffer.append("                T.ID_, ");
        buffer.append("                T.TASK_DEF_KEY_, ");
        buffer.append("                T.NAME_, ");
        buffer.append("               T.END_TIME_ ");
        buffer.append("                  FROM ACT_HI_TASKINST T WHERE T.END_TIME_ IS NOT NULL ");
        buffer.append("                   AND T.END_TIME_ = (SELECT MAX(S.END_TIME_) FROM ACT_HI_TASKINST S WHERE S.PROC_INST_ID_ = T.PROC_INST_ID_) ");
        buffer.append("              ORDER BY T.END_TIME_ DESC) TB ");
        buffer.append("     GROUP BY TB.PROC_INST_ID_) D ");
        buffer.append("    ON A.PROC_INST_ID_ = D.PROC_INST_ID_ ");
        buffer.append("   LEFT JOIN T_S_WF_TASK_INFO E ");
        buffer.append("    ON A.PROC_INST_ID_ = E.C_PROCESS_INST_CODE ");
        buffer.append("   AND D.ID_ = E.C_TASK_CODE ");
        buffer.append("    WHERE B.KEY_=? and A.PROC_INST_ID_ in ");
        buffer.append(" (select t113.proc_inst_id_  from act_re_procdef t111,act_hi_procinst t112,act_hi_varinst t113 where t111.key_ = ? and t111.Id_ = t112.proc_def_id_ and t112.proc_inst_id_ = t113.proc_inst_id_ and t113.name_='ExeOperCode' and t113.text_=?) ");
        // Sorts by lowest degree first and only then by the unformatted update time, descending,
        // which is the reverse priority of the list query.
        buffer.append(" ) TT ORDER BY TT.N_PROCESS_DEGREE ASC, TT.MODIFYDATE DESC");
        return buffer.toString();
    }

    public String getProcessMonitorInfosSqlByProcessCodeAndProcessInstanceId(){
        // Selects a single instance: binds the process key and then the process instance id, and
        // leaves MODIFYDATE as stored. An instance whose definition key differs from the bound key
        // gives no row.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT * FROM ( SELECT B.KEY_             C_PROCESS_CODE, ");
        buffer.append("    A.PROC_INST_ID_    C_PROCESS_INST_CODE, ");
        buffer.append("    A.PROC_DEF_ID_     C_PROCESS_DEF_CODE, ");	//工作流定义id
        buffer.append("    A.BUSINESS_KEY_    BUSINESSKEYS, ");
        buffer.append("    DECODE(A.END_TIME_,null,C.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");	//已结束的流程实例进度为104
        buffer.append("    C.C_PROCESS_THEME, ");
        buffer.append("   C.C_USER_NAME      MODIFIER, ");
        buffer.append("   C.C_UPDATE_TIME    MODIFYDATE, ");
        buffer.append("   C.C_FUN_CODE FUNCODE, ");
        buffer.append("   E.C_TASK_STATUS_NAME STATUS,");
        buffer.append("   G.BYTES_ PROCESSFILE");
        buffer.append(" FROM ACT_HI_PROCINST A ");
        buffer.append(" LEFT JOIN ACT_RE_PROCDEF B ");
        buffer.append("  ON A.PROC_DEF_ID_ = B.ID_ ");
        buffer.append("  LEFT JOIN ACT_GE_BYTEARRAY G ON B.DEPLOYMENT_ID_=G.DEPLOYMENT_ID_ AND G.GENERATED_=0 ");
        buffer.append(" LEFT JOIN (SELECT T1.*, T2.C_USER_NAME ");
        buffer.append("             FROM T_S_WF_PROCESS_THEME T1 ");
        buffer.append("            LEFT JOIN T_S_USER T2 ");
        buffer.append("              ON T1.C_UPDATE_BY = T2.C_USER_CODE) C ");
        buffer.append(" ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
        buffer.append(" AND A.PROC_DEF_ID_ = C.C_PROCESS_DEF_CODE ");
        buffer.append(" AND B.KEY_ = C.C_PROCESS_CODE ");
        buffer.append(" LEFT JOIN (SELECT TB.PROC_INST_ID_, ");
        buffer.append("       MAX(TB.ID_) ID_, ");
        buffer.append("       MAX(TB.TASK_DEF_KEY_) TASK_DEF_KEY_, ");
        buffer.append("       MAX(TB.NAME_) NAME_, ");
        buffer.append("      MAX(TB.END_TIME_) END_TIME_ ");
        buffer.append("   FROM (SELECT T.PROC_INST_ID_, ");
        buffer.append("                T.ID_, ");
        buffer.append("                T.TASK_DEF_KEY_, ");
        buffer.append("                T.NAME_, ");
        buffer.append("               T.END_TIME_ ");
        buffer.append("                  FROM ACT_HI_TASKINST T WHERE T.END_TIME_ IS NOT NULL ");
        buffer.append("                   AND T.END_TIME_ = (SELECT MAX(S.END_TIME_) FROM ACT_HI_TASKINST S WHERE S.PROC_INST_ID_ = T.PROC_INST_ID_) ");
        buffer.append("              ORDER BY T.END_TIME_ DESC) TB ");
        buffer.append("     GROUP BY TB.PROC_INST_ID_) D ");
        buffer.append("    ON A.PROC_INST_ID_ = D.PROC_INST_ID_ ");
        buffer.append("   LEFT JOIN T_S_WF_TASK_INFO E ");
        buffer.append("    ON A.PROC_INST_ID_ = E.C_PROCESS_INST_CODE ");
        buffer.append("   AND D.ID_ = E.C_TASK_CODE ");
        buffer.append("    WHERE B.KEY_=? and A.PROC_INST_ID_ = ? ");
        buffer.append(" ) TT ORDER BY TT.N_PROCESS_DEGREE ASC, TT.MODIFYDATE DESC");
        return buffer.toString();
    }


    public String getTaskInstanceInfosByIdSql() {
        // Binds the process instance id three times. The first UNION part takes the instance's
        // history tasks whose definition key is not held by any current act_ru_task row of that
        // instance. The second adds every current task, with its create time as START_TIME_ and a
        // null END_TIME_. A node that is active again therefore shows only its current task, not
        // earlier passes through it.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT TB.ID_               C_TASK_CODE, ");
        buffer.append(" TB.PROC_INST_ID_     C_PROCESS_INST_CODE, ");
        buffer.append(" TB.TASK_DEF_KEY_     C_NODE_CODE, ");
        buffer.append(" B.C_PROCESS_CODE, ");
        buffer.append(" B.C_TASK_OPINIONS, ");
        buffer.append(" C.C_USER_NAME, ");
        buffer.append(" B.C_UPDATE_TIME, ");
        buffer.append(" B.N_TASK_STATUS, ");
        buffer.append(" B.C_TASK_STATUS_NAME C_STATUS_NAME, ");
        buffer.append(" TB.START_TIME_, ");
        buffer.append(" TB.END_TIME_ ");
        buffer.append(" FROM (SELECT A.ID_,A.PROC_INST_ID_,A.TASK_DEF_KEY_,A.START_TIME_,A.END_TIME_ ");
        buffer.append(" FROM ACT_HI_TASKINST A WHERE A.PROC_INST_ID_ = ? AND A.TASK_DEF_KEY_ NOT IN ");
        buffer.append(" (SELECT T.TASK_DEF_KEY_ FROM ACT_RU_TASK T WHERE T.PROC_INST_ID_ = ?) ");
        buffer.append(" UNION SELECT B.ID_,B.PROC_INST_ID_,B.TASK_DEF_KEY_,B.CREATE_TIME_  START_TIME_, ");
        buffer.append(" NULL            END_TIME_ FROM ACT_RU_TASK B WHERE B.PROC_INST_ID_ = ?) TB ");
        // Task-info and user rows are joined optionally on node code, instance id and task id
        // together. A task without a task-info row still appears, with null opinions, status and
        // user name.
        buffer.append(" LEFT JOIN T_S_WF_TASK_INFO B ");
        buffer.append(" ON TB.TASK_DEF_KEY_ = B.C_NODE_CODE ");
        buffer.append(" AND TB.PROC_INST_ID_ = B.C_PROCESS_INST_CODE ");
        buffer.append(" AND TB.ID_ = B.C_TASK_CODE ");
        buffer.append(" LEFT JOIN T_S_USER C ");
        buffer.append(" ON B.C_UPDATE_BY = C.C_USER_CODE ");
        buffer.append(" order by tb.start_time_ desc");
        return buffer.toString();
    }
    public String buildGetFinishedTaskInfoByBizKeyAndProcCode() {
        // Binds the business key, then the process code. The code is the text of proc_def_id_
        // before the first ':': for 'leave:3:1205', instr gives 6 and substr(...,1,5) gives
        // 'leave'. For an id without ':', instr returns 0, the length becomes -1, substr yields
        // null and the row never matches.
        StringBuilder sb = new StringBuilder();
        sb.append(" select c.proc_inst_id_,d.task_def_key_ taskCode,d.id_ as taskId ");
        sb.append(" from act_hi_procinst c, act_hi_taskinst d ");
        sb.append(" where c.proc_inst_id_ = d.proc_inst_id_ ");
        sb.append(" and c.business_key_ = ? ");
        sb.append(" and substr(c.proc_def_id_, 1, instr(c.proc_def_id_, ':', 1, 1) - 1) = ? ");
        sb.append(" and d.end_time_ is not null ");
        // 按结束时间倒序，最近完成的任务排在最前
        sb.append(" order by d.end_time_ desc ");
        return sb.toString();
    }
    public String buildGetRunningTaskInfoByBizKeyAndProcCode() {
        // Takes the same business key and process code parameters and uses the same proc_def_id_
        // prefix match as the finished-task query, but reads current executions. An execution row
        // pairs with a task only when its act_id_ equals the task's task_def_key_ in the same
        // instance.
        StringBuilder sb = new StringBuilder();
        sb.append(" select b.id_ as taskId,a.proc_inst_id_,b.task_def_key_ taskCode ");
        sb.append(" from act_ru_execution a, act_ru_task b ");
        sb.append(" where a.act_id_ = b.task_def_key_ ");
        sb.append(" and a.proc_inst_id_ = b.proc_inst_id_ ");
        sb.append(" and a.business_key_ = ? ");
        sb.append(" and substr(a.proc_def_id_, 1, instr(a.proc_def_id_, ':', 1, 1) - 1) = ? ");
        return sb.toString();
    }
    /**
     * 查询指定流程最新的用户正在执行流程实例
     */
    public String buildGetLatestRunningProcInstIdByProcessCodeSql() {
        // Binds the process key, then the starting user's id. Only instances with a null End_Time_
        // pass, listed newest start first, so the first row is the most recently started.
        StringBuilder sb = new StringBuilder();
        sb.append(" select t1.proc_inst_id_ procInstId from act_hi_procinst t1, act_re_procdef t2 where t1.proc_def_id_ = t2.id_ ");
        sb.append(" and t2.key_=? and t1.start_user_id_ = ? and t1.End_Time_ is null order by t1.start_time_ desc ");
        return sb.toString();
    }
    //查询指定流程正在执行的流程实例
    public String buildGetRunningProcInstanceByProcCode() {
        // Takes one parameter, the process code, matched against the proc_def_id_ prefix as in the
        // task queries. There is no DISTINCT, so an instance comes back once per matching
        // execution row.
        StringBuilder sb = new StringBuilder();
        sb.append(" select a.proc_inst_id_ procInstId from act_ru_execution a ");
        sb.append(" where substr(a.proc_def_id_, 1, instr(a.proc_def_id_, ':', 1, 1) - 1) = ? ");
        return sb.toString();
    }
    /**
     * 查询指定流程最新的正在执行流程实例（不区分用户）
     */
    public String buildGetLatestRunningProcInstIdByProcessCodeForAllUserSql() {
        // Same as the per-user query but without the start_user_id_ filter, so only the process
        // key is bound.
        StringBuilder sb = new StringBuilder();
        sb.append(" select t1.proc_inst_id_ procInstId from act_hi_procinst t1, act_re_procdef t2 where t1.proc_def_id_ = t2.id_ ");
        sb.append(" and t2.key_=? and t1.End_Time_ is null order by t1.start_time_ desc ");
        return sb.toString();
    }

    /**
     * 查询指定流程最近的完成流程实例
     */
    public String buildGetLastHisProcInstIdByProcessCodeSql() {
        // Binds the process key, then the starting user. Only instances with an end time pass,
        // newest end first.
        StringBuilder sb = new StringBuilder();
        sb.append(" select t1.proc_inst_id_ procInstId from act_hi_procinst t1, act_re_procdef t2 where t1.proc_def_id_ = t2.id_ ");
        sb.append(" and t2.key_=? and t1.start_user_id_ = ? and t1.End_Time_ is not null order by t1.End_Time_ desc ");
        return sb.toString();
    }
    /**
     * 查询指定流程最近的完成流程实例（不区分用户）
     */
    public String buildGetLastHisProcInstIdByProcessCodeForAllUserSql() {
        // Binds the process key only and returns ended instances of any user, newest end first.
        StringBuilder sb = new StringBuilder();
        sb.append(" select t1.proc_inst_id_ procInstId from act_hi_procinst t1, act_re_procdef t2 where t1.proc_def_id_ = t2.id_ ");
        sb.append(" and t2.key_=? and t1.End_Time_ is not null order by t1.End_Time_ desc ");
        return sb.toString();
    }
    public String buildQueryTaskVarHistory(){
        // Binds the instance id, then the task id. A detail row is tied to a task through its
        // activity instance: a.act_inst_id_ must equal the Id_ of the activity row whose task_id_
        // is the bound id.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from act_hi_detail a,act_hi_actinst b ")
        .append(" where a.act_inst_id_=b.Id_ and a.PROC_INST_ID_= ? and b.task_id_= ? ");
        return sb.toString();
    }

    /**
     * 查询指定流程实例下历史表单数据表（多查询返回行）
     */
    public String queryCustomFormHistory(){
        // Takes one parameter and returns every variable row of that instance, with all columns.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from act_hi_varinst where PROC_INST_ID_=?");
        return sb.toString();
    }

    public String queryTaskVarHistoryAndAllFormVars(){
        // Binds seven parameters in order: instance id; instance id and task id; instance id and
        // task id; instance id and task id. The result starts from the instance's variable names
        // and texts. It drops any name recorded in detail rows of the given task or of tasks whose
        // task_id_ compares greater. It then adds the names and texts in the given task's own
        // detail rows, so that task's variables show the values it recorded.
        StringBuilder sb = new StringBuilder();
        sb.append("select distinct e.* from ")
                .append(" (select c.name_,c.text_ from act_hi_varinst c where PROC_INST_ID_=?) e ")
                .append(" where e.name_ not in(( ")
                .append(" (select a.name_ from act_hi_detail a,act_hi_actinst b where a.act_inst_id_=b.Id_ and a.PROC_INST_ID_=? and b.task_id_=?)  ")
                .append(" union ").append("(select a.name_ from act_hi_detail a,act_hi_actinst b where a.act_inst_id_=b.Id_ and a.PROC_INST_ID_=? and b.task_id_ > ?)) )")
                .append(" union select a.name_,a.text_ from act_hi_detail a,act_hi_actinst b where a.act_inst_id_=b.Id_ and a.PROC_INST_ID_=? and b.task_id_=? ");
        return sb.toString();
    }

    /**
     * 查询指定流实例的正在执行的节点
     */
    public String listRunningTaskNodeOfSpecProcInst(){
        StringBuilder sb = new StringBuilder();
        // Binds one instance id. The aliases differ from the table columns: taskInstId carries the
        // task's id_, taskId its task_def_key_, and executionId its execution_id_. Rows come only
        // where an execution's act_id_ matches the task's key.
        sb.append(" select b.id_ as taskInstId,a.proc_inst_id_,b.task_def_key_ taskId,b.execution_id_ executionId  ")
                .append("  from act_ru_execution a, act_ru_task b ")
                .append(" where a.act_id_ = b.task_def_key_ ")
                .append(" and a.proc_inst_id_ = b.proc_inst_id_  ")
                .append(" \t\t  and a.proc_inst_id_ = ? ");
        return sb.toString();
    }
    /**
     * 查询流程实例的节点执行信息(包括节点异常信息)
     */
    public String buildQueryActInstInfoByProcInstId(){
        StringBuilder sb = new StringBuilder();
        // Binds the instance id twice, once per inline view. The (+) marker makes b the optional
        // side of an outer join on node code, so every activity of the instance is listed. An
        // activity gets a null exception text when none is stored, and appears once per exception
        // row when several share its node code.
        sb.append("select a.ACT_TYPE_,a.ACT_ID_,a.proc_def_id_,a.START_TIME_,a.END_TIME_,b.c_node_exception_text,a.ID_ from ");
        sb.append("(select ACT_TYPE_,ACT_ID_,proc_def_id_,START_TIME_,END_TIME_,ID_ from act_hi_actinst where PROC_INST_ID_=?) a, ");
        sb.append("(select * from T_S_WF_NODE_EXCEPTIONS where c_process_inst_code=?) b ");
        sb.append("where a.act_id_=b.c_node_code(+) order by a.END_TIME_  nulls  last");
        return sb.toString();
    }
    public String buildQueryProcInstStatusSql() {
        // Takes one parameter, the instance id. endTime is null while the instance has no end
        // time. c_process_code comes from the exception table and is null when no exception row
        // exists, and each matching exception row adds another result row.
        String sql = "select t1.End_Time_ endTime,t2.c_process_code from act_hi_procinst t1 left join t_s_Wf_Node_Exceptions t2 on t1.proc_inst_id_ = t2.c_process_inst_code where PROC_INST_ID_=?";
        return sql;
    }
    public String isTaskInstanceExists() {
        // Returns a row holding 1 when a history task with that id exists, and an empty result
        // otherwise.
        return "select 1 from Act_Hi_Taskinst where id_ = ? ";
    }
    public String isTaskInstanceExistsFromActRu() {
        // Runs the same existence check against the current task table.
        return "select 1 from act_ru_task where id_ = ? ";
    }

    /**
     *获取流程实例结束时间
     */
    public String buildGetProcInstEndTimeBatch()
    {
        // The single bind must be a collection value, which table(?) turns into rows, each matched
        // against PROC_INST_ID_. Ids with no history row give no row, and instances without an end
        // time return a null END_TIME.
        StringBuilder sb=new StringBuilder();
        sb.append(" SELECT T.PROC_INST_ID_ PROC_INST_ID,TO_CHAR(T.END_TIME_,'YYYY-MM-DD HH24:MI:SS') END_TIME FROM ACT_HI_PROCINST T WHERE T.PROC_INST_ID_ IN (SELECT * FROM table(?))");

        return sb.toString();
    }
}
