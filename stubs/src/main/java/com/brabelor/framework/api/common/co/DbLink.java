// Stand-in for the maker's class com.brabelor.framework.api.common.co.DbLink: connection data of an external database.
package com.brabelor.framework.api.common.co;

public class DbLink extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_CONN_CODE;
    private String C_CONN_NAME;
    private String C_DB_TYPE;
    private String C_DB_MARK;
    private String C_DB_NAME;
    private String C_DV_LINK_TYPE;
    private String C_IP;
    private String C_PORT;
    private String C_USER;
    private String C_PWD;

    public String getC_CONN_CODE() { return C_CONN_CODE; }
    public void setC_CONN_CODE(String c) { C_CONN_CODE = c; }
    public String getC_CONN_NAME() { return C_CONN_NAME; }
    public void setC_CONN_NAME(String c) { C_CONN_NAME = c; }
    public String getC_DB_TYPE() { return C_DB_TYPE; }
    public void setC_DB_TYPE(String c) { C_DB_TYPE = c; }
    public String getC_DB_MARK() { return C_DB_MARK; }
    public void setC_DB_MARK(String c) { C_DB_MARK = c; }
    public String getC_DB_NAME() { return C_DB_NAME; }
    public void setC_DB_NAME(String c) { C_DB_NAME = c; }
    public String getC_DV_LINK_TYPE() { return C_DV_LINK_TYPE; }
    public void setC_DV_LINK_TYPE(String c) { C_DV_LINK_TYPE = c; }
    public String getC_IP() { return C_IP; }
    public void setC_IP(String c) { C_IP = c; }
    public String getC_PORT() { return C_PORT; }
    public void setC_PORT(String c) { C_PORT = c; }
    public String getC_USER() { return C_USER; }
    public void setC_USER(String c) { C_USER = c; }
    public String getC_PWD() { return C_PWD; }
    public void setC_PWD(String c) { C_PWD = c; }

    /** The password to connect with; here links keep it in clear. */
    public String getDecodePWD() { return C_PWD; }
}
