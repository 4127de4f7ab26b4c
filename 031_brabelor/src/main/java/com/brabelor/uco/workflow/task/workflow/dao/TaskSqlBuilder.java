/*
 * Builds Oracle SQL text for workflow tasks stored in T_S_WF_TASK_INFO, joined with the engine's
 * history and runtime tables (act_hi_taskinst, ACT_HI_PROCINST, ACT_RU_TASK), the process theme
 * table and T_S_USER. No method here executes SQL; each returns a string whose positional ?
 * markers the caller must bind in the order the text lists them. The main task-list query,
 * getWFTaskInfosSql, reads the logged-in user and post codes from the context and turns them into
 * regexp_like patterns through three private helpers. The count and calendar queries wrap that
 * query as a subquery, and buildPagingSql can wrap any returned query in ROWNUM paging.
 */
package com.brabelor.uco.workflow.task.workflow.dao;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.workflow.wf.monitor.dao.TaskInfoColumnName;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TaskSqlBuilder implements SQLBuilder {

    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
	return null;
    }

    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
	return null;
    }

    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
	return null;
    }

    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
	return null;
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {

        // The property name is passed to TaskInfoColumnName.valueOf and the resolver maps that
        // result to the physical column name, so fieldName must match one of its names exactly.
        return dbNameResolver.getColumnName(TaskInfoColumnName.valueOf(fieldName));
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
	return null;
    }

    /**
     * Wraps the full task-list query, including finished tasks (flag true), in a COUNT over an
     * inline view. The two begin and end date placeholders of the inner query are still the only
     * ones, so the caller binds the same two date strings it uses for the list.
     */
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
	String sqlString = getWFTaskInfosSql(true, paraNameList);
	StringBuffer buf = new StringBuffer();
	buf.append("SELECT COUNT(*) FROM (");
	buf.append(sqlString);
	buf.append(") TT");
	return buf.toString();
    }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
	return null;
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
	return null;
    }

    public String getTableName(DBNameResolver dbNameResolver) {
	// Matches the table name written directly into every statement in this class.
	return "T_S_WF_TASK_INFO";
    }
    
    public String buildUpdateLockStatusSql() {
        StringBuilder sb = new StringBuilder();
        // The lockStatus=0 guard makes this a test-and-set. An update count of 1 means this caller
        // took the lock; 0 means the row was already locked or no row has that task code and
        // process instance code. Bind the task code first, then the process instance code.
        sb.append(" update T_S_WF_TASK_INFO set lockStatus = 1 where C_TASK_CODE = ? and C_PROCESS_INST_CODE = ? and lockStatus=0");
        return sb.toString();
    }
    public String buildTaskUnLockedSql() {
        StringBuilder sb = new StringBuilder();
        // Resets lockStatus with no check of its current value, so any caller can release the
        // lock. Bind the parameters in the same order as the lock statement.
        sb.append(" update T_S_WF_TASK_INFO set lockStatus = 0 where C_TASK_CODE = ? and C_PROCESS_INST_CODE = ?");
        return sb.toString();
    }
    
    
    public  String queryWFTaskByTaskIdAndProcInstIdSql(){
		StringBuilder sb = new StringBuilder();
        // Returns every column of the task rows matching one task code and one process instance
        // code, bound in that order.
        sb.append("select * from T_S_WF_TASK_INFO ");
        sb.append(" where C_TASK_CODE = ? and C_PROCESS_INST_CODE = ?");
        return sb.toString();

	}
    
    /*
     * 获取任务流转历史的SQL
     */
    public String buildQueryWFTaskHandleHistory(){
    	// The inner query inner-joins C_UPDATE_BY to T_S_USER, so rows without a matching updater
    	// are dropped. Sponsor and handler use Oracle (+) outer joins, so their names come back
    	// null when no user matches. DECODE falls back to the node code when the task name is
    	// null. The single placeholder is the process instance code. The outer LEFT JOIN adds
    	// exception text by instance and node, giving one output row for each exception on the
    	// same node.
    	StringBuilder sb = new StringBuilder();
    	sb.append(" SELECT T1.*,T2.C_NODE_EXCEPTION_TEXT FROM  ");
    	sb.append(" ( ");
		sb.append(" SELECT T4.C_USER_NAME C_SPONSOR, DECODE( T.C_TASK_NAME,NULL,T.C_NODE_CODE,T.C_TASK_NAME) AS NAME_, T.C_UPDATE_TIME, T.C_HANDLE_RESULT, T3.C_USER_NAME    C_UPDATE_BY, ");
		sb.append(" T.C_REASON,T.C_PROCESS_INST_CODE  AS PROC_INST_ID, T.C_TASK_CODE AS TASKID, T.C_PROCESS_CODE, T.C_NODE_CODE  TASKKEY ,T5.C_USER_NAME C_HANDLE_BY ");
		sb.append(" FROM T_S_WF_TASK_INFO T, T_S_USER T3 ,T_S_USER T4, T_S_USER T5");
		sb.append(" WHERE T.C_UPDATE_BY = T3.C_USER_CODE ");
		sb.append(" AND T.C_UPDATE_BY = T3.C_USER_CODE ");
		sb.append(" AND T4.C_USER_CODE(+) = T.C_SPONSOR ");
		sb.append(" AND T5.C_USER_CODE(+) = T.C_HANDLE_BY ");
		sb.append(" AND T.C_PROCESS_INST_CODE = ? ");
		sb.append(" ) T1 LEFT JOIN T_S_WF_NODE_EXCEPTIONS T2 ");
		sb.append(" ON T1.PROC_INST_ID = T2.C_PROCESS_INST_CODE AND T1.TASKKEY = T2.C_NODE_CODE ");
	return sb.toString();          
    }
    
    /**
     * Filters on B.START_TIME_ between two placeholders, each parsed with the mask 'yyyy-MM-dd
     * hh24:mi:ss'. When flag is false, only rows with a null A.END_TIME_ are kept; when true,
     * finished rows are included.
     */
    public String getWFTaskInfosSql22(boolean flag, List<String> paraNameList) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("    D.BUSINESS_KEY_ BUSINESSKEYS,");
        sb.append("    A.C_NODE_CODE,");
        sb.append("    A.C_PROCESS_CODE,");
        sb.append("    B.PROC_DEF_ID_ C_PROCESS_DEF_CODE,");
        sb.append("    A.c_Process_Inst_Code,");
        sb.append("    A.C_TASK_CODE,");
        sb.append("    B.NAME_ c_TASK_NAME,");
        sb.append("    A.c_Sysfun_Code FUNCODE,");
        sb.append("    A.C_UPDATE_BY,");
        sb.append("    A.C_UPDATE_TIME,");
        sb.append("    B.Start_Time_ START_TIME,");
        sb.append("    B.End_Time_ END_TIME,");
        sb.append("    A.C_POST_USER,");
        sb.append("    C.C_PROCESS_THEME,");
        sb.append("    C.N_PROCESS_DEGREE");
        sb.append(" from T_S_WF_TASK_INFO A, ACT_HI_TASKINST B, t_s_Wf_Process_Theme C, ACT_HI_PROCINST D");
        sb.append(" where A.c_Task_Code = B.ID_ and A.c_Process_Inst_Code = c.c_Process_Inst_Code and A.c_Process_Inst_Code = D.PROC_INST_ID_");
        sb.append(" and B.START_TIME_ >= TO_DATE(?, 'yyyy-MM-dd hh24:mi:ss')");
        sb.append(" and B.START_TIME_ <= TO_DATE(?, 'yyyy-MM-dd hh24:mi:ss')");
        
        if (!flag)
        {
            sb.append("  AND  A.END_TIME_ IS NULL ");
        }

        return sb.toString();
    }
    
    /**
     * 构建 判断是否为用户代码的正则表达式 
     * @param loginUserCode
     * @return
     */
    private String buildCheckUserRegexp(String loginUserCode){
    	// Matches a C_POST_USER value in which the user code appears between a colon and a
    	// semicolon. For example, user code u01 yields (.*?):u01;(.*?)$, which matches the segment
    	// P1:u01; anywhere in the value. The code is inserted as is, with no regex escaping.
    	return "(.*?):"+loginUserCode+";"+"(.*?)$";
    }
    
    /**
     * 构建岗位代码的正则表达式
     * @param loginUserPostCode
     * @return
     */
    private String buildCheckPostRegexp(String loginUserPostCode){
    	// Commas in the post list become | in the pattern. For example, post P1 gives
    	// ((.*?;)|^)P1;(.*?)$, which matches P1; at the start of the value or right after a
    	// semicolon. A blank post code returns the literal text 1 = 2 instead of a pattern, and
    	// the caller still places that text inside regexp_like.
    	if(!StringUtils.isBlank(loginUserPostCode)){ 
        	String userPostCodes = loginUserPostCode.replace(',','|');
        	return "((.*?;)|^)"+userPostCodes+";"+"(.*?)$";
        }else{
        	return "1 = 2";
        }
    }
    
    /**
     * 构建岗位用户的正则表达式
     * @param loginUserCode
     * @param loginUserPostCode
     * @return
     */
    private String buildCheckPostUserRegexp(String loginUserCode,String loginUserPostCode){
    	if(!StringUtils.isBlank(loginUserPostCode)){
    		//用户与岗位的正则表达式
        	String postCodesStr = loginUserPostCode.replace(',','|');
        	StringBuilder sb = new StringBuilder();
        	sb.append("((.*?;)|^)");
        	sb.append("(");
        	// The post codes are grouped as alternatives, each followed by a colon, then any run
        	// of list items ending in a comma or colon, then the user code ending in a comma or
        	// semicolon. For example, user u01 with posts P1,P2 builds a pattern that matches
        	// P2:u05,u01; because (([^;]*)[,:])* consumes u05, before u01; closes the segment.
        	sb.append("(").append(postCodesStr).append("):").append("(([^;]*)[,:])*").append(loginUserCode).append("(,|;)");
        	sb.append(")");
        	sb.append("(.*?)$");
        	return sb.toString();
        }else{
        	return "1 = 2";
        }
    	
    }

    /**
     * 获取我的任务、所有任务等任务信息 
     */
    public String getWFTaskInfosSql(boolean flag, List<String> paraNameList) {

    	// Both codes come from the log info of the context returned by ContextFactory. This query
    	// therefore depends on a logged-in context at call time, and so do the count and calendar
    	// wrappers that call it.
    	String loginUserCode = ContextFactory.getContext().getLogInfo().getLoggingUserCode();
    	String loginUserPostCode = ContextFactory.getContext().getLogInfo().getLoggingPostCode();
       
        //构建查询过滤参数 
        String userRegexp = buildCheckUserRegexp(loginUserCode);
        String postRegexp = buildCheckPostRegexp(loginUserPostCode);
        // This is the same pattern as postRegexp, but it is tested against the OGCODE column
        // instead of C_POST_USER.
        String goCodeRegexp = buildCheckPostRegexp(loginUserPostCode);
        String postUserRegexp = buildCheckPostUserRegexp(loginUserCode,loginUserPostCode);
        
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("    A.C_BUSINESS_KEY C_BUSINESS_KEY,");
        sb.append("    B.NAME_ c_TASK_NAME,");
        sb.append("    A.C_NODE_CODE ,");
        sb.append("    A.C_PROCESS_CODE,");
        sb.append("    A.C_PROCESS_DEF_CODE,");
        sb.append("    A.c_Process_Inst_Code,");
        sb.append("    B.PROC_DEF_ID_ C_PROCESS_DEF_ID,");
        sb.append("    A.C_TASK_CODE,");
        sb.append("    A.c_Sysfun_Code FUNCODE,");
        sb.append("    D.C_USER_NAME C_UPDATE_BY,");
        sb.append("    A.C_UPDATE_TIME,");
        sb.append("    A.beginDate START_TIME,");
        sb.append("    to_char(B.end_time_,'yyyy-MM-dd HH24:mi:ss') END_TIME,");
        sb.append("    A.C_POST_USER,");
        sb.append("    C.C_PROCESS_THEME,");
        sb.append("    C.N_PROCESS_DEGREE, A.C_HANDLE_BY ");
        sb.append(" from T_S_WF_TASK_INFO A, act_hi_taskinst B,t_s_Wf_Process_Theme C ,T_S_USER D");
        sb.append("   where A.C_UPDATE_BY = D.C_USER_CODE ");
        sb.append("   and A.C_TASK_CODE = B.ID_ and A.c_Process_Inst_Code=C.c_Process_Inst_Code ");
        // A.beginDate is run through TO_DATE with the same mask as the two bound strings, so both
        // sides compare as dates. Bind the range start first, then the range end.
        sb.append("   and TO_DATE(A.beginDate, 'yyyy-MM-dd hh24:mi:ss') >= TO_DATE(?, 'yyyy-MM-dd hh24:mi:ss')");
        sb.append("   and TO_DATE(A.beginDate, 'yyyy-MM-dd hh24:mi:ss') <= TO_DATE(?, 'yyyy-MM-dd hh24:mi:ss')");
        sb.append(" and (");
        // A row is kept when any one of the four patterns matches: the user directly, one of the
        // user's posts, a post-and-user pair naming the user, or OGCODE holding one of the posts.
        // The patterns are written into the SQL as quoted literals rather than bound, so the only
        // placeholders are still the two dates.
        sb.append(" regexp_like(C_POST_USER,").append("'").append(userRegexp).append("')");
        sb.append("   or regexp_like(C_POST_USER,").append("'").append(postRegexp).append("')");
        sb.append("   or regexp_like(C_POST_USER,").append("'").append(postUserRegexp).append("')");
        sb.append("   or regexp_like(OGCODE,").append("'").append(goCodeRegexp).append("')");
        sb.append(" )");
          
        // With flag false, only tasks without an end date are returned. The count query passes
        // true; the calendar query passes false.
        if (!flag)
        {
            sb.append("  AND  A.endDate IS NULL ");
        }
        
        sb.append(" order by A.beginDate desc");
        return sb.toString();
    }
    /**
     * 根据任务代码获取任务信息 
     */
    public String getWFTaskInfoByIdSql() {
        // The single placeholder is the task code. Because the updater join is an inner join, a
        // task whose C_UPDATE_BY has no T_S_USER row returns nothing. C_UPDATE_BY comes back as
        // the user name, while currentHandler keeps the raw user code.
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("    A.C_BUSINESS_KEY C_BUSINESS_KEY,");
        sb.append("    B.NAME_ c_TASK_NAME,");
        sb.append("    A.C_NODE_CODE ,");
        sb.append("    A.C_PROCESS_CODE,");
        sb.append("    A.C_PROCESS_DEF_CODE,");
        sb.append("    A.c_Process_Inst_Code,");
        sb.append("    A.C_TASK_CODE,");
        sb.append("    A.FUNCODE,");
        sb.append("    D.C_USER_NAME C_UPDATE_BY,");
        sb.append("    A.C_UPDATE_TIME,");
        sb.append("    A.beginDate START_TIME,");
        sb.append("    to_char(B.end_time_,'yyyy-MM-dd HH24:mi:ss') END_TIME,");
        sb.append("    A.C_POST_USER,");
        sb.append("    C.C_PROCESS_THEME,");
        sb.append("    A.N_PROCESS_DEGREE,");
        sb.append("    A.C_BIZ_TYPE,");
        sb.append("    A.C_BIZ_TYPE_NAME,");
        sb.append("    A.C_BTN_CODE,");
        sb.append("    A.C_BTN_NAME,");
        sb.append("    A.C_SPONSOR, ");
        sb.append("    A.C_UPDATE_BY currentHandler ");
        sb.append(" from T_S_WF_TASK_INFO A, act_hi_taskinst B,t_s_Wf_Process_Theme C ,T_S_USER D");
        sb.append("   where A.C_UPDATE_BY = D.C_USER_CODE ");
        sb.append("   and A.C_TASK_CODE = B.ID_ and A.c_Process_Inst_Code=C.c_Process_Inst_Code ");
        sb.append("   and A.C_TASK_CODE= ?");
        
        return sb.toString();
    }
    
  
    /**
     * 获取所有流程信息,为Union查询准备
     */
    public String getWFTaskInfosForUnionSql() {
    	// The one placeholder is an eight-digit year-month-day string compared with beginDate
    	// reformatted as yyyyMMdd. The join to t_s_Wf_Process_Info drops processes of type
    	// paramWizardProcess. Sponsor and handler names use outer joins, so they come back null
    	// when no user matches. TASK_TYPE_NAME takes one label for checkProcess and another for
    	// every other process type.
    	StringBuilder sb = new StringBuilder();
    	sb.append("select ");
    	sb.append("    A.C_IDEN,");
    	sb.append("    A.C_BUSINESS_KEY C_BUSINESS_KEY,");
    	sb.append("    B.NAME_ c_TASK_NAME,");
    	sb.append("    A.C_NODE_CODE ,");
    	sb.append("    A.C_PROCESS_CODE,");
    	sb.append("    A.C_PROCESS_DEF_CODE,");
    	sb.append("    A.c_Process_Inst_Code,");
    	sb.append("    A.C_TASK_CODE,");
    	sb.append("    A.c_Sysfun_Code FUNCODE,");
    	sb.append("    D.C_USER_NAME C_UPDATE_BY,");
    	sb.append("    A.C_UPDATE_TIME,");
    	sb.append("    A.beginDate START_TIME,");
    	sb.append("    to_char(B.end_time_,'yyyy-MM-dd HH24:mi:ss') END_TIME,");
    	sb.append("    A.C_POST_USER,");
    	sb.append("    C.C_PROCESS_THEME,");
    	sb.append("    C.N_PROCESS_DEGREE, D1.C_USER_NAME SPONSOR,");
    	sb.append("    D2.C_USER_NAME HANDLER_BY,");
    	sb.append("    decode(a.c_process_type,'checkProcess','复核流程任务','流程任务') TASK_TYPE_NAME");
    	sb.append(" from T_S_WF_TASK_INFO A, act_hi_taskinst B,t_s_Wf_Process_Theme C ,T_S_USER D , t_s_Wf_Process_Info E , T_S_USER D1,T_S_USER D2 ");
    	sb.append("   where A.C_UPDATE_BY = D.C_USER_CODE AND A.C_SPONSOR=D1.c_USER_CODE(+) AND A.c_handle_by=D2.c_USER_CODE(+)");
    	sb.append("   and A.C_TASK_CODE = B.ID_ and A.c_Process_Inst_Code=C.c_Process_Inst_Code ");
    	sb.append("   and E.C_PROCESS_CODE = A.C_PROCESS_CODE and E.C_PROCESS_TYPE NOT IN ('paramWizardProcess') ");
    	sb.append("   and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') = ? ");
    	
    	return sb.toString();
    }

    
    /**
     * 获取我的流程信息 
     */
    public String getWFTaskInfosSql_bak(boolean flag, List<String> paraNameList) {
        StringBuffer buf = new StringBuffer();
        String postCode = ContextFactory.getContext().getLogInfo().getLoggingPostCode(); 
        
        // A null or empty post code is logged and rejected with DataAccessException before any SQL
        // is built.
        if(postCode == null || postCode.equalsIgnoreCase("")){
            Logger logger = LogManager.getLogger(this.getClass());
            logger.error("岗代码为空。");
            throw new DataAccessException("缺少岗位信息！");
        }
        
        // split drops trailing empty strings, so an input such as "," gives a zero-length array
        // and reaches this second rejection.
        String[] postsArray = postCode.split(",");
        if(postsArray.length == 0){
        	throw new DataAccessException("缺少岗位信息！");
        }

        StringBuilder posts = new StringBuilder();
        String postStr = "";
        // For posts P1,P2 the loop builds 'P1','P2', and the substring call then strips the
        // trailing comma. The resulting list is inlined into both IN clauses below.
        for(String post : postsArray){
        	posts.append("'").append(post).append("',");
        }
        
        postStr = posts.toString();
        postStr = postStr.substring(0, postStr.length() - 1);
       
        buf.append("SELECT DISTINCT * FROM");
        buf.append(" (SELECT B.C_PROCESS_INST_CODE, ");
        buf.append("    B.C_PROCESS_CODE, ");
        buf.append("    B.C_PROCESS_DEF_CODE, ");
        // Finished tasks get the fixed degree 104 in place of the stored one. Since the final
        // ORDER BY sorts by degree first, this changes where finished rows fall.
        buf.append("    DECODE(A.END_TIME_,NULL,B.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");
        buf.append("    B.C_PROCESS_THEME, ");
        buf.append("    A.TASK_DEF_KEY_       C_NODE_CODE, ");
        buf.append("    A.ID_                 C_TASK_CODE, ");
        buf.append("    A.NAME_               C_TASK_NAME, ");
        buf.append("     B.C_USER_NAME C_UPDATE_BY, ");
        buf.append("    B.C_UPDATE_TIME, ");
        buf.append("    C.BUSINESS_KEY_       BUSINESSKEYS, ");
        buf.append("    D.C_FUN_CODE        FUNCODE  , TO_CHAR(A.START_TIME_, 'yyyy-MM-dd hh24:mi:ss') START_TIME,");
        buf.append("    TO_CHAR(A.END_TIME_, 'yyyy-MM-dd hh24:mi:ss') END_TIME ");
        buf.append(" FROM ACT_HI_TASKINST A ");
        buf.append("    LEFT JOIN (SELECT T1.*,T2.C_USER_NAME FROM T_S_WF_PROCESS_THEME T1 LEFT JOIN T_S_USER T2 ON T1.C_UPDATE_BY=T2.C_USER_CODE) B ");
        buf.append("         ON A.PROC_INST_ID_ = B.C_PROCESS_INST_CODE ");
        buf.append("    LEFT JOIN ACT_HI_PROCINST C ");
        buf.append("         ON A.PROC_INST_ID_ = C.PROC_INST_ID_ ");
        buf.append("    INNER JOIN (SELECT T1.C_PROCESS_CODE, T1.C_NODE_CODE, T1.C_NODE_KEY, T1.C_NODE_VALUE, T2.C_FUN_CODE  ");
        buf.append("                FROM T_S_WF_NODE_DETAILS T1 INNER JOIN T_S_WF_FORM T2 ON (T1.C_NODE_VALUE = T2.C_IDEN or t1.c_node_value = t2.c_fun_code)");
        buf.append("                WHERE T1.C_NODE_KEY = 'form' OR T1.C_NODE_KEY = 'ogcode' ) D  ");
        buf.append("         ON B.C_PROCESS_CODE = D.C_PROCESS_CODE AND A.TASK_DEF_KEY_ = D.C_NODE_CODE ");
        buf.append("         AND (D.C_NODE_VALUE IN (SELECT T2.C_IDEN FROM (SELECT DISTINCT B.C_OG_CODE, C.C_FUN_CODE ");
        buf.append("                                                       FROM T_S_USER_RELA A LEFT JOIN T_S_POST_RELA B ON A.C_POST_CODE = B.C_POST_CODE ");
        buf.append("                                                            LEFT JOIN T_S_ROLE_RELA C ON B.C_ROLE_CODE = C.C_ROLE_CODE ");
        // Placeholders bind in this order: the user code here, the user code again in the second
        // IN subquery, the start and end day strings, and finally the degree collection when it is
        // requested.
        buf.append("                                                       WHERE A.C_USER_CODE = ?  AND B.C_POST_CODE in ("+postStr+")) T1 ");
        buf.append("                                                 INNER JOIN T_S_WF_FORM T2 ");
        buf.append("                                                   ON T1.C_FUN_CODE = T2.C_FUN_CODE AND T1.C_OG_CODE = T2.C_OG_CODE) ");
        buf.append("              or ");
        buf.append("              D.C_NODE_VALUE IN (SELECT T2.c_fun_code FROM (SELECT DISTINCT B.C_OG_CODE, C.C_FUN_CODE ");
        buf.append("                                                       FROM T_S_USER_RELA A LEFT JOIN T_S_POST_RELA B ON A.C_POST_CODE = B.C_POST_CODE ");
        buf.append("                                                            LEFT JOIN T_S_ROLE_RELA C ON B.C_ROLE_CODE = C.C_ROLE_CODE ");
        buf.append("                                                       WHERE A.C_USER_CODE = ?  AND B.C_POST_CODE in ("+postStr+")) T1 ");
        buf.append("                                                 INNER JOIN T_S_WF_FORM T2 ");
        buf.append("                                                   ON T1.C_FUN_CODE = T2.C_FUN_CODE AND T1.C_OG_CODE = T2.C_OG_CODE)) ");
        buf.append(" WHERE 1=1 ");
        if (!flag)
        {
            buf.append("  AND  A.END_TIME_ IS NULL ");
        }
        // The dates are compared as 'yyyy-MM-dd' text, which sorts in date order, so the bound
        // strings must use the same format.
        buf.append("  AND to_char(A.START_TIME_,'yyyy-MM-dd')>=? AND to_char(A.START_TIME_,'yyyy-MM-dd') <=? ");
        buf.append(" ) TB ");
        // When paraNameList contains DEGREE, one more placeholder is added at the end; it expects
        // a collection that table(?) can unnest.
        if(paraNameList.contains("DEGREE")){
            buf.append("  WHERE  TB.N_PROCESS_DEGREE IN (SELECT * FROM table(?)) ");
        }
        buf.append(" ORDER BY TB.N_PROCESS_DEGREE,TB.C_UPDATE_TIME DESC, TB.START_TIME DESC,TB.END_TIME DESC ");
        
        return buf.toString();
    }

    public String getCalendarValuesSql(boolean flag, List<String> paraNameList) {
        // Passes false whatever flag it receives, so only open tasks contribute. Wrapping the list
        // query in SELECT DISTINCT START_TIME returns each distinct beginDate value once. The same
        // two date placeholders apply.
        String sqlString = getWFTaskInfosSql(false, paraNameList);
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT DISTINCT START_TIME FROM (");
        buf.append(sqlString);
        buf.append(") TT");
        return buf.toString();
    }
    /**
     * currPage is 1-based. For example, pageSize 10 and currPage 3 give begin 21 and end 30. The
     * inner ROWNUM cut keeps the first 30 rows in strSql's own order, and rn1 >= 21 keeps rows 21
     * to 30. A pageSize of 0 gives begin 1 and end 0, which selects nothing. The starting values
     * of begin and end are overwritten before use.
     */
    public String buildPagingSql(String strSql, PageInation page) throws Exception {
        StringBuffer sPageSql = new StringBuffer();
        int begin = 0;
        int end = 100;
        int pageSize = 0;
        pageSize = page.getPageSize();
        // begin=从多少条数据开始
        begin = (page.getCurrPage() - 1) * pageSize + 1;
        // end = 到多少条结束
        end = page.getCurrPage()* pageSize;

        try
        {
            // 总分页算法如下
            // select a3.* from (select a2.* from
            // (select a1.*,rownum rn1 from sql a1
            // where rownum< =end) a2 )
            // a3 where rn1 >= begin
            sPageSql.append("  select a3.* from (select a2.* from  (select  a1.*, rownum rn1 from (");
            sPageSql.append(strSql).append(") a1");
            sPageSql.append(" where rownum < =").append(end);
            sPageSql.append(") a2").append(" ) a3 where rn1 >= ").append(begin);
        }
        catch (Exception ex)
        {
            throw new Exception("拼接分页查询语句出现异常");
        }
        return sPageSql.toString();
    }

    public String getTaskInfoSql() {
        StringBuffer buf = new StringBuffer();
        // The LEFT JOIN keeps tasks that have no matching updater, with a null C_USER_NAME.
        // C_TASK_STATUS_NAME is repeated under the alias C_STATUS_NAME.
        buf.append(" SELECT A.*, B.C_USER_NAME,  A.C_TASK_STATUS_NAME C_STATUS_NAME ");
        buf.append(" FROM T_S_WF_TASK_INFO A ");
        buf.append(" LEFT JOIN T_S_USER B ");
        buf.append("  ON A.C_UPDATE_BY = B.C_USER_CODE ");
        return buf.toString();
    }
    
    public String buildUpdateCounterSignTaskInfo() {
        StringBuilder sb = new StringBuilder();
        // Bind the handle result, reason, updater code and task code, in that order. Every row
        // carrying that task code is updated.
        sb.append(" UPDATE T_S_WF_TASK_INFO T SET T.C_HANDLE_RESULT=?, T.C_REASON=? , T.C_UPDATE_BY = ? WHERE T.C_TASK_CODE=? ");
        return sb.toString();
    }
    
    /**
     * The type argument of getWFTaskInfosForUnionSql(String) is compared case-insensitively
     * against these values.
     */
    public  static 	String TYPE_FUTURE = "future";
    public  static	String TYPE_PREVIOUS = "previous";
    
    /**
     * 获取所有流程信息,为Union查询准备
     */
    public String getWFTaskInfosForUnionSql(String type) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("select ");
    	sb.append("    A.C_IDEN,");
    	sb.append("    A.C_BUSINESS_KEY C_BUSINESS_KEY,");
    	sb.append("    B.NAME_ c_TASK_NAME,");
    	sb.append("    A.C_NODE_CODE ,");
    	sb.append("    A.C_PROCESS_CODE,");
    	sb.append("    A.C_PROCESS_DEF_CODE,");
    	sb.append("    A.c_Process_Inst_Code,");
    	sb.append("    A.C_TASK_CODE,");
    	sb.append("    A.c_Sysfun_Code FUNCODE,");
    	sb.append("    D.C_USER_NAME C_UPDATE_BY,");
    	sb.append("    A.C_UPDATE_TIME,");
    	sb.append("    A.beginDate START_TIME,");
    	sb.append("    to_char(B.end_time_,'yyyy-MM-dd HH24:mi:ss') END_TIME,");
    	sb.append("    A.C_POST_USER,");
    	sb.append("    C.C_PROCESS_THEME,");
    	sb.append("    C.N_PROCESS_DEGREE, D1.C_USER_NAME SPONSOR,");
    	sb.append("    decode(a.c_process_type,'checkProcess','复核流程任务','流程任务') TASK_TYPE_NAME");
    	sb.append(" from T_S_WF_TASK_INFO A, act_hi_taskinst B,t_s_Wf_Process_Theme C ,T_S_USER D , t_s_Wf_Process_Info E , T_S_USER D1");
    	sb.append("   where A.C_UPDATE_BY = D.C_USER_CODE and A.c_SPONSOR = D1.C_USER_CODE(+)");
    	sb.append("   and A.C_TASK_CODE = B.ID_ and A.c_Process_Inst_Code=C.c_Process_Inst_Code ");
    	sb.append("   and E.C_PROCESS_CODE = A.C_PROCESS_CODE and E.C_PROCESS_TYPE NOT IN ('paramWizardProcess') ");

        // previous keeps day strings in a half-open range: at or after the first bound value and
        // before the second. future keeps days after the second value and up to and including the
        // first. Any other type, including null, adds no date filter and no placeholders.
        if(TYPE_PREVIOUS.equalsIgnoreCase(type)){
        	sb.append("  and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') >= ? and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') < ? ");
        }else if(TYPE_FUTURE.equalsIgnoreCase(type)){
        	sb.append("  and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') <= ? and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') > ? ");
        }
    	return sb.toString();
    }
    
    
    
    
    /**
     * 获取所有流程信息,为Union查询准备
     */
    public String getWFTaskInfosForUnionByDataAndStatusSql() {
    	// Same columns as the union query above except sponsor. It has no process-type exclusion
    	// and no sponsor join, and a single eight-digit day placeholder.
    	StringBuilder sb = new StringBuilder();
    	sb.append("select ");
    	sb.append("    A.C_IDEN,");
    	sb.append("    A.C_BUSINESS_KEY C_BUSINESS_KEY,");
    	sb.append("    B.NAME_ c_TASK_NAME,");
    	sb.append("    A.C_NODE_CODE ,");
    	sb.append("    A.C_PROCESS_CODE,");
    	sb.append("    A.C_PROCESS_DEF_CODE,");
    	sb.append("    A.c_Process_Inst_Code,");
    	sb.append("    A.C_TASK_CODE,");
    	sb.append("    A.c_Sysfun_Code FUNCODE,");
    	sb.append("    D.C_USER_NAME C_UPDATE_BY,");
    	sb.append("    A.C_UPDATE_TIME,");
    	sb.append("    A.beginDate START_TIME,");
    	sb.append("    to_char(B.end_time_,'yyyy-MM-dd HH24:mi:ss') END_TIME,");
    	sb.append("    A.C_POST_USER,");
    	sb.append("    C.C_PROCESS_THEME,");
    	sb.append("    C.N_PROCESS_DEGREE,");
    	sb.append("     decode(a.c_process_type,'checkProcess','复核流程任务','流程任务') TASK_TYPE_NAME");
    	sb.append(" from T_S_WF_TASK_INFO A, act_hi_taskinst B,t_s_Wf_Process_Theme C ,T_S_USER D");
    	sb.append("   where A.C_UPDATE_BY = D.C_USER_CODE ");
    	sb.append("   and A.C_TASK_CODE = B.ID_ and A.c_Process_Inst_Code=C.c_Process_Inst_Code ");
    	sb.append("   and to_CHAR(to_date(begindate, 'yyyy-MM-dd HH24:mi:ss'), 'yyyyMMdd') = ? ");
    	return sb.toString();
    }
    public  String getWFTaskSql(){
	    	StringBuilder buf = new StringBuilder();
			// Reads live engine tasks rather than history. The first placeholder is the process
			// code. The second must be a collection of business keys unnested by table(?), and
			// only executions whose business key is in it are returned.
			buf.append("SELECT B.BUSINESS_KEY_,C.C_PROCESS_CODE,C.C_PROCESS_DEF_CODE,C.C_PROCESS_INST_CODE,A.TASK_DEF_KEY_,A.ID_,C.N_PROCESS_DEGREE");
	        buf.append(" FROM T_S_WF_PROCESS_THEME C JOIN ACT_RU_TASK A ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE AND C.C_PROCESS_CODE = ? ");
	    	buf.append(" JOIN ACT_RU_EXECUTION B ON A.PROC_INST_ID_ = B.PROC_INST_ID_");
	    	buf.append(" AND B.BUSINESS_KEY_ IN (SELECT * FROM table(?))");
        	return buf.toString();
 }
}
