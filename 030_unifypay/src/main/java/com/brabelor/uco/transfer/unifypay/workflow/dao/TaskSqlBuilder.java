/*
 * Builds Oracle SQL text for TaskDao's workflow queries. getWFTaskInfosSql is the core query. The
 * count and calendar queries wrap it as a subquery and so inherit its placeholder order: user
 * code, post code, start date, end date and an optional degree array. getWFTaskSql and
 * getTaskInfoSql stand alone, and the remaining SQLBuilder methods here return null.
 */
package com.brabelor.uco.transfer.unifypay.workflow.dao;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class TaskSqlBuilder implements SQLBuilder
{

    public String buildDeleteSql(DBNameResolver arg0)
    {

        return null;
    }

    public String buildInsertSql(DBNameResolver arg0)
    {

        return null;
    }

    public String buildSelectSql(DBNameResolver arg0)
    {

        return null;
    }

    public String buildUpdateSql(DBNameResolver arg0)
    {

        return null;
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver arg0, String arg1)
    {

        return null;
    }

    public String getLogSequenceName(DBNameResolver arg0)
    {

        return null;
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception
    {
        // Passing true counts ended tasks too, whatever flag the list query used. The DEGREE
        // filter follows paraNameList.
        String sqlString = getWFTaskInfosSql(true, paraNameList);
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT COUNT(*) FROM (");
        buf.append(sqlString);
        buf.append(") TT");
        return buf.toString();
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception
    {

        return null;
    }

    public String getRecycleTableName(DBNameResolver arg0)
    {

        return null;
    }

    @Override
    public String getTableName(DBNameResolver arg0)
    {

        return null;
    }

    /**
     * 查询工作流信息的语句
     * 
     * @param flag
     *            为false时只查询未结束的任务
     * @param paraNameList
     *            包含"DEGREE"时按流程紧急程度过滤
     * @return
     */
    public String getWFTaskInfosSql(boolean flag, List<String> paraNameList)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT * FROM(SELECT B.C_PROCESS_INST_CODE, ");
        buf.append("    B.C_PROCESS_CODE, ");
        buf.append("    B.C_PROCESS_DEF_CODE, ");
        // Ended tasks report the fixed degree 104 instead of the theme's degree. Both the outer
        // DEGREE filter and the ordering see that substituted value.
        buf.append("    DECODE(A.END_TIME_,NULL,B.N_PROCESS_DEGREE,104) N_PROCESS_DEGREE, ");
        buf.append("    B.C_PROCESS_THEME, ");
        buf.append("    A.TASK_DEF_KEY_       C_NODE_CODE, ");
        buf.append("    A.ID_                 C_TASK_CODE, ");
        buf.append("    A.NAME_               C_TASK_NAME, ");
        buf.append("     B.C_USER_NAME C_UPDATE_BY, "); // 最后审批人姓名
        buf.append("    B.C_UPDATE_TIME, ");
        buf.append("    C.BUSINESS_KEY_       BUSINESSKEYS, ");
        buf.append("    D.C_FUN_CODE        FUNCODE  , TO_CHAR(A.START_TIME_, 'yyyy-MM-dd hh24:mi:ss') START_TIME,TO_CHAR(A.END_TIME_, 'yyyy-MM-dd hh24:mi:ss') END_TIME ");
        buf.append("  FROM ACT_HI_TASKINST A ");
        // Theme rows carry the last updater's user name. A theme without a matching user still
        // joins, with a null name.
        buf.append("  LEFT JOIN (SELECT T1.*,T2.C_USER_NAME FROM T_S_WF_PROCESS_THEME T1 LEFT JOIN T_S_USER T2 ON T1.C_UPDATE_BY=T2.C_USER_CODE) B ");
        buf.append("   ON A.PROC_INST_ID_ = B.C_PROCESS_INST_CODE ");
        buf.append("  LEFT JOIN ACT_HI_PROCINST C ");
        buf.append("    ON A.PROC_INST_ID_ = C.PROC_INST_ID_ ");
        // This inner join keeps only tasks whose process and node have a 'form' node detail; tasks
        // without one are dropped.
        buf.append("  INNER JOIN (SELECT T1.C_PROCESS_CODE, T1.C_NODE_CODE, T1.C_NODE_VALUE,T2.C_FUN_CODE  ");
        buf.append("              FROM T_S_WF_NODE_DETAILS T1 LEFT JOIN T_S_WF_FORM T2 ON T1.C_NODE_VALUE = T2.C_IDEN ");
        buf.append("              WHERE T1.C_NODE_KEY = 'form'  ) D  ");
        buf.append("    ON B.C_PROCESS_CODE = D.C_PROCESS_CODE AND A.TASK_DEF_KEY_ = D.C_NODE_CODE ");
        
        //增加功能代码权限
        buf.append("         AND D.C_NODE_VALUE IN (SELECT T2.C_IDEN FROM (SELECT DISTINCT B.C_OG_CODE, C.C_FUN_CODE ");
        // Placeholders 1 and 2 are user code and post code. The form must share both function code
        // and org code with a role reachable through that user's post.
        buf.append("                                                       FROM T_S_USER_RELA A LEFT JOIN T_S_POST_RELA B ON A.C_POST_CODE = B.C_POST_CODE ");
        buf.append("                                                            LEFT JOIN T_S_ROLE_RELA C ON B.C_ROLE_CODE = C.C_ROLE_CODE ");
        buf.append("                                                       WHERE A.C_USER_CODE = ?  AND B.C_POST_CODE= ? ) T1 ");
        buf.append("                                                 INNER JOIN T_S_WF_FORM T2 ");
        buf.append("                                                   ON T1.C_FUN_CODE = T2.C_FUN_CODE AND T1.C_OG_CODE = T2.C_OG_CODE) ");
        // WHERE 1=1 lets the optional end-time condition start with AND.
        buf.append("  WHERE 1=1 ");
        if (!flag)
        {
            buf.append("  AND  A.END_TIME_ IS NULL ");
        }
        // These are placeholders 3 and 4. Both bounds are inclusive and parsed with 'yyyy-MM-dd
        // hh24:mi:ss'.
        buf.append("  AND A.START_TIME_>=TO_DATE(?,'yyyy-MM-dd hh24:mi:ss') AND A.START_TIME_ <=TO_DATE(?,'yyyy-MM-dd hh24:mi:ss') ");
        buf.append(" ) TB ");
        // The filter sits outside TB because N_PROCESS_DEGREE is the DECODE alias, visible only
        // once TB is built. Its placeholder is always the last one.
        if(paraNameList.contains("DEGREE")){
        	buf.append("  WHERE  TB.N_PROCESS_DEGREE IN (SELECT * FROM TABLE(?)) ");
        }
        buf.append(" ORDER BY TB.N_PROCESS_DEGREE,TB.C_UPDATE_TIME, TB.START_TIME,TB.END_TIME ");
        return buf.toString();
    }
    
    /**
     * 查询未结束任务的不重复开始时间的语句
     * 
     * @param flag
     * @param paraNameList
     * @return
     */
    public String getCalendarValuesSql(boolean flag, List<String> paraNameList)
    {
        // The flag argument is ignored: only unfinished tasks are used, and DISTINCT leaves one
        // row per start time.
        String sqlString = getWFTaskInfosSql(false, paraNameList);
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT DISTINCT START_TIME FROM (");
        buf.append(sqlString);
        buf.append(") TT");
        return buf.toString();
    }
    
    public String buildPagingSql(String strSql, PageInation sPage) throws Exception
    {
        StringBuffer sPageSql = new StringBuffer();
        int iBegin = 0;
        int iEnd = 100;
        int iPageSize = 0;

        iPageSize = sPage.getPageSize();
        // Rows are 1-based: page 3 with size 20 gives iBegin 41 and iEnd 60.
        iBegin = ( (sPage.getCurrPage() - 1) * iPageSize) + 1;
        iEnd = sPage.getCurrPage() * (iPageSize);
        try
        {

            // The inner level caps rownum at iEnd and saves the numbering as rn1. The outer level
            // then drops rows before iBegin, because rownum itself cannot take a lower bound.
            sPageSql.append("  select a3.* from (select a2.* from  (select  a1.*, rownum rn1 from (");
            sPageSql.append(strSql).append(") a1");
            sPageSql.append(" where rownum < =").append(iEnd);
            sPageSql.append(") a2").append(" ) a3 where rn1 >= ").append(iBegin);

        } catch (Exception ex)
        {
            throw new Exception("拼接分页查询语句出现异常");
        }
        return sPageSql.toString();
    }

    public String getTaskInfoSql() {
        StringBuffer buf = new StringBuffer();
        // There are no placeholders. Left joins keep task rows that lack a user or an
        // ORG_FLOW_STATE status label, with null name fields.
        buf.append(" SELECT A.*, B.C_USER_NAME, D.C_DV_NAME ");  // 审批人对应姓名
        buf.append(" FROM T_S_WF_TASK_INFO A ");
        buf.append(" LEFT JOIN T_S_USER B ");
        buf.append("  ON A.C_UPDATE_BY = B.C_USER_CODE ");
        buf.append(" LEFT JOIN V_S_DV_VOC D ");
        buf.append(" ON A.N_TASK_STATUS = D.C_DV_CODE ");
        buf.append(" AND D.C_DV_TYPE = 'ORG_FLOW_STATE'");
        // This ordering gives each history list in TaskDao its order.
        buf.append(" ORDER BY A.C_UPDATE_TIME");
        return buf.toString();
    }
    
    public String getWFTaskSql() {
        StringBuilder buf = new StringBuilder();
        // The select order fixes the positions TaskDao.getWFTask reads: business key, process
        // code, definition code, instance code, node key, task id, degree.
        buf.append("SELECT B.BUSINESS_KEY_,C.C_PROCESS_CODE,C.C_PROCESS_DEF_CODE,C.C_PROCESS_INST_CODE,A.TASK_DEF_KEY_,A.ID_,C.N_PROCESS_DEGREE");
        // Placeholder 1 is the process code. Placeholder 2 is the business-key array for TABLE(?),
        // matched against ACT_RU_EXECUTION.
        buf.append(" FROM T_S_WF_PROCESS_THEME C JOIN ACT_RU_TASK A ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE AND C.C_PROCESS_CODE = ? ");
        buf.append(" JOIN ACT_RU_EXECUTION B ON A.PROC_INST_ID_ = B.PROC_INST_ID_");
        buf.append(" AND B.BUSINESS_KEY_ IN (SELECT * FROM TABLE(?))");
        return buf.toString();
    }
}
