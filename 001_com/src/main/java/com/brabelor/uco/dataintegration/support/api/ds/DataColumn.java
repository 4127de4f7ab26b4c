package com.brabelor.uco.dataintegration.support.api.ds;

import java.util.Map;

/**
 * One column of an import: the target column name, where its value comes from in the source
 * (dataColName: a field name, INDEX(n), FIX..., KEY..., ROWNUM), its position and length for
 * split and fixed-length files, its Java type, format, default value and filter condition.
 */
public class DataColumn {

	/** 目标列名 */
	private String columnName;
	/** 源数据列名，DBF/MDB/DB2DB按此取值 */
	private String dataColName;
	/** 值类型：String、Double、Date等 */
	private Class<?> dataType = String.class;
	/** 日期或字符串格式 */
	private String dataFormat;
	/** 默认值，FIX列取此值 */
	private String defValue;
	/** 过滤条件，如 "> 0"、"between 1 and 9"、SQL-IN */
	private String colCond;
	/** SQL-IN / SQL-NOT-IN 的取值集合 */
	private Map<Object, Object> filterMap;
	/** 开始位置，从1开始 */
	private int startIndex = 1;
	/** 定长文件中的字节长度 */
	private int maxDataLen = 0;
	/** 是否去掉首尾空白 */
	private boolean trim = true;

	/**
	 * Defaults: type String, start position 1, length 0, trimming on.
	 */
	public DataColumn() {
	}

	public DataColumn(String columnName, String dataColName, Class<?> dataType) {
		this.columnName = columnName;
		this.dataColName = dataColName;
		// A null type keeps the String default.
		if (dataType != null) {
			this.dataType = dataType;
		}
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataColName() {
		return dataColName;
	}

	public void setDataColName(String dataColName) {
		this.dataColName = dataColName;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	public void setDataType(Class<?> dataType) {
		this.dataType = dataType;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getColCond() {
		return colCond;
	}

	public void setColCond(String colCond) {
		this.colCond = colCond;
	}

	public Map<Object, Object> getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(Map<Object, Object> filterMap) {
		this.filterMap = filterMap;
	}

	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Positions count from 1.
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getMaxDataLen() {
		return maxDataLen;
	}

	/**
	 * 0 until set.
	 */
	public void setMaxDataLen(int maxDataLen) {
		this.maxDataLen = maxDataLen;
	}

	public boolean isTrim() {
		return trim;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
	}
}
