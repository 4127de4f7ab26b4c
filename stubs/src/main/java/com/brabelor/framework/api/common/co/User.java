// Stand-in for the maker's class com.brabelor.framework.api.common.co.User: a user of the platform.
package com.brabelor.framework.api.common.co;

public class User extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_USER_CODE;
    private String C_USER_NAME;

    public String getC_USER_CODE() { return C_USER_CODE; }
    public void setC_USER_CODE(String c) { C_USER_CODE = c; }
    public String getC_USER_NAME() { return C_USER_NAME; }
    public void setC_USER_NAME(String c) { C_USER_NAME = c; }
}
