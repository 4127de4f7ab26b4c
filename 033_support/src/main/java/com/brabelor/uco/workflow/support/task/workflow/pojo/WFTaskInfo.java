/*
 * Bean for a pending workflow task. It carries the same process-instance fields as ProcessTheme,
 * plus node and task codes, task name, modifier, modify, begin and end dates held as Strings,
 * business keys, a function code and a list of TaskInfo history entries. It extends BasePojo
 * rather than the auditable base that ProcessTheme and TaskInfo use.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * 待办任务
 */
public class WFTaskInfo extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * String fields default to empty strings, so only hisTasks can be null here.
	 */
	private String c_PROCESS_INST_CODE = "";

	public String getC_PROCESS_INST_CODE() {
		return c_PROCESS_INST_CODE;
	}

	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}

	private String c_PROCESS_CODE = "";

	public String getC_PROCESS_CODE() {
		return c_PROCESS_CODE;
	}

	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}

	private String c_PROCESS_DEF_CODE = "";

	public String getC_PROCESS_DEF_CODE() {
		return c_PROCESS_DEF_CODE;
	}

	public void setC_PROCESS_DEF_CODE(String c_PROCESS_DEF_CODE) {
		this.c_PROCESS_DEF_CODE = c_PROCESS_DEF_CODE;
	}

	/**
	 * This defaults to 0, and the setter accepts any int.
	 */
	private int n_PROCESS_DEGREE = 0;

	public int getN_PROCESS_DEGREE() {
		return n_PROCESS_DEGREE;
	}

	public void setN_PROCESS_DEGREE(int n_PROCESS_DEGREE) {
		this.n_PROCESS_DEGREE = n_PROCESS_DEGREE;
	}

	private String c_PROCESS_THEME = "";

	public String getC_PROCESS_THEME() {
		return c_PROCESS_THEME;
	}

	public void setC_PROCESS_THEME(String c_PROCESS_THEME) {
		this.c_PROCESS_THEME = c_PROCESS_THEME;
	}

	private String c_NODE_CODE = "";

	public String getC_NODE_CODE() {
		return c_NODE_CODE;
	}

	public void setC_NODE_CODE(String c_NODE_CODE) {
		this.c_NODE_CODE = c_NODE_CODE;
	}

	private String c_TASK_CODE = "";

	public String getC_TASK_CODE() {
		return c_TASK_CODE;
	}

	public void setC_TASK_CODE(String c_TASK_CODE) {
		this.c_TASK_CODE = c_TASK_CODE;
	}

	private String c_TASK_NAME = "";

	public String getC_TASK_NAME() {
		return c_TASK_NAME;
	}

	public void setC_TASK_NAME(String c_TASK_NAME) {
		this.c_TASK_NAME = c_TASK_NAME;
	}

	private String modifier = "";

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/**
	 * Dates here are plain Strings, unlike TaskInfo's Date fields. No parsing or format check
	 * happens, so whatever text is set is returned as is.
	 */
	private String modifyDate = "";

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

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
	 * All business keys are held in one String; any splitting is left to callers.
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
	 * This stays null until set, not an empty list, so callers must check for null before
	 * iterating.
	 */
	private List<TaskInfo> hisTasks = null;

	/**
	 * This returns the stored list itself, so changes made through it alter this bean's history.
	 */
	public List<TaskInfo> getHisTasks() {
		return hisTasks;
	}

	/**
	 * The caller's list is kept by reference without a copy, and null is accepted.
	 */
	public void setHisTasks(List<TaskInfo> hisTasks) {
		this.hisTasks = hisTasks;
	}
}
