package com.brabelor.uco.workflow.support.task.workflow.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Holds one history variable row. The numeric columns are primitives, so they read 0 both when
 * unset and when the stored value really is zero.
 */
public class ActHiVarinst extends BasePojo{
	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 8322695585467170790L;
	private String c_ID;//ID_
	private String c_PROC_INST_ID;//PROC_INST_ID_
	private String c_EXECUTION_ID;//EXECUTION_ID_
	private String c_TASK_ID;//TASK_ID_
	private String c_NAME;//NAME_
	private String c_VAR_TYPE;//VAR_TYPE_
	/**
	 * A primitive int, so an absent revision cannot be told apart from revision 0.
	 */
	private int n_REV;//REV_
	private String c_BYTEARRAY_ID;//BYTEARRAY_ID_
	/**
	 * A double, as the column holds the engine's double values with their fractional part.
	 */
	private double n_DOUBLE;//DOUBLE_
	/**
	 * A long, as the column holds the engine's long values, such as millisecond timestamps.
	 */
	private long n_LONG;//LONG_
	/**
	 * Text fields stay null unless set; only the numeric fields have a non-null default.
	 */
	private String c_TEXT;//TEXT_
	private String c_TEXT2;//TEXT2_
	private String c_CREATE_TIME;//CREATE_TIME_
	private String c_LAST_UPDATED_TIME;//LAST_UPDATED_TIME_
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
	public String getC_EXECUTION_ID() {
		return c_EXECUTION_ID;
	}
	public void setC_EXECUTION_ID(String c_EXECUTION_ID) {
		this.c_EXECUTION_ID = c_EXECUTION_ID;
	}
	public String getC_TASK_ID() {
		return c_TASK_ID;
	}
	public void setC_TASK_ID(String c_TASK_ID) {
		this.c_TASK_ID = c_TASK_ID;
	}
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}
	public String getC_VAR_TYPE() {
		return c_VAR_TYPE;
	}
	public void setC_VAR_TYPE(String c_VAR_TYPE) {
		this.c_VAR_TYPE = c_VAR_TYPE;
	}
	public int getN_REV() {
		return n_REV;
	}
	public void setN_REV(int n_REV) {
		this.n_REV = n_REV;
	}
	public String getC_BYTEARRAY_ID() {
		return c_BYTEARRAY_ID;
	}
	public void setC_BYTEARRAY_ID(String c_BYTEARRAY_ID) {
		this.c_BYTEARRAY_ID = c_BYTEARRAY_ID;
	}
	public double getN_DOUBLE() {
		return n_DOUBLE;
	}
	public void setN_DOUBLE(double n_DOUBLE) {
		this.n_DOUBLE = n_DOUBLE;
	}
	public long getN_LONG() {
		return n_LONG;
	}
	public void setN_LONG(long n_LONG) {
		this.n_LONG = n_LONG;
	}
	public String getC_TEXT() {
		return c_TEXT;
	}
	public void setC_TEXT(String c_TEXT) {
		this.c_TEXT = c_TEXT;
	}
	public String getC_TEXT2() {
		return c_TEXT2;
	}
	public void setC_TEXT2(String c_TEXT2) {
		this.c_TEXT2 = c_TEXT2;
	}
	public String getC_CREATE_TIME() {
		return c_CREATE_TIME;
	}
	public void setC_CREATE_TIME(String c_CREATE_TIME) {
		this.c_CREATE_TIME = c_CREATE_TIME;
	}
	public String getC_LAST_UPDATED_TIME() {
		return c_LAST_UPDATED_TIME;
	}
	public void setC_LAST_UPDATED_TIME(String c_LAST_UPDATED_TIME) {
		this.c_LAST_UPDATED_TIME = c_LAST_UPDATED_TIME;
	}
	

}
