package com.brabelor.uco.monitor.monitorIndex.pojo;

/**
 * 监控指标复制信息
 */
public class MonitorTableParaCopy {

	/**
	 * Plain holder of a table code, an index code and a table column; the setters accept null and
	 * empty values without checks.
	 */
	private String tableCode;

	private String indexCode;

	private String tableColumn;

	/**
	 * 获取 tableCode
	 * 
	 * @return tableCode
	 */
	public String getTableCode() {
		return this.tableCode;
	}

	/**
	 * 设置 tableCode
	 * 
	 * @param tableCode
	 */
	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	/**
	 * 获取 indexCode
	 * 
	 * @return indexCode
	 */
	public String getIndexCode() {
		return this.indexCode;
	}

	/**
	 * 设置 indexCode
	 * 
	 * @param indexCode
	 */
	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	/**
	 * 获取 tableColumn
	 * 
	 * @return tableColumn
	 */
	public String getTableColumn() {
		return this.tableColumn;
	}

	/**
	 * 设置 tableColumn
	 * 
	 * @param tableColumn
	 */
	public void setTableColumn(String tableColumn) {
		this.tableColumn = tableColumn;
	}

}
