/*
 * Audit-capable parameter bean for a process instance's theme record. It holds instance, process
 * and definition codes, an integer degree and the theme text, each behind a plain getter and
 * setter.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 流程实例主题
 */
public class ProcessTheme extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * String fields start as empty strings, so getters return "" rather than null until they are
	 * set.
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
	 * This defaults to 0, and the setter accepts any int with no range check.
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
}
