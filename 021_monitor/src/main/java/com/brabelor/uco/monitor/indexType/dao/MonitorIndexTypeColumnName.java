/*
 * Maps the properties of a category bean to the column names of the index category table.
 */
package com.brabelor.uco.monitor.indexType.dao;

/**
 * 指标分类表列名定义
 */
public enum MonitorIndexTypeColumnName {
	/**
	 * 对象标识
	 */
	id("C_IDEN"),
	
	/**
	 * 分类代码
	 */
	typeCode("C_TYPE_CODE"),
	
	/**
	 * 分类名称
	 */
	typeName("C_TYPE_NAME"),

	/**
	 * 父分类代码
	 */
	typeP("C_TYPE_P"),
	;
	;

	public String value;

	private MonitorIndexTypeColumnName(String value) {
		this.value = value;
	}

	/**
	 * Returning the column name lets a constant be concatenated straight into SQL text.
	 */
	@Override
	public String toString() {
		return this.value;
	}
}
