// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.task.TaskMeta: a scheduled task (code, owner, trigger, parameters, task item).
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import java.util.List;
import java.util.Date;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaskMeta implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String name;
    private String desc;
    private String sysCode;
    private String userId;
    private String C_ITEM_ID;
    private TaskType type;
    private boolean enable;
    private List<Date> holiday;
    private List<TriggerDesc> triggerDesc;
    @SuppressWarnings("rawtypes")
    private Map params = new HashMap();
    private TaskItem taskItem;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getSysCode() { return sysCode; }
    public void setSysCode(String sysCode) { this.sysCode = sysCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getC_ITEM_ID() { return C_ITEM_ID; }
    public void setC_ITEM_ID(String c) { C_ITEM_ID = c; }
    public TaskType getType() { return type; }
    public void setType(TaskType type) { this.type = type; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public List<Date> getHoliday() { return holiday; }
    public void setHoliday(List<Date> holiday) { this.holiday = holiday; }
    public List<TriggerDesc> getTriggerDesc() { return triggerDesc; }
    public void setTriggerDesc(List<TriggerDesc> triggerDesc) { this.triggerDesc = triggerDesc; }
    @SuppressWarnings("rawtypes")
    public Map getParams() { return params; }
    @SuppressWarnings("rawtypes")
    public void setParams(Map params) { this.params = params; }
    public TaskItem getTaskItem() { return taskItem; }
    public void setTaskItem(TaskItem taskItem) { this.taskItem = taskItem; }
}
