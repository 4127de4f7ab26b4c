/*
 * Plain bean with string fields for codes, names, states and times, plus three spare strings and
 * one spare date, each exposed through a getter and setter that contain no logic.
 */
package com.brabelor.uco.monitor.summary.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

/**
 * 分析结果实体MonitorSummary
 */
public class MonitorSummary extends BasePojo {
	/**
	 * Fixed at 1L, so serialized instances stay readable across recompiles as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String c_IDEN;
	private String c_INDEX_CODE;
	private String c_INDEX_NAME;
	private String c_INDEX_TYPE;
	private String c_MONITOR_STATE;
	private String c_PORT_CODE;
	private String c_PORT_NAME;
	private String c_CHECK_STATE;
	/**
	 * Times and dates such as this one, c_CHECK_TIME and c_MONITOR_DATE are kept as String, so no
	 * parsing or format check happens here and callers decide the format.
	 */
	private String c_UPDATE_TIME;
	private String c_EXE_RESULT;
	private String c_CHECK_TIME;
	private String c_CHECK_BY;
	private String c_COMMENT;
	private String c_MONITOR_DATE;
	private String c_BIZ_PERIOD;
	/**
	 * Unlike the other fields this one is mixed case; its accessors keep that spelling, so the
	 * bean property is c_Task_Code, not c_TASK_CODE, and name-based mapping must use it exactly.
	 */
	private String c_Task_Code;
	/**
	 * Nothing in this class gives the spare fields a role; any meaning comes from the code that
	 * fills them.
	 */
	private String extraString_1;
	private String extraString_2;
	private String extraString_3;
	/**
	 * The only Date field; all the others are strings.
	 */
	private Date extraDate_1;
	private String c_DAT_CLS;
	private String c_DAT_NAME ;
	private String c_TYPE_CODE;
	private String c_TYPE_NAME;

	/**
	 * JavaBeans introspection lowercases only the leading C of getC_IDEN because the next
	 * character is not uppercase, so the property name c_IDEN matches the field.
	 */
	public String getC_IDEN() {
		return c_IDEN;
	}
	public void setC_IDEN(String c_IDEN) {
		this.c_IDEN = c_IDEN;
	}
	public String getC_INDEX_CODE() {
		return c_INDEX_CODE;
	}
	public void setC_INDEX_CODE(String c_INDEX_CODE) {
		this.c_INDEX_CODE = c_INDEX_CODE;
	}
	public String getC_INDEX_TYPE() {
		return c_INDEX_TYPE;
	}
	public void setC_INDEX_TYPE(String c_INDEX_TYPE) {
		this.c_INDEX_TYPE = c_INDEX_TYPE;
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
	/**
	 * @return the c_MONITOR_STATE
	 */
	public String getC_MONITOR_STATE() {
		return c_MONITOR_STATE;
	}
	/**
	 * @param c_MONITOR_STATE the c_MONITOR_STATE to set
	 */
	public void setC_MONITOR_STATE(String c_MONITOR_STATE) {
		this.c_MONITOR_STATE = c_MONITOR_STATE;
	}
	public String getC_CHECK_STATE() {
		return c_CHECK_STATE;
	}
	public void setC_CHECK_STATE(String c_CHECK_STATE) {
		this.c_CHECK_STATE = c_CHECK_STATE;
	}
	/**
	 * This setter is placed away from its getter; accessor order has no effect on behavior or
	 * introspection.
	 */
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_PORT_NAME() {
		return c_PORT_NAME;
	}
	public void setC_PORT_NAME(String c_PORT_NAME) {
		this.c_PORT_NAME = c_PORT_NAME;
	}
	public String getC_UPDATE_TIME() {
		return c_UPDATE_TIME;
	}
	public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
		this.c_UPDATE_TIME = c_UPDATE_TIME;
	}
	public String getC_EXE_RESULT() {
		return c_EXE_RESULT;
	}
	public void setC_EXE_RESULT(String c_EXE_RESULT) {
		this.c_EXE_RESULT = c_EXE_RESULT;
	}
	public String getC_CHECK_TIME() {
		return c_CHECK_TIME;
	}
	public void setC_CHECK_TIME(String c_CHECK_TIME) {
		this.c_CHECK_TIME = c_CHECK_TIME;
	}
	public String getC_CHECK_BY() {
		return c_CHECK_BY;
	}
	public void setC_CHECK_BY(String c_CHECK_BY) {
		this.c_CHECK_BY = c_CHECK_BY;
	}
	public String getC_COMMENT() {
		return c_COMMENT;
	}
	public void setC_COMMENT(String c_COMMENT) {
		this.c_COMMENT = c_COMMENT;
	}
	/**
	 * @return the c_MONITOR_DATE
	 */
	public String getC_MONITOR_DATE() {
		return c_MONITOR_DATE;
	}
	/**
	 * @param c_MONITOR_DATE the c_MONITOR_DATE to set
	 */
	public void setC_MONITOR_DATE(String c_MONITOR_DATE) {
		this.c_MONITOR_DATE = c_MONITOR_DATE;
	}
	/**
	 * @return the c_BIZ_PERIOD
	 */
	public String getC_BIZ_PERIOD() {
		return c_BIZ_PERIOD;
	}
	/**
	 * @param c_BIZ_PERIOD the c_BIZ_PERIOD to set
	 */
	public void setC_BIZ_PERIOD(String c_BIZ_PERIOD) {
		this.c_BIZ_PERIOD = c_BIZ_PERIOD;
	}
	public String getC_Task_Code() {
		return c_Task_Code;
	}
	public void setC_Task_Code(String c_Task_Code) {
		this.c_Task_Code = c_Task_Code;
	}
	public String getExtraString_1() {
		return extraString_1;
	}
	public void setExtraString_1(String extraString_1) {
		this.extraString_1 = extraString_1;
	}
	public String getExtraString_2() {
		return extraString_2;
	}
	public void setExtraString_2(String extraString_2) {
		this.extraString_2 = extraString_2;
	}
	public String getExtraString_3() {
		return extraString_3;
	}
	public void setExtraString_3(String extraString_3) {
		this.extraString_3 = extraString_3;
	}
	public Date getExtraDate_1() {
		return extraDate_1;
	}
	public void setExtraDate_1(Date extraDate_1) {
		this.extraDate_1 = extraDate_1;
	}
	public String getC_DAT_CLS() {
		return c_DAT_CLS;
	}
	public void setC_DAT_CLS(String c_DAT_CLS) {
		this.c_DAT_CLS = c_DAT_CLS;
	}
	public String getC_DAT_NAME() {
		return c_DAT_NAME;
	}
	public void setC_DAT_NAME(String c_DAT_NAME) {
		this.c_DAT_NAME = c_DAT_NAME;
	}
	public String getC_TYPE_CODE() {
		return c_TYPE_CODE;
	}
	public void setC_TYPE_CODE(String c_TYPE_CODE) {
		this.c_TYPE_CODE = c_TYPE_CODE;
	}
	public String getC_TYPE_NAME() {
		return c_TYPE_NAME;
	}
	public void setC_TYPE_NAME(String c_TYPE_NAME) {
		this.c_TYPE_NAME = c_TYPE_NAME;
	}
}
