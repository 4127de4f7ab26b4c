/*
 * Maps each result property name to its table column, and toString returns the column text rather
 * than the constant name. ErResultSqlBuilder.getColumnNameByProperty looks a constant up with
 * valueOf, so constant names must equal the bean's property names exactly, case included.
 */
package com.brabelor.uco.reconciliation.er.bus.result.dao;

/**
 * 列名 对应 JAVABEAN字段名
 */
public enum ErResultColumnName {
	
	// 数据文件存储基本信息
	c_ASS_CODE("ffundcode"),
	c_FILE_TYPE("ffiletype"), 
	c_RPT_TYPE("frpttype"), 
	d_START_DATE("fbdate"), 
	d_END_DATE("fedate"), 
	d_TIME("FTIME"), 
	
	c_RESULT("FRESULT"), 
	n_Fid("fid"),
	c_REF_NO("FREFNO"),
	c_NOTE("FNOTE"),
	c_DEALER("FDEALER"),
	c_JS_TIME("JSTIME"),
	c_SN("FSN"),
	
	// 对账结果信息
	c_B_KM_CODE("fxmdmb"),
	c_D_KM_CODE("fxmdmd"),
	n_B_JE("bje"),
	n_D_JE("dje"),
	n_B_SL("bsl"),
	n_D_SL("dsl"),
	n_B_JE3("bjeth"),
	n_D_JE3("djeth"),
	n_B_JE4("bjef"),
	n_D_JE4("djef"),
	n_B_JE5("bjefi"),
	n_D_JE5("djefi"),
	c_B_BY1("bby1"),
	c_D_BY1("dby1"),
	n_B_JET("BJET"),
	n_D_JET("DJET"),
	n_B_JEO("BJEO"),
	n_D_JEO("DJEO"),

	c_CHECK_FLAG("CHECK_FLAG");
	private String value;

	private ErResultColumnName(String value) {
		this.value = value;
	}

	/**
	 * Returns the column, e.g. fbdate for d_START_DATE.
	 */
	public String toString() {
		return this.value.toString();
	}
}
