/*
 * Supplies SQL for T_S_WF_SYSFUN_BTN, the table named by SysFunOperButtonTableName. Name lookups
 * go through DBNameResolver with the enum constants, and the only statement text it builds is the
 * delete by function code. SysFunOperButtonDao.deleteByFucCode casts its builder to this class to
 * reach that method, binds the function code to its single placeholder and runs it on the caller's
 * connection. The remaining builder and query-condition methods return null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 功能操作按钮表SQL构造类
 */
public class SysFunOperButtonSqlBuilder implements SQLBuilder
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

  public String getTableName(DBNameResolver dbNameResolver)
  {
    // Resolves the physical name from the single SYSFUN_OPER_BUTTON constant.
    return dbNameResolver.getTableName(SysFunOperButtonTableName.SYSFUN_OPER_BUTTON);
  }
  
  public String getColumnNameByProperty(DBNameResolver dbNameResolver,
      String name)
  {
    // The name must match a SysFunOperButtonColumnName constant exactly, such as c_FUN_CODE rather
    // than c_fun_code, or Enum.valueOf throws IllegalArgumentException; a null name throws
    // NullPointerException.
    return dbNameResolver.getColumnName(SysFunOperButtonColumnName.valueOf(name));
  }
  
  public String getRecycleTableName(DBNameResolver dbNameResolver)
  {
    return null;
  }
  
  public String getLogSequenceName(DBNameResolver dbNameResolver)
  {
    return null;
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
    return null;      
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
    return null;      
  }

  /**
   * The single ? binds the function code, and every button row with that code is removed.
   */
  public String buildDeleteByFunCodeSql() {
      StringBuilder sb = new StringBuilder();
      sb.append("delete from T_S_WF_SYSFUN_BTN where c_fun_code = ?");
      return sb.toString();
  }
}
