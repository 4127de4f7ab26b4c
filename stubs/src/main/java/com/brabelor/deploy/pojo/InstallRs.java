// Stand-in for the maker's class com.brabelor.deploy.pojo.InstallRs: outcome of a deploy step (success, error message).
package com.brabelor.deploy.pojo;

import java.io.Serializable;

public class InstallRs implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String errorMsg;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
