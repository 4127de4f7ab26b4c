/*
 * A serializable bean of twelve String properties, each with a getter and setter that store and
 * return the value unchanged, with no validation, trimming or defaults. Any property never set
 * stays null. Getter and setter names repeat the uppercase underscore field names exactly, so
 * anything mapping by accessor name sees those spellings.
 */
package com.brabelor.uco.workflow.schedulingscheme.pojo;

/**
 * One executed item of a scheduling plan run, as reported to the external trigger.
 */
public class ResultDetail implements java.io.Serializable {

	/**
	 * Plan code and name are both carried as given. This class does not derive one from the other
	 * or check that they agree.
	 */
	private String C_PLAN_CODE;
	private String C_PLAN_NAME;
	private String C_ITEM_CODE;
	private String C_ITEM_NAME;
	/**
	 * Execution type, operator code and state are free text here. No set of allowed values is
	 * enforced by this class.
	 */
	private String C_EXEC_TYPE;
	private String C_EXECUTE_OPER_CODE;
	private String C_EXECUTE_STATE;
	private String C_USER_CODE;
	/**
	 * Remarks are free text and may be null.
	 */
	private String C_REMARKS;
	/**
	 * The date and the two business times are strings, so their format is whatever the producer
	 * wrote; nothing here parses, orders or compares them.
	 */
	private String D_EXECUTE_DATE;
	private String D_BIZ_START_TIME;
	private String D_BIZ_END_TIME;

	public String getC_PLAN_CODE() {
		return C_PLAN_CODE;
	}

	public void setC_PLAN_CODE(String C_PLAN_CODE) {
		this.C_PLAN_CODE = C_PLAN_CODE;
	}

	public String getC_PLAN_NAME() {
		return C_PLAN_NAME;
	}

	public void setC_PLAN_NAME(String C_PLAN_NAME) {
		this.C_PLAN_NAME = C_PLAN_NAME;
	}

	public String getC_ITEM_CODE() {
		return C_ITEM_CODE;
	}

	public void setC_ITEM_CODE(String C_ITEM_CODE) {
		this.C_ITEM_CODE = C_ITEM_CODE;
	}

	public String getC_ITEM_NAME() {
		return C_ITEM_NAME;
	}

	public void setC_ITEM_NAME(String C_ITEM_NAME) {
		this.C_ITEM_NAME = C_ITEM_NAME;
	}

	public String getC_EXEC_TYPE() {
		return C_EXEC_TYPE;
	}

	public void setC_EXEC_TYPE(String C_EXEC_TYPE) {
		this.C_EXEC_TYPE = C_EXEC_TYPE;
	}

	public String getC_EXECUTE_OPER_CODE() {
		return C_EXECUTE_OPER_CODE;
	}

	public void setC_EXECUTE_OPER_CODE(String C_EXECUTE_OPER_CODE) {
		this.C_EXECUTE_OPER_CODE = C_EXECUTE_OPER_CODE;
	}

	public String getC_EXECUTE_STATE() {
		return C_EXECUTE_STATE;
	}

	public void setC_EXECUTE_STATE(String C_EXECUTE_STATE) {
		this.C_EXECUTE_STATE = C_EXECUTE_STATE;
	}

	public String getC_USER_CODE() {
		return C_USER_CODE;
	}

	public void setC_USER_CODE(String C_USER_CODE) {
		this.C_USER_CODE = C_USER_CODE;
	}

	public String getC_REMARKS() {
		return C_REMARKS;
	}

	public void setC_REMARKS(String C_REMARKS) {
		this.C_REMARKS = C_REMARKS;
	}

	public String getD_EXECUTE_DATE() {
		return D_EXECUTE_DATE;
	}

	public void setD_EXECUTE_DATE(String D_EXECUTE_DATE) {
		this.D_EXECUTE_DATE = D_EXECUTE_DATE;
	}

	public String getD_BIZ_START_TIME() {
		return D_BIZ_START_TIME;
	}

	public void setD_BIZ_START_TIME(String D_BIZ_START_TIME) {
		this.D_BIZ_START_TIME = D_BIZ_START_TIME;
	}

	public String getD_BIZ_END_TIME() {
		return D_BIZ_END_TIME;
	}

	public void setD_BIZ_END_TIME(String D_BIZ_END_TIME) {
		this.D_BIZ_END_TIME = D_BIZ_END_TIME;
	}

}
