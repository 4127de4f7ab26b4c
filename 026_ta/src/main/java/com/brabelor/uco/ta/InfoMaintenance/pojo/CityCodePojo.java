/*
 * Holds one region code row: its type, its code and its name, plus the fields inherited from
 * AuditableParamPojo. CityCodeDao builds one of these for each query row, and the field names
 * match the CityCodeColumnName constants.
 */
package com.brabelor.uco.ta.InfoMaintenance.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class CityCodePojo extends AuditableParamPojo {
	
	private static final long serialVersionUID = 1L;
	//地区类型
	private String c_SS_TYPE;
	//地区代码
	private String c_SS_NO;
	//地区名称
	private String c_SS_NAME;
	public String getC_SS_TYPE() {
		return c_SS_TYPE;
	}
	public void setC_SS_TYPE(String c_SS_TYPE) {
		this.c_SS_TYPE = c_SS_TYPE;
	}
	public String getC_SS_NO() {
		return c_SS_NO;
	}
	public void setC_SS_NO(String c_SS_NO) {
		this.c_SS_NO = c_SS_NO;
	}
	public String getC_SS_NAME() {
		return c_SS_NAME;
	}
	public void setC_SS_NAME(String c_SS_NAME) {
		this.c_SS_NAME = c_SS_NAME;
	}
}
