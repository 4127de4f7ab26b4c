/*
 * Maps button-table keys to lower-case column names; valueOf takes the constant name, such as
 * c_NAME, while toString gives the column, c_name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 功能操作按钮表列名称写类
 */
public enum SysFunOperButtonColumnName
{
  id("c_iden"),
  c_BUTTON_ID("c_button_id"),
  c_NAME("c_name"),
  c_STATUS("c_status"),
  c_OPERATION("c_operation"),
  c_FUN_CODE("c_fun_code");
    
    private String value;

    private SysFunOperButtonColumnName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
