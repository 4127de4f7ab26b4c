/*
 * Holds one confirmation-check record as plain text: the process and task instance IDs, the
 * identity relation, the check window, the result, the manual editor, and the index, portfolio and
 * date it concerns. Every field is a String with a bare getter and setter. Times and dates are
 * kept in whatever text form the caller supplies. No value is validated, parsed, trimmed or
 * defaulted, so unset fields read back as null.
 */
package com.brabelor.uco.monitor.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class MonitorConfirmCheck extends BasePojo {

	/**
	 * Java serialization compares this value when reading an object back. Keeping it at 1 lets
	 * older serialized forms load even after fields change, as long as the changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 流程实例ID */
	private String c_PROC_INST_ID; 
	
	/** 任务实例ID */
	private String c_TASK_INST_ID; 

	/** 流程标识关系 */
	private String c_IDEN_RELA; 
	
	/** 校验起始时间 */
	private String c_START_TIME; 
	
	/** 校验结束时间 */
	private String c_END_TIME; 
	
	/** 校验结果 */
	private String c_RESULT; 
	
	/** 人工处理编辑人 */
	private String c_UPDATE_BY; 
	
	/** 指标编号 */
	private String c_INDEX_CODE; 
	
	/** 指标名称 */
	private String c_INDEX_NAME; 
	
	/** 组合代码 */
	private String c_PORT_CODE; 
	
	/** 校验时间 */
	private String c_BIZ_DATE; 
	
	public String getC_PROC_INST_ID() {
		return c_PROC_INST_ID;
	}
	public void setC_PROC_INST_ID(String c_PROC_INST_ID) {
		this.c_PROC_INST_ID = c_PROC_INST_ID;
	}
	public String getC_TASK_INST_ID() {
		return c_TASK_INST_ID;
	}
	public void setC_TASK_INST_ID(String c_TASK_INST_ID) {
		this.c_TASK_INST_ID = c_TASK_INST_ID;
	}
	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}
	public void setC_IDEN_RELA(String c_IDEN_RELA) {
		this.c_IDEN_RELA = c_IDEN_RELA;
	}
	/**
	 * Start and end time are separate free-text strings. Nothing here checks that the end comes
	 * after the start, or that both use the same format.
	 */
	public String getC_START_TIME() {
		return c_START_TIME;
	}
	public void setC_START_TIME(String c_START_TIME) {
		this.c_START_TIME = c_START_TIME;
	}
	public String getC_END_TIME() {
		return c_END_TIME;
	}
	public void setC_END_TIME(String c_END_TIME) {
		this.c_END_TIME = c_END_TIME;
	}
	public String getC_RESULT() {
		return c_RESULT;
	}
	public void setC_RESULT(String c_RESULT) {
		this.c_RESULT = c_RESULT;
	}
	public String getC_UPDATE_BY() {
		return c_UPDATE_BY;
	}
	public void setC_UPDATE_BY(String c_UPDATE_BY) {
		this.c_UPDATE_BY = c_UPDATE_BY;
	}
	/**
	 * The business date is read and written like every other field. The accessors are not declared
	 * in field order, so look for a member by name, not by position.
	 */
	public String getC_BIZ_DATE() {
		return c_BIZ_DATE;
	}
	public void setC_BIZ_DATE(String c_BIZ_DATE) {
		this.c_BIZ_DATE = c_BIZ_DATE;
	}
	public String getC_INDEX_CODE() {
		return c_INDEX_CODE;
	}
	public void setC_INDEX_CODE(String c_INDEX_CODE) {
		this.c_INDEX_CODE = c_INDEX_CODE;
	}
	public String getC_INDEX_NAME() {
		return c_INDEX_NAME;
	}
	public void setC_INDEX_NAME(String c_INDEX_NAME) {
		this.c_INDEX_NAME = c_INDEX_NAME;
	}
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	
	
}
