// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoProcessTask: a task of an automatic process instance.
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoProcessTask extends BasePojo {
    private String taskId;
    private String executeUser;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getExecuteUser() { return executeUser; }
    public void setExecuteUser(String executeUser) { this.executeUser = executeUser; }
}
