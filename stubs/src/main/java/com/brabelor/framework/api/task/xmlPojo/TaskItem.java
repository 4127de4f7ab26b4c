// Stand-in for the maker's class com.brabelor.framework.api.task.xmlPojo.TaskItem: a task a bundle registers with the scheduler (class, parameters, threads).
package com.brabelor.framework.api.task.xmlPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String name;
    private String desc;
    private String clazz;
    private int threadCount = 1;
    private List<Param> paramMeta = new ArrayList<Param>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getClazz() { return clazz; }
    public void setClazz(String clazz) { this.clazz = clazz; }
    public int getThreadCount() { return threadCount; }
    public void setThreadCount(int threadCount) { this.threadCount = threadCount; }
    public List<Param> getParamMeta() { return paramMeta; }
    public void setParaMeta(List<Param> paramMeta) { this.paramMeta = paramMeta; }
}
