/*
 * Produces SQL text for workflow process definitions and the per-node rows kept with them: process
 * info, node info, node details, node status, node exceptions and process themes, plus joins
 * against act_ru_task, act_hi_taskinst and T_S_WF_TASK_INFO. Nearly every method returns a fixed
 * statement with ? placeholders, which the caller binds in placeholder order and runs on its own
 * connection; getProcessInfosByIdSql instead inlines quoted codes. The listing and count queries
 * share setWhereSql so their filters match. Inserts fill C_IDEN from a database sequence. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class ProcessInfoSqlBuilder implements SQLBuilder
{

  public String buildInsertSql(DBNameResolver dbNameResolver)
  {
    return null;
  }

  public String buildUpdateSql(DBNameResolver dbNameResolver)
  {
    return null;
  }

  public String buildDeleteSql(DBNameResolver dbNameResolver)
  {
    return null;
  }

  public String buildSelectSql(DBNameResolver dbNameResolver)
  {
    return null;
  }
  
  /**
   * Resolves the physical name through DBNameResolver from the userInfo constant, whose own text
   * is T_S_WF_PROCESS_INFO.
   */
  public String getTableName(DBNameResolver dbNameResolver)
  {
      return dbNameResolver.getTableName(ProcessInfoTableName.userInfo);
  }
  
  public String getColumnNameByProperty(DBNameResolver dbNameResolver,
          String name)
  {
      // The property name is looked up with ProcessInfoColumnName.valueOf, so it must spell a
      // constant name exactly rather than a column name.
      return dbNameResolver.getColumnName(ProcessInfoColumnName.valueOf(name));
  }
  
  public String getRecycleTableName(DBNameResolver dbNameResolver)
  {
      // Asks the resolver for the log table keyed by the userInfo constant; the resolver decides
      // which name comes back.
      return dbNameResolver.getLogTableName(ProcessInfoTableName.userInfo);
  }
  
  public String getLogSequenceName(DBNameResolver dbNameResolver)
  {
      return null;
  }
  
  /**
   * Lists code and name of deployed processes (N_DEPLOY_STATE=1) whose start type is LCQDSX_A or
   * null; unlike getProcessInfosSql, rows with no start type are included.
   */
  public String buildQueryAllManualWorkflows(){
    StringBuilder sb = new StringBuilder();
    sb.append("select C_PROCESS_CODE,C_PROCESS_NAME from T_S_WF_PROCESS_INFO where (C_START_TYPE='LCQDSX_A' or C_START_TYPE is null) and N_DEPLOY_STATE=1");
    return sb.toString();
  }
  
  /**
   * 获取查询条件sql
   *
   * @param paraNameList 参数名列表
   * @return 查询条件sql
   * @throws Exception
   */
  public String getQueryConditionSql(List<String> paraNameList)
      throws Exception
  {
      String retSql = "";
      StringBuffer buf = new StringBuffer();
      StringBuffer fieldValueBuf = new StringBuffer();
      
      try
      {
          buf.append(" select a.* from T_S_WF_PROCESS_INFO a ");
          setWhereSql(fieldValueBuf,paraNameList);
          // WHERE is added only when setWhereSql produced text; with no conditions the query
          // returns every row of the table.
          if (fieldValueBuf.length() > 1) {
              buf.append(" where ").append(fieldValueBuf);
          }
          
          // retSql is copied out before the finally block clears buf, so clearing does not change
          // the returned string.
          retSql = buf.toString();
      }
      catch (Exception ex)
      {
          throw ex;
      }
      finally
      {
          StringUtil.clearStringBuffer(buf);
      }
      return retSql;      
  }
  
  /**
   * Appends the check-state clause that SqlUtil builds for alias a, then one LIKE condition for
   * each list entry equal to C_PROCESS_NAME, ignoring case. Each such entry adds one ? to bind, so
   * a duplicate entry adds a second placeholder; for example, ["c_process_name"] yields
   * a.C_PROCESS_NAME like '%'||?||'%' after the state clause.
   */
  private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList)
  {
      //设置查询状态字段条件
      valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));      
      
      for (String fieldedName : paraNameList)
      {
          if (fieldedName.equalsIgnoreCase("C_PROCESS_NAME")) {
              // The bound value is joined with % on both sides inside SQL, so it matches anywhere
              // in the name; for example, binding flow matches Approval flow 2.
              valueFieldbuf.append("a.C_PROCESS_NAME like '%'||?||'%' AND ");
          }
      }
      
      // Each LIKE condition ends with " AND ", and the buffer is passed with that separator to
      // StringUtil.delLastSplitMark before callers wrap it in WHERE.
      if (valueFieldbuf.length() > 0)
      {
          StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
      }
  }
  
  /**
   * 获取查询条件计数sql
   *
   * @param paraNameList 参数名列表
   * @return 查询条件计数sql
   * @throws Exception
   */
  public String getQueryConditionCountSql(List<String> paraNameList)
      throws Exception
  {
      String retSql = "";
      StringBuffer buf = new StringBuffer();
      
      try
      {
          // Applies the same conditions as getQueryConditionSql, so the count matches the
          // filtered query.
          buf.append(" select COUNT(*) AS CNT from T_S_WF_PROCESS_INFO a ");
          StringBuffer fieldValueBuf = new StringBuffer();
          // Placeholders come out in the same order as in getQueryConditionSql, so one list of
          // bound values serves both statements.
          setWhereSql(fieldValueBuf,paraNameList);
          if (fieldValueBuf.length() > 1) {
              buf.append(" where ").append(fieldValueBuf);
          }
          
          retSql = buf.toString();
      }
      catch (Exception ex)
      {
          throw ex;
      }
      finally
      {
          StringUtil.clearStringBuffer(buf);
      }
      return retSql;      
  }
  
  
   /**
    * Selects every process row, with no filter and no placeholders.
    */
   public String getAllProcessInfosByTypeSql(){
    StringBuffer sqlBuff = new StringBuffer();  
    sqlBuff.append(" select a.* from T_S_WF_PROCESS_INFO a");
    return sqlBuff.toString();
  }
  
   /**
    * Binds, in order: process file, updater, update time, process name, post user code, then the
    * process code that selects the row to change.
    */
   public String getUpdateProcessInfoSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" update T_S_WF_PROCESS_INFO t ");
    sqlBuff.append("    set t.c_process_file = ?, t.c_update_by = ?, t.c_update_time = ? , t.c_process_name = ? ,t.c_post_user_code=?");
    sqlBuff.append("  where t.c_process_code = ? ");
    return sqlBuff.toString();
  }
  
   /**
    * Sixteen columns but fifteen placeholders: C_IDEN, the last column, takes
    * SEQU_S_WF_PROCESS_INFO.NEXTVAL, so parameter 15 binds C_CHECK_TIME.
    */
   public String getInsertProcessInfoSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" insert into T_S_WF_PROCESS_INFO (C_PROCESS_CODE, C_PROCESS_NAME, C_PROCESS_FILE, C_PROCESS_GROUP_CODE, C_START_TYPE,C_BUS_OPER, C_HOLIDAY_GROUP, C_START_PARAM, C_DESC, N_DEPLOY_STATE, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IDEN) ");
    sqlBuff.append(" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,SEQU_S_WF_PROCESS_INFO.NEXTVAL) ");
    return sqlBuff.toString();
  }
  
   /**
    * Deletes all node info rows of the bound process code; a delete that matches no rows is not an
    * error.
    */
   public String getNodeInfoDelSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append("delete from t_s_wf_node_info t where t.c_process_code=?");
    return sqlBuff.toString();}
  
   /**
    * Deletes every node detail row of the bound process code, across all of its nodes.
    */
   public String getNodeDetailsDelSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append("delete from t_s_wf_node_details t where t.c_process_code=?");
    return sqlBuff.toString();
  }
  
   /**
    * The sequence fills the tenth column, before C_NODE_ITEM_CODE, so the ten placeholders bind
    * the first nine columns and then C_NODE_ITEM_CODE as parameter 10.
    */
   public String getNodeInfoInsertSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" insert into T_S_WF_NODE_INFO (C_PROCESS_CODE, C_NODE_CODE, C_NODE_NAME, C_NODE_TYPE, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IDEN, C_NODE_ITEM_CODE) ");
    sqlBuff.append(" values (?,?,?,?,?,?,?,?,?,SEQU_S_WF_NODE_INFO.NEXTVAL,?) ");
    return sqlBuff.toString();
  }
  
   /**
    * Ten columns, nine placeholders; C_IDEN, the last column, comes from
    * SEQU_S_WF_NODE_DETAILS.NEXTVAL.
    */
   public String getNodeDetailsInsertSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" insert into T_S_WF_NODE_DETAILS (C_PROCESS_CODE, C_NODE_CODE, C_NODE_KEY, C_NODE_VALUE, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_IDEN) ");
    sqlBuff.append(" values (?,?,?,?,?,?,?,?,?,SEQU_S_WF_NODE_DETAILS.NEXTVAL) ");
    return sqlBuff.toString();
  }
  
   /**
    * Fetches all columns of one process by its code.
    */
   public String getProcessInfoSql() {
    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select t.* from T_S_WF_PROCESS_INFO t ");
         sqlBuff.append(" where t.c_process_code = ? ");
    return sqlBuff.toString();
  }
  
   public String deleteProcessInfoSql() {
    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" delete from T_S_WF_PROCESS_INFO t ");
         sqlBuff.append(" where t.c_process_code = ? ");
    return sqlBuff.toString();
  }
  
   /**
    * Counts deployed rows for the code under the alias count; 0 means the code is absent or its
    * N_DEPLOY_STATE is not 1.
    */
   public String isEnabledSql() {
    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select count(*) count from T_S_WF_PROCESS_INFO t ");
         sqlBuff.append(" where t.c_process_code = ?  and t.N_DEPLOY_STATE=1");
    return sqlBuff.toString();
  }
  
   public String getNodeDetailsSql(){
	    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select * from T_S_WF_NODE_DETAILS t where t.c_process_code=? ");
	    return sqlBuff.toString();
  }
  
   /**
    * Binds the process code, then the node code.
    */
   public String getNodeDetailsSqlByProcessCodeAndNodeCode(){
	    StringBuffer sqlBuff = new StringBuffer();
        sqlBuff.append(" select * from T_S_WF_NODE_DETAILS t where t.c_process_code=? and C_NODE_CODE = ? ");
	    return sqlBuff.toString();
}
 /**
  * Returns the status rows of every node of one process.
  */
 public String getNodeStatusSql() {
    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select * from T_S_WF_NODE_STATUS t where t.c_process_code=?");
    return sqlBuff.toString();
  }
  
   public String getNodeStatusDelSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" delete from T_S_WF_NODE_STATUS t where t.c_process_code=?");
    return sqlBuff.toString();
  }
  
   /**
    * Thirteen columns, twelve placeholders; C_IDEN comes last from SEQU_S_WF_NODE_STATUS.NEXTVAL,
    * so parameter 12 binds C_BUTTON_ICON.
    */
   public String getNodeStatusInsertSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" insert into T_S_WF_NODE_STATUS (C_PROCESS_CODE, C_NODE_CODE, C_NODE_KEY, C_STATUS, C_STATUS_NAME, C_BUTTON_NAME,C_BUSINESS_CLASS,C_FOREEND_BEFORE_OPER,C_FOREEND_AFTER_OPER,C_BACKEND_BEFORE_OPER,C_BACKEND_AFTER_OPER,C_BUTTON_ICON, C_IDEN) ");
    sqlBuff.append(" values (?,?,?,?,?,?,?,?,?,?,?,?,SEQU_S_WF_NODE_STATUS.NEXTVAL) ");
    return sqlBuff.toString();
  }
  
   /**
    * FOR UPDATE locks the rows matched by process code, node code and button name until the
    * caller's transaction ends, so the lock lasts past the statement only when auto-commit is off.
    */
   public String getNodeStatusInsertIconSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" select C_BUTTON_ICON FROM T_S_WF_NODE_STATUS WHERE C_PROCESS_CODE = ? AND C_NODE_CODE = ? AND C_BUTTON_NAME = ? FOR UPDATE");
    return sqlBuff.toString();
  }
  
   public String getNodeInfoSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" select * from T_S_WF_NODE_INFO t where t.c_process_code=?");
    return sqlBuff.toString();
  }
   /**
    * The second placeholder binds c_node_code.
    */
   public String queryNodeInfoByProcessCodeAndTaskId(){
	      StringBuffer sqlBuff = new StringBuffer();
	      sqlBuff.append(" select * from T_S_WF_NODE_INFO t where t.c_process_code=? and c_node_code = ? ");
	      return sqlBuff.toString();
	    }
   public String getNoParamWizardProcessInfosSql(){
          return null;
   }
  
   /**
    * Binds the new deploy state first, then the process code; the listing queries in this class
    * treat 1 as deployed.
    */
   public String getUpdateDeploySql() {
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" UPDATE T_S_WF_PROCESS_INFO t  SET t.n_deploy_state = ? where t.c_process_code = ?");
    return sqlBuff.toString();
  }
  
  /**
   * Looks up C_IDEN in T_S_WF_BUS_OPER by function code, then operation type.
   */
  public String getCidenSql(){
    StringBuffer sqlBuff= new StringBuffer();
    sqlBuff.append(" SELECT T.C_IDEN FROM T_S_WF_BUS_OPER T WHERE T.C_FUN_CODE=? AND T.C_DV_OPER_TYPE=?");
    return sqlBuff.toString();
  }
  
  /**
   * INSTR tests for a substring, so a bound code matches any C_BUS_OPER that contains it; for
   * example, binding AB matches XABY. Only deployed processes with start type LCQDSX_B qualify.
   */
  public String getBusProcessSql(){
    StringBuffer sqlBuff=new StringBuffer();
    sqlBuff.append(" SELECT T.C_PROCESS_CODE, T.C_PROCESS_NAME FROM T_S_WF_PROCESS_INFO T WHERE T.C_START_TYPE='LCQDSX_B' AND T.N_DEPLOY_STATE = 1 AND INSTR(T.C_BUS_OPER,?)>0");
   return sqlBuff.toString(); 
  }
  
  /**
   * C_IDEN comes first from SEQU_S_WF_PROCESS_THEME.NEXTVAL, so the eleven placeholders start at
   * C_PROCESS_INST_CODE and end at C_FUN_CODE.
   */
  public String getAddProcessThemeSql(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append(" insert into T_S_WF_PROCESS_THEME (C_IDEN, C_PROCESS_INST_CODE, C_PROCESS_CODE, C_PROCESS_DEF_CODE,  ");
    sqlBuff.append(" N_PROCESS_DEGREE, C_PROCESS_THEME, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME, C_FUN_CODE)  ");
    sqlBuff.append(" values (SEQU_S_WF_PROCESS_THEME.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)  ");
    return sqlBuff.toString();
  }
  
  /**
   * Returns only C_START_PARAM for one process code.
   */
  public String getProcessStartParamSql(){
    StringBuffer sb = new StringBuffer();
    sb.append(" SELECT A.C_START_PARAM ");
    sb.append("   FROM T_S_WF_PROCESS_INFO A ");
    sb.append(" WHERE  A.C_PROCESS_CODE = ? ");
    return sb.toString();
  }
  
  /**
   * Unlike buildQueryAllManualWorkflows, this leaves out rows whose start type is null and also
   * returns C_PROC_INST_TYPE.
   */
  public String getProcessInfosSql(){
      StringBuffer sqlBuff = new StringBuffer();
      sqlBuff.append("SELECT T.C_PROCESS_CODE,T.C_PROCESS_NAME,T.C_PROC_INST_TYPE FROM T_S_WF_PROCESS_INFO T WHERE T.N_DEPLOY_STATE=1 AND T.C_START_TYPE='LCQDSX_A'");
      return sqlBuff.toString();
    }
  
  public String getProcessInfosSqlNoParamWizard(){
    StringBuffer sqlBuff = new StringBuffer();
    sqlBuff.append("SELECT T.C_PROCESS_CODE,T.C_PROCESS_NAME,T.C_PROC_INST_TYPE FROM T_S_WF_PROCESS_INFO T WHERE T.N_DEPLOY_STATE=1 AND T.C_START_TYPE='LCQDSX_A'");
    // NOT IN also drops rows whose C_PROCESS_TYPE is null, because a comparison with null is never
    // true.
    sqlBuff.append(" AND T.C_PROCESS_TYPE NOT IN ('paramWizardProcess') ");
    return sqlBuff.toString();
  }
  
  /**
   * Binds the runtime task ID_, the process code, then the form value; a row comes back only when
   * that task's definition key has a form detail with exactly that value.
   */
  public String buildQueryOperBundledUserTask(){
      StringBuilder sb = new StringBuilder();
      sb.append(" select t1.task_def_key_ taskDefKey,t1.name_, t2.c_node_value ");
      sb.append(" from act_ru_task t1, t_s_Wf_Node_Details t2 ");
      sb.append(" where  t1.task_def_key_ = t2.c_node_code and t2.c_node_key = 'form' ");
      sb.append(" and t1.ID_= ? ")
        .append(" and t2.c_process_code = ? ")
        .append(" and t2.c_node_value= ? ");
      return sb.toString();
  }
  
  /**
   * Binds the history task ID_, then the process code, and returns the node's customFormElements
   * value under the alias bundledFormElements.
   */
  public String buildGetUserTaskNodeBindedFormElements(){
      StringBuilder sb = new StringBuilder();
      sb.append(" select t2.c_node_value as bundledFormElements from act_hi_taskinst t1, t_s_Wf_Node_Details t2 ")
        .append(" where ID_=? ")
        .append(" and t2.c_process_code = ? and t1.Task_Def_Key_ = t2.c_node_code ")
        .append(" and t2.c_node_key = 'customFormElements' ");
      return sb.toString();
  }
  
  /**
   * Codes are inlined as quoted literals instead of being bound; for example, {"A", "B'C"} appends
   * AND T.C_PROCESS_CODE IN ('A','B''C'). An empty array leaves only WHERE 1=1, which returns
   * every process, and a null element becomes the text 'null' through String.valueOf.
   */
  public String getProcessInfosByIdSql(String[] ids){
      StringBuilder sqlBuff = new StringBuilder();
      sqlBuff.append("SELECT T.C_PROCESS_CODE,T.C_PROCESS_NAME,T.N_DEPLOY_STATE,T.N_CHECK_STATE,T.C_UPDATE_BY,T.C_UPDATE_TIME FROM T_S_WF_PROCESS_INFO T WHERE 1=1 ");

      if(ids.length>0){
          StringBuilder sb = new StringBuilder();
          // isFirst puts a comma before every code except the first.
          boolean isFirst = true;
          for(String str:ids){
              if(isFirst){
                  isFirst = false;
              }else{
                  sb.append(",");
              }
              // 转义单引号，防止SQL注入
              sb.append("'").append(String.valueOf(str).replace("'", "''")).append("'");
          }
          String id = sb.toString();
          sqlBuff.append(" AND T.C_PROCESS_CODE IN (" +id+ ")");

      }
      return sqlBuff.toString();
  }
  
  /**
   * Binds process instance code, process code and task code, in that order; DISTINCT collapses
   * repeated counterSign values into one row each.
   */
  public String buildGetCounterSignTask(){
          StringBuilder sb = new StringBuilder();
          sb.append(" select distinct t2.c_node_value from t_s_Wf_Task_Info t1, t_s_Wf_Node_Details t2 ");
          sb.append(" where t1.c_process_code = t2.c_process_code and t1.c_node_code = t2.c_node_code ");
          sb.append(" and t1.c_process_inst_code = ? ");
          sb.append(" and t1.c_process_code = ? ");
          sb.append(" and t1.c_task_code=? ");
          sb.append(" and t2.c_node_key='counterSign' and t2.c_node_value is not null ");
          
          return sb.toString();
  }

  
  /**
   * Uses the same join as buildGetCounterSignTask but returns every detail key that has a non-null
   * value for the task's node.
   */
  public String buildGetTaskNodeDetail(){
      StringBuilder sb = new StringBuilder();
      sb.append(" select t2.c_node_key,t2.c_node_value from t_s_Wf_Task_Info t1, t_s_Wf_Node_Details t2 ");
      sb.append(" where t1.c_process_code = t2.c_process_code and t1.c_node_code = t2.c_node_code ");
      sb.append(" and t1.c_process_inst_code = ? ");
      sb.append(" and t1.c_process_code = ? ");
      sb.append(" and t1.c_task_code=? ");
      sb.append(" and t2.c_node_value is not null ");
        
      return sb.toString();
  }
  
  /**
   * Reads the same key-value pairs directly from node details by process code and node code,
   * without going through the task table.
   */
  public String buildGetTaskNodeDetail2(){
      StringBuilder sb = new StringBuilder();
      sb.append(" SELECT T2.C_NODE_KEY, T2.C_NODE_VALUE FROM  T_S_WF_NODE_DETAILS T2 ");
      sb.append(" WHERE  ");
      sb.append(" T2.C_PROCESS_CODE = ? ");
      sb.append(" AND T2.C_NODE_CODE=? ");
      sb.append(" AND T2.C_NODE_VALUE IS NOT NULL ");
        
      return sb.toString();
  }
    
   /**
    * Seven columns, six placeholders; C_IDEN, the last column, comes from
    * SEQU_S_WF_NODE_EXCEPTIONS.NEXTVAL.
    */
   public String getAddNodeExceptionSql() {
    StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" insert into T_S_WF_NODE_EXCEPTIONS (C_PROCESS_CODE, C_NODE_CODE, C_NODE_NAME, C_NODE_TYPE, C_PROCESS_INST_CODE, C_NODE_EXCEPTION_TEXT, C_IDEN)");
         sqlBuff.append(" values (?, ?, ?, ?, ?, ?, SEQU_S_WF_NODE_EXCEPTIONS.NEXTVAL)");
    return sqlBuff.toString();
  }
   
   /**
    * Binds process code, process instance code, then node code.
    */
   public String getNodeExceptionSql() {
     StringBuffer sqlBuff = new StringBuffer();
     sqlBuff.append(" select * from t_s_wf_node_exceptions where c_process_code=? and c_process_inst_code=? and c_node_code=?");
     return sqlBuff.toString();
  }
   
   /**
    * Finds the formRedirectUrl detail of the process's StartEvent node; an empty result means none
    * is set.
    */
   public String getStratNodeExistUrlSql() {
         StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select b.c_node_value from t_s_wf_node_info a,t_s_wf_node_details b where a.c_process_code=? and a.c_node_type='StartEvent' and a.c_process_code = b.c_process_code and a.c_node_code = b.c_node_code and b.c_node_key='formRedirectUrl'");
       return sqlBuff.toString();
    }
   
   /**
    * Does the same StartEvent lookup for the bindcustomform key.
    */
   public String getStratNodeCustomeformSql() {
         StringBuffer sqlBuff = new StringBuffer();
         sqlBuff.append(" select b.c_node_value from t_s_wf_node_info a,t_s_wf_node_details b where a.c_process_code=? and a.c_node_type='StartEvent' and a.c_process_code = b.c_process_code and a.c_node_code = b.c_node_code and b.c_node_key='bindcustomform'");
       return sqlBuff.toString();
    }
   
   
   /**
    * Lists the columns explicitly and binds the process code, then the node key, returning that
    * key's row for every node of the process.
    */
   public String getProcessNodeDetailsByNodeKey() {
       return "select  c_iden,c_process_code,c_node_code,c_node_key,c_node_value,n_check_state,c_update_by,c_update_time,c_check_by,c_check_time,c_node_right,c_node_name from T_S_WF_NODE_DETAILS t where t.c_process_code=?  and C_NODE_KEY = ? ";
    }
  
}
