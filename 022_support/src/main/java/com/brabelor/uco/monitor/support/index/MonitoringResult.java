/*
 * Holds the outcome of one monitoring run as a serializable bean: its state and result text, the
 * business and account it ran for, begin and end times, workflow ids and a few spare fields. It
 * also carries four collections: detail rows as string maps, result lines, sub-results and log
 * entries. Most string fields start as empty strings and the lists start empty, so readers get no
 * null from them unless a setter passes one in. cloneSimpleProperties fills this object from
 * another one, field by field, but leaves the collections untouched.
 */
package com.brabelor.uco.monitor.support.index;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MonitoringResult extends BasePojo {

    /**
     * Fixed so that serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = -5333975223787813785L;

    /**
     * Starts as an empty string rather than null, so a caller that never sets it still reads "".
     */
    private String state = "";// 监控状态

    private String additionalState = ""; // 特别标识

    private String displayMode = "TabMode";// 展示类型，默认 "TabMode"

    private String OperResult = "";// 运行结果

    /**
     * Has no default and stays null until set, unlike the string fields around it.
     */
    private Date bizDate;

    private Date dateBegin; // 监控开始时间

    private Date dateEnd;// 监控结束时间

    private String portCode = "";// 账户代码

    private String bizCode = "";// 业务代码

    private String bizName = "";// 业务名称

    private String executeId = "";// 执行id

    private String updateBy = "";// 更新人

    private String portName = "";// 账户名称

    /**
     * Unlike the neighbouring strings, this starts as null, so callers must allow for a missing
     * function code.
     */
    private String funCode;// 功能编号

    /**
     * Starts as an empty, modifiable list, so getDetail returns a usable list until setDetail is
     * handed null.
     */
    private List<Map<String, String>> detail = new ArrayList<Map<String, String>>();// 明细

    private String triggerMode = "";// 执行方式

    private String otherParams = "";

    private String bizPeriod = "";// 业务周期

    private List<String> resultDetail = new ArrayList<String>();

    private String taskCode = "";

    /**
     * Has no default, so it stays null until set, as do the fields down to taskInstId.
     */
    private String targetCode;

    private String extraString_1;

    private String extraString_2;

    private String extraString_3;

    private Date extraDate_1;

    private String portClsCode;

    private String processInstId;

    private String taskInstId;

    /**
     * Both lists start empty and modifiable, so callers can add to them through the getters
     * without first setting a list.
     */
    private List<MonitoringSubResult> subDetailList = new ArrayList<MonitoringSubResult>();

    private List<MonitorLogDetailNew> logDetailNewList = new ArrayList<MonitorLogDetailNew>();

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public List<Map<String, String>> getDetail() {
        // Returns the held list itself, not a copy, so anything a caller adds or removes changes
        // this result.
        return detail;
    }

    public void setDetail(List<Map<String, String>> detail) {
        // Keeps the given reference, so later changes to the caller's list also show here, and
        // passing null makes getDetail return null.
        this.detail = detail;
    }

    public String getOperResult() {
        return OperResult;
    }

    public void setOperResult(String operResult) {
        // The parameter is operResult and the field OperResult, so the names differ in case and
        // the assignment reaches the field without this.
        OperResult = operResult;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        // Keeps the Date object itself, so changing that Date later also changes this result's
        // business date.
        this.bizDate = bizDate;
    }

    public Date getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(Date dateBegin) {
        this.dateBegin = dateBegin;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAdditionalState() {
        return additionalState;
    }

    public void setAdditionalState(String additionalState) {
        this.additionalState = additionalState;
    }

    public List<String> getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(List<String> resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(String triggerMode) {
        this.triggerMode = triggerMode;
    }

    public String getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public String getBizPeriod() {
        return bizPeriod;
    }

    public void setBizPeriod(String bizPeriod) {
        this.bizPeriod = bizPeriod;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getExtraString_1() {
        return extraString_1;
    }

    public void setExtraString_1(String extraString_1) {
        this.extraString_1 = extraString_1;
    }

    public String getExtraString_2() {
        return extraString_2;
    }

    public void setExtraString_2(String extraString_2) {
        this.extraString_2 = extraString_2;
    }

    public String getExtraString_3() {
        return extraString_3;
    }

    public void setExtraString_3(String extraString_3) {
        this.extraString_3 = extraString_3;
    }

    public Date getExtraDate_1() {
        return extraDate_1;
    }

    public void setExtraDate_1(Date extraDate_1) {
        this.extraDate_1 = extraDate_1;
    }

    public String getPortClsCode() {
        return portClsCode;
    }

    public void setPortClsCode(String portClsCode) {
        this.portClsCode = portClsCode;
    }

    public String getProcessInstId() {
        return processInstId;
    }

    public void setProcessInstId(String processInstId) {
        this.processInstId = processInstId;
    }

    public String getTaskInstId() {
        return taskInstId;
    }

    public void setTaskInstId(String taskInstId) {
        this.taskInstId = taskInstId;
    }

    public List<MonitoringSubResult> getSubDetailList() {
        // Returns the live list, so sub-results added by a caller become part of this result.
        return subDetailList;
    }

    public void setSubDetailList(List<MonitoringSubResult> subDetailList) {
        this.subDetailList = subDetailList;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public List<MonitorLogDetailNew> getLogDetailNewList() {
        // Like the other list getters, this returns the held list, not a copy.
        return logDetailNewList;
    }

    public void setLogDetailNewList(List<MonitorLogDetailNew> logDetailNewList) {
        this.logDetailNewList = logDetailNewList;
    }

    /**
     * 复制简单属性
     * 
     * @param monitoringResult 复制来源
     */
    public void cloneSimpleProperties(MonitoringResult monitoringResult) {
        // Copies references, not values, so both objects share the same Date instances afterwards.
        // portName, taskCode and all four collections are not copied, so the target keeps its own.
        // A null source throws NullPointerException here, before any field has changed.
        this.setAdditionalState(monitoringResult.getAdditionalState());
        this.setBizCode(monitoringResult.getBizCode());
        this.setBizDate(monitoringResult.getBizDate());
        this.setBizName(monitoringResult.getBizName());
        this.setBizPeriod(monitoringResult.getBizPeriod());
        this.setDateBegin(monitoringResult.getDateBegin());
        this.setDateEnd(monitoringResult.getDateEnd());
        this.setDisplayMode(monitoringResult.getDisplayMode());
        this.setExecuteId(monitoringResult.getExecuteId());
        this.setExtraDate_1(monitoringResult.getExtraDate_1());
        this.setExtraString_1(monitoringResult.getExtraString_1());
        this.setExtraString_2(monitoringResult.getExtraString_2());
        this.setExtraString_3(monitoringResult.getExtraString_3());
        this.setFunCode(monitoringResult.getFunCode());
        // setId and getId are inherited from BasePojo, so the copy also takes over the source's
        // identifier and the two objects then carry the same id.
        this.setId(monitoringResult.getId());
        this.setOperResult(monitoringResult.getOperResult());
        this.setOtherParams(monitoringResult.getOtherParams());
        this.setPortClsCode(monitoringResult.getPortClsCode());
        this.setPortCode(monitoringResult.getPortCode());
        this.setProcessInstId(monitoringResult.getProcessInstId());
        this.setState(monitoringResult.getState());
        this.setTargetCode(monitoringResult.getTargetCode());
        this.setTaskInstId(monitoringResult.getTaskInstId());
        // Every value, null included, overwrites this object's own, so an empty or null field in
        // the source clears the matching field here.
        this.setTriggerMode(monitoringResult.getTriggerMode());
        this.setUpdateBy(monitoringResult.getUpdateBy());
    }

}
