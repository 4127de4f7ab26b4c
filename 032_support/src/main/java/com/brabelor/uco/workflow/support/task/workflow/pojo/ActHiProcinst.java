/*
 * Holds one process-instance history row as a serializable BasePojo, with one String field per
 * column and the column name kept in the comment beside each field. Every value is held as text
 * exactly as the caller set it, including the start and end times and the duration. Nothing is
 * parsed, checked or derived, and each getter returns what its setter last stored, or null if that
 * setter was never called.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ActHiProcinst extends BasePojo{

	/**
	 * Fixed version stamp for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 7054633968881736763L;
	/**
	 * c_ID and c_PROC_INST_ID are separate fields; setting one never fills in the other, so
	 * callers must set both when both are needed.
	 */
	private String c_ID;//ID_
	private String c_PROC_INST_ID;//PROC_INST_ID_
	private String c_BUSINESS_KEY;//BUSINESS_KEY_
	private String c_PROC_DEF_ID; //PROC_DEF_ID_
	/**
	 * Times stay as strings, so their format is whatever the caller supplied, and comparing them
	 * as text orders them correctly only if every value uses the same fixed-width format.
	 */
	private String c_START_TIME;//START_TIME_
	private String c_END_TIME;//END_TIME_
	/**
	 * Held as text, so the duration cannot be added or compared as a number without being parsed
	 * first.
	 */
	private String c_DURATION;//DURATION_
	private String c_START_USER_ID;//START_USER_ID_
	private String c_START_ACT_ID;//START_ACT_ID_
	private String c_END_ACT_ID;//END_ACT_ID_
	private String c_SUPER_PROCESS_INSTANCE_ID;//SUPER_PROCESS_INSTANCE_ID_
	private String c_DELETE_REASON;//DELETE_REASON_
	private String c_TENANT_ID;//TENANT_ID_
	private String c_NAME;//NAME_
	public String getC_ID() {
		return c_ID;
	}
	public void setC_ID(String c_ID) {
		this.c_ID = c_ID;
	}
	public String getC_PROC_INST_ID() {
		return c_PROC_INST_ID;
	}
	public void setC_PROC_INST_ID(String c_PROC_INST_ID) {
		this.c_PROC_INST_ID = c_PROC_INST_ID;
	}
	public String getC_BUSINESS_KEY() {
		return c_BUSINESS_KEY;
	}
	public void setC_BUSINESS_KEY(String c_BUSINESS_KEY) {
		this.c_BUSINESS_KEY = c_BUSINESS_KEY;
	}
	public String getC_PROC_DEF_ID() {
		return c_PROC_DEF_ID;
	}
	public void setC_PROC_DEF_ID(String c_PROC_DEF_ID) {
		this.c_PROC_DEF_ID = c_PROC_DEF_ID;
	}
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
	public String getC_DURATION() {
		return c_DURATION;
	}
	public void setC_DURATION(String c_DURATION) {
		this.c_DURATION = c_DURATION;
	}
	public String getC_START_USER_ID() {
		return c_START_USER_ID;
	}
	public void setC_START_USER_ID(String c_START_USER_ID) {
		this.c_START_USER_ID = c_START_USER_ID;
	}
	public String getC_START_ACT_ID() {
		return c_START_ACT_ID;
	}
	public void setC_START_ACT_ID(String c_START_ACT_ID) {
		this.c_START_ACT_ID = c_START_ACT_ID;
	}
	public String getC_END_ACT_ID() {
		return c_END_ACT_ID;
	}
	public void setC_END_ACT_ID(String c_END_ACT_ID) {
		this.c_END_ACT_ID = c_END_ACT_ID;
	}
	public String getC_SUPER_PROCESS_INSTANCE_ID() {
		return c_SUPER_PROCESS_INSTANCE_ID;
	}
	public void setC_SUPER_PROCESS_INSTANCE_ID(String c_SUPER_PROCESS_INSTANCE_ID) {
		this.c_SUPER_PROCESS_INSTANCE_ID = c_SUPER_PROCESS_INSTANCE_ID;
	}
	public String getC_DELETE_REASON() {
		return c_DELETE_REASON;
	}
	public void setC_DELETE_REASON(String c_DELETE_REASON) {
		this.c_DELETE_REASON = c_DELETE_REASON;
	}
	public String getC_TENANT_ID() {
		return c_TENANT_ID;
	}
	public void setC_TENANT_ID(String c_TENANT_ID) {
		this.c_TENANT_ID = c_TENANT_ID;
	}
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}
	
	

}
