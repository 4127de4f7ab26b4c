// Stand-in for the maker's class com.brabelor.framework.api.common.co.Post: a post (role) of the platform's users.
package com.brabelor.framework.api.common.co;

public class Post extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_POST_CODE;
    private String C_POST_NAME;

    public String getC_POST_CODE() { return C_POST_CODE; }
    public void setC_POST_CODE(String c) { C_POST_CODE = c; }
    public String getC_POST_NAME() { return C_POST_NAME; }
    public void setC_POST_NAME(String c) { C_POST_NAME = c; }
}
