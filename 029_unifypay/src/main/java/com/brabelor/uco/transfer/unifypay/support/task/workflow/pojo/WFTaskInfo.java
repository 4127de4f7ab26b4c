/*
 * Combines the process-level fields of ProcessTheme with the task-level fields of TaskInfo in one
 * flat bean. It adds a task name, modifier details, a begin and end date pair, business keys, a
 * function code and a list of earlier task records. It extends BasePojo rather than
 * AuditableParamPojo, and it copies nothing from those two classes, so each field is filled only
 * through its setter. String fields start as "", while hisTasks starts as null.
 */
package com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

public class WFTaskInfo extends BasePojo{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * 流程活动Code
	 *
	 */
	private String c_PROCESS_INST_CODE = "";
	public String getC_PROCESS_INST_CODE() {
		return c_PROCESS_INST_CODE;
	}
	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}
	
	
	/**
	 * 
	 * 流程Code
	 *
	 */
	private String c_PROCESS_CODE = "";
	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}
	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}
	
	
	/**
	 * 
	 * 流程定义Code
	 *
	 */
	private String c_PROCESS_DEF_CODE = "";
	public String getC_PROCESS_DEF_CODE() {
		return c_PROCESS_DEF_CODE;
	}
	public void setC_PROCESS_DEF_CODE(String c_PROCESS_DEF_CODE) {
		this.c_PROCESS_DEF_CODE = c_PROCESS_DEF_CODE;
	}
	
	
	/**
	 * 
	 * 流转次数
	 *
	 */
	private int n_PROCESS_DEGREE = 0;
	public int getN_PROCESS_DEGREE() {
		return n_PROCESS_DEGREE;
	}
	public void setN_PROCESS_DEGREE(int n_PROCESS_DEGREE) {
		this.n_PROCESS_DEGREE = n_PROCESS_DEGREE;
	}
	
	
	/**
	 * 
	 * 流程主题
	 *
	 */
	private String c_PROCESS_THEME = "";
	public String getC_PROCESS_THEME() {
		return c_PROCESS_THEME;
	}
	public void setC_PROCESS_THEME(String c_PROCESS_THEME) {
		this.c_PROCESS_THEME = c_PROCESS_THEME;
	}
	
	
	/**
	 * 
	 * 流程节点Code
	 *
	 */
	private String c_NODE_CODE = "";
	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}
	public void setC_NODE_CODE(String c_NODE_CODE) {
		this.c_NODE_CODE = c_NODE_CODE;
	}
	
	
	/**
	 * 
	 * 任务CODE
	 *
	 */
	private String c_TASK_CODE = "";
	public String getC_TASK_CODE() {
		return c_TASK_CODE;
	}
	public void setC_TASK_CODE(String c_TASK_CODE) {
		this.c_TASK_CODE = c_TASK_CODE;
	}
	
	
	/**
	 * 
	 * 任务名称
	 *
	 */
	private String c_TASK_NAME = "";
	public String getC_TASK_NAME() {
		return c_TASK_NAME;
	}
	public void setC_TASK_NAME(String c_TASK_NAME) {
		this.c_TASK_NAME = c_TASK_NAME;
	}
	
	/**
	 * Modifier and modification time are kept as free-form strings, and no date format is parsed
	 * or checked here.
	 */
	private String modifier = "";
	private String modifyDate = "";

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	/**
	 * beginDate and endDate are unvalidated strings, so nothing here ensures that either is a date
	 * or that beginDate comes before endDate.
	 */
	private String beginDate = "";
	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	
	private String endDate = "";
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Held as one string, which this class does not split into separate keys.
	 */
	private String businessKeys = "";

	public String getBusinessKeys() {
		return businessKeys;
	}

	public void setBusinessKeys(String businessKeys) {
		this.businessKeys = businessKeys;
	}
	
	private String funCode = "";

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	/**
	 * Unlike the other fields this list defaults to null rather than an empty list, so readers
	 * must null-check it before iterating; the getter returns the same list object, so changes
	 * made through it show up in this bean.
	 */
	private List<TaskInfo> hisTasks = null;

	public List<TaskInfo> getHisTasks() {
		return hisTasks;
	}

	public void setHisTasks(List<TaskInfo> hisTasks) {
		this.hisTasks = hisTasks;
	}
	
}
