// Stand-in for the maker's class com.brabelor.framework.api.common.co.SysFun: a function (menu) of the platform.
package com.brabelor.framework.api.common.co;

public class SysFun extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_FUN_CODE;
    private String C_FUN_NAME;

    public String getC_FUN_CODE() { return C_FUN_CODE; }
    public void setC_FUN_CODE(String c) { C_FUN_CODE = c; }
    public String getC_FUN_NAME() { return C_FUN_NAME; }
    public void setC_FUN_NAME(String c) { C_FUN_NAME = c; }
}
