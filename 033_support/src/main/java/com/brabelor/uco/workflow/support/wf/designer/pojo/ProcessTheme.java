/*
 * Records one process instance: its instance code, a process code and a process definition code, a
 * theme text, a function code and an integer degree. All strings start empty and the degree starts
 * at 0. Accessors read and write the fields directly, without checks.
 */
package com.brabelor.uco.workflow.support.wf.designer.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

//流程实例对象
public class ProcessTheme extends AuditableParamPojo {
	/**
	 * 流程主题
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 流程实例编号|也就是流程ID
	 */

	private String c_PROCESS_INST_CODE = "";

	public String getC_PROCESS_INST_CODE() {
		return this.c_PROCESS_INST_CODE;
	}

	public void setC_PROCESS_INST_CODE(String c_PROCESS_INST_CODE) {
		this.c_PROCESS_INST_CODE = c_PROCESS_INST_CODE;
	}

	private String c_PROCESS_CODE = "";//流程编号


	public String getC_PROCESS_CODE() {
		return this.c_PROCESS_CODE;
	}

	public void setC_PROCESS_CODE(String c_PROCESS_CODE) {
		this.c_PROCESS_CODE = c_PROCESS_CODE;
	}


	private String c_PROCESS_DEF_CODE = "";//流程定义编号

	public String getC_PROCESS_DEF_CODE() {
		return this.c_PROCESS_DEF_CODE;
	}

	public void setC_PROCESS_DEF_CODE(String c_PROCESS_DEF_CODE) {
		this.c_PROCESS_DEF_CODE = c_PROCESS_DEF_CODE;
	}

	/**
	 * Integer degree, 0 by default. Nothing here checks its value, so its meaning and range are
	 * set by callers.
	 */
	private int n_PROCESS_DEGREE = 0;

	public int getN_PROCESS_DEGREE() {
		return this.n_PROCESS_DEGREE;
	}

	public void setN_PROCESS_DEGREE(int n_PROCESS_DEGREE) {
		this.n_PROCESS_DEGREE = n_PROCESS_DEGREE;
	}


	/**
	 * 流程主题
	 */

	private String c_PROCESS_THEME = "";



	public String getC_PROCESS_THEME() {
		return this.c_PROCESS_THEME;
	}

	public void setC_PROCESS_THEME(String c_PROCESS_THEME) {
		this.c_PROCESS_THEME = c_PROCESS_THEME;
	}


	/**
	 * 流程类型
	 */
	private String c_FUN_CODE = "";

	public String getC_FUN_CODE() {
		return this.c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

}
