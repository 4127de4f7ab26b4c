// Stand-in for the maker's class com.brabelor.framework.api.task.xmlPojo.TaskDynamicData: one node of a task's parameter choice tree.
package com.brabelor.framework.api.task.xmlPojo;

import java.io.Serializable;

public class TaskDynamicData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String name;
    private String parentCode;
    private String nodeType;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getParentCode() { return parentCode; }
    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
    public String getNodeType() { return nodeType; }
    public void setNodeType(String nodeType) { this.nodeType = nodeType; }
}
