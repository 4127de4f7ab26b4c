/*
 * Holds the identifying codes, transfer count and theme text of one workflow process as a plain
 * bean over AuditableParamPojo, with no logic beyond getters and setters. Every String field
 * starts as "" and the count starts at 0, so an unset field reads back as "" or 0 rather than
 * null, though passing null to a setter does store null.
 */
package com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class ProcessTheme extends AuditableParamPojo {
	/**
	 * Fixed version id that Java serialization compares when reading a stored form of this class
	 * back.
	 */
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
	
	
}
