/*
 * Maps each region code field to its database column name, and toString returns that column name,
 * so a constant can be used wherever a column string is needed.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

public enum CityCodeColumnName {
	id("C_IDEN"),
	//地区类型
	c_SS_TYPE("C_SS_TYPE"),
	//地区代码
	c_SS_NO("C_SS_NO"),
	//地区名称
	c_SS_NAME("C_SS_NAME"),
	//审核状态，1：未审核，2：已审核，3：待复核。默认值：1 ：未审核	
	auditState("N_CHECK_STATE"),
	//修改人
	modifier("C_UPDATE_BY"),
	//修改时间
	modifyDate("C_UPDATE_TIME"),
	//审核人
	operator("C_CHECK_BY"),
	//审核时间
	auditDate("C_CHECK_TIME"),
	;
	
	private String value;
	private CityCodeColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
