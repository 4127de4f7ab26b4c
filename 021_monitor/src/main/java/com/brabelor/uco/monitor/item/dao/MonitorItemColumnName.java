package com.brabelor.uco.monitor.item.dao;

/**
 * 监控组合列名 (T_MC_INDEX_ITEM).
 * The constant names are the pojo's property names: getColumnNameByProperty resolves a property through valueOf.
 */
public enum MonitorItemColumnName {
	id("C_IDEN"),
	itemCode("C_ITEM_CODE"),
	itemName("C_ITEM_NAME"),
	mergeType("C_MERGE_TYPE"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	/**
	 * The column name. toString returns it, so a constant put into SQL text reads as its column.
	 */
	public String value;

	private MonitorItemColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
