// Stand-in for the maker's class com.brabelor.framework.api.common.co.Application: code, address and database link of an application.
package com.brabelor.framework.api.common.co;

public class Application extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String appCode;
    private String appName;
    private String ip;
    private String port;
    private String contextPath;
    private String C_DB_LINK;

    public String getAppCode() { return appCode; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getContextPath() { return contextPath; }
    public void setContextPath(String contextPath) { this.contextPath = contextPath; }
    public String getC_DB_LINK() { return C_DB_LINK; }
    public void setC_DB_LINK(String c) { C_DB_LINK = c; }
}
