// Stand-in for the maker's class com.brabelor.framework.api.context.LoggingInfo: who is logged in on the current thread.
package com.brabelor.framework.api.context;

import java.io.Serializable;

public class LoggingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String loggingUserCode;
    private String loggingUserName;
    private String loggingPostCode;
    private com.brabelor.framework.api.common.co.User logUser;

    public String getLoggingUserCode() { return loggingUserCode; }
    public void setLoggingUserCode(String s) { loggingUserCode = s; }
    public String getLoggingUserName() { return loggingUserName; }
    public void setLoggingUserName(String s) { loggingUserName = s; }
    public String getLoggingPostCode() { return loggingPostCode; }
    public void setLoggingPostCode(String s) { loggingPostCode = s; }
    /** Same as the post code: the post the user logged in with. */
    public String getLoggingUserPostCode() { return loggingPostCode; }
    public void setLoggingUserPostCode(String s) { loggingPostCode = s; }
    public com.brabelor.framework.api.common.co.User getLogUser() { return logUser; }
    public void setLogUser(com.brabelor.framework.api.common.co.User u) { logUser = u; }
}
