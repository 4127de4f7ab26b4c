// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoTaskExeResult: the execution result of a task of a process instance.
package com.brabelor.fast.task.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AutoTaskExeResult extends BasePojo {
    private String updateDate;
    private String updateTime;

    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
