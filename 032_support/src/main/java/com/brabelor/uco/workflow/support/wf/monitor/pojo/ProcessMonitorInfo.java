/*
 * Bean that gathers, for one process instance, its codes, theme, function code, last modifier,
 * degree, status, process file, start and end dates and handled-task history. Field names mix
 * upper-case underscore style with camel case. Each accessor copies its field's name exactly, so
 * property names derived from the accessors keep that mix.
 */
package com.brabelor.uco.workflow.support.wf.monitor.pojo;

import java.util.List;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;

/**
 * Monitoring view of one process instance: its process, theme, state, diagram and handled tasks.
 */
public class ProcessMonitorInfo extends BasePojo {

	/**
	 * With a fixed serial version, older serialized forms still load after fields are added,
	 * leaving the new fields at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Plural name but a single String; joining several keys into it is left to whoever fills it.
	 */
	private String businessKeys;
	private String C_PROCESS_CODE;
	private String C_PROCESS_DEF_CODE;
	private String C_PROCESS_INST_CODE;
	private String C_PROCESS_THEME;
	private String funCode;
	private String modifier;
	private String modifyDate;
	/**
	 * Primitive int, so an unset degree reads 0 and looks the same as an explicit 0.
	 */
	private int N_PROCESS_DEGREE;
	private String status;
	private String processFile;
	/**
	 * Dates are Strings, so whoever fills them sets their format, and they compare as text, not as
	 * times.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Starts null and no empty list is created, so check it before iterating.
	 */
	private List<TaskInfo> hisTasks;

	public String getBusinessKeys() {
		return businessKeys;
	}

	public void setBusinessKeys(String businessKeys) {
		this.businessKeys = businessKeys;
	}

	public String getC_PROCESS_CODE() {
		return C_PROCESS_CODE;
	}

	public void setC_PROCESS_CODE(String C_PROCESS_CODE) {
		this.C_PROCESS_CODE = C_PROCESS_CODE;
	}

	public String getC_PROCESS_DEF_CODE() {
		return C_PROCESS_DEF_CODE;
	}

	public void setC_PROCESS_DEF_CODE(String C_PROCESS_DEF_CODE) {
		this.C_PROCESS_DEF_CODE = C_PROCESS_DEF_CODE;
	}

	public String getC_PROCESS_INST_CODE() {
		return C_PROCESS_INST_CODE;
	}

	public void setC_PROCESS_INST_CODE(String C_PROCESS_INST_CODE) {
		this.C_PROCESS_INST_CODE = C_PROCESS_INST_CODE;
	}

	public String getC_PROCESS_THEME() {
		return C_PROCESS_THEME;
	}

	public void setC_PROCESS_THEME(String C_PROCESS_THEME) {
		this.C_PROCESS_THEME = C_PROCESS_THEME;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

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

	public int getN_PROCESS_DEGREE() {
		return N_PROCESS_DEGREE;
	}

	public void setN_PROCESS_DEGREE(int N_PROCESS_DEGREE) {
		this.N_PROCESS_DEGREE = N_PROCESS_DEGREE;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProcessFile() {
		return processFile;
	}

	public void setProcessFile(String processFile) {
		this.processFile = processFile;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public List<TaskInfo> getHisTasks() {
		return hisTasks;
	}

	public void setHisTasks(List<TaskInfo> hisTasks) {
		this.hisTasks = hisTasks;
	}

}
