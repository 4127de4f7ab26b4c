/*
 * Maps variable-mapping column keys to lower-case column names, such as id to c_iden; toString
 * returns the column name, not the constant name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 系统功能变量表列名称写类
 */
public enum SysFunVariableMappingColumnName
{

    id("c_iden"),
    c_NAME("c_name"),
    c_TYPE("c_type"),
    c_VALUE("c_value"),
    c_FUN_CODE("c_fun_code"),
    c_MAPPING("c_mapping");
    
    private String value;

    private SysFunVariableMappingColumnName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
