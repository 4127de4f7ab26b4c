/*
 * Maps each subject-package field to its database column name, returned by toString; constants
 * mapped to an empty string have no column.
 */
package com.brabelor.uco.reconciliation.er.bus.km.dao;

/**
 * 科目包的字段列表
 * 
 */
public enum ErKmbColumnName {

	id(""), c_SN("FSN"), // 前置报文编号
	c_ASS_CODE("ffundcode"), c_FILE_TYPE("ffiletype"), c_RPT_TYPE("frpttype"), d_START_DATE("fbdate"), // 起始日期
	d_END_DATE("fedate"), // 结束日期
	c_KM_CODE("facctcode"), // 科目代码
	c_KM_NAME("facctname"), // 科目名称
	c_KM_LEVEL("facctlevel"), // 科目级别
	c_KM_CODE_P("facctparent"), // 上级科目代码
	d_DATE(""), // 业务日期
	c_DV_KM_CLS("facctclass"), // 科目分类
	c_DV_ER_WAY(""), c_DV_JD_WAY("FBalDC"), // 记账方向
	n_DETAIL("facctdetail");

	private String value;

	ErKmbColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		// Converting a constant to a string gives its column name, not the constant's own name.
		return value.toString();
	}
}
