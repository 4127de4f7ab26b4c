/*
 * Plain bean that carries one reconciliation step of a task form as strings: the form and task
 * form it belongs to, its step code, step state and sub-state code, and the c_XF_STATE and
 * c_DOWN_XF_STATE values, with no logic beyond getters and setters.
 */
package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 对账步骤状态: the state of one step of a reconciliation task form.
 */
public class ErStepState extends BasePojo {

	private static final long serialVersionUID = 4312088532760315563L;

	/**
	 * Every field starts as the empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	private String c_FORM_ID = "";
	private String c_STEP_CODE = "";
	private String c_STEP_STATE = "";
	private String c_TASK_FORM_ID = "";
	private String c_SUB_STATE_CODE = "";
	private String c_XF_STATE = "";
	/**
	 * 下发状态 as JSON text
	 */
	private String c_DOWN_XF_STATE = "";

	public String getC_FORM_ID() {
		return c_FORM_ID;
	}

	public void setC_FORM_ID(String c_FORM_ID) {
		this.c_FORM_ID = c_FORM_ID;
	}

	public String getC_STEP_CODE() {
		return c_STEP_CODE;
	}

	public void setC_STEP_CODE(String c_STEP_CODE) {
		this.c_STEP_CODE = c_STEP_CODE;
	}

	public String getC_STEP_STATE() {
		return c_STEP_STATE;
	}

	public void setC_STEP_STATE(String c_STEP_STATE) {
		this.c_STEP_STATE = c_STEP_STATE;
	}

	public String getC_TASK_FORM_ID() {
		return c_TASK_FORM_ID;
	}

	public void setC_TASK_FORM_ID(String c_TASK_FORM_ID) {
		this.c_TASK_FORM_ID = c_TASK_FORM_ID;
	}

	public String getC_SUB_STATE_CODE() {
		return c_SUB_STATE_CODE;
	}

	public void setC_SUB_STATE_CODE(String c_SUB_STATE_CODE) {
		this.c_SUB_STATE_CODE = c_SUB_STATE_CODE;
	}

	public String getC_XF_STATE() {
		return c_XF_STATE;
	}

	public void setC_XF_STATE(String c_XF_STATE) {
		this.c_XF_STATE = c_XF_STATE;
	}

	public String getC_DOWN_XF_STATE() {
		return c_DOWN_XF_STATE;
	}

	/**
	 * Stores the text as given; nothing here parses it or checks that it is JSON.
	 */
	public void setC_DOWN_XF_STATE(String c_DOWN_XF_STATE) {
		this.c_DOWN_XF_STATE = c_DOWN_XF_STATE;
	}
}
