/*
 * Holds the single table key used by SysFunOperButtonSqlBuilder; its toString yields
 * T_S_WF_SYSFUN_BTN.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 功能操作按钮表名称写类
 */
public enum SysFunOperButtonTableName
{
  SYSFUN_OPER_BUTTON("T_S_WF_SYSFUN_BTN");
    private String value;

    private SysFunOperButtonTableName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
