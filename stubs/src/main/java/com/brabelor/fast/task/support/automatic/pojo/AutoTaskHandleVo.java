// Stand-in for the maker's class com.brabelor.fast.task.support.automatic.pojo.AutoTaskHandleVo: what a task hands back to the automation engine: its result code and message, the route parameters, the result by monitor type, the failed items, and whether the engine is to wait for a later hand-back.
package com.brabelor.fast.task.support.automatic.pojo;

import java.util.HashMap;
import java.util.List;

public class AutoTaskHandleVo {
    private String procInstId;
    private String taskInstId;
    private String busiExeResult;
    private String busiExeMsg;
    private HashMap<String, String> routeParams;
    private HashMap<String, String> monitorTypeMap;
    private List<String> errorItemList;
    private boolean wait;

    public String getProcInstId() { return procInstId; }
    public void setProcInstId(String procInstId) { this.procInstId = procInstId; }
    public String getTaskInstId() { return taskInstId; }
    public void setTaskInstId(String taskInstId) { this.taskInstId = taskInstId; }
    public String getBusiExeResult() { return busiExeResult; }
    public void setBusiExeResult(String busiExeResult) { this.busiExeResult = busiExeResult; }
    public String getBusiExeMsg() { return busiExeMsg; }
    public void setBusiExeMsg(String busiExeMsg) { this.busiExeMsg = busiExeMsg; }
    public HashMap<String, String> getRouteParams() { return routeParams; }
    public void setRouteParams(HashMap<String, String> routeParams) { this.routeParams = routeParams; }
    public HashMap<String, String> getMonitorTypeMap() { return monitorTypeMap; }
    public void setMonitorTypeMap(HashMap<String, String> monitorTypeMap) { this.monitorTypeMap = monitorTypeMap; }
    public List<String> getErrorItemList() { return errorItemList; }
    public void setErrorItemList(List<String> errorItemList) { this.errorItemList = errorItemList; }
    public boolean isWait() { return wait; }
    public void setWait(boolean wait) { this.wait = wait; }
}
