/*
 * Maps each detail-log property to its column. toString returns the column text, so concatenating
 * a constant into SQL inserts for example C_MERGE_KEY rather than the constant's own name.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

/**
 * 监控日志明细列名 (T_M_MONITOR_LOG_DETAIL).
 * The constant names are the pojo's property names: getColumnNameByProperty resolves a property through valueOf.
 */
public enum MonitorLogDetailColumnName {
	id("C_IDEN"),
	/**
	 * These constant names copy the column spelling in mixed case, so valueOf finds them only when
	 * the pojo's properties use exactly these names, such as c_IDEN_RELA.
	 */
	c_IDEN_RELA("C_IDEN_RELA"),
	c_MONITOR_DESC("C_MONITOR_DESC"),
	c_DETAIL_KEY("C_DETAIL_KEY"),
	c_DETAIL_VALUE("C_DETAIL_VALUE"),
	n_DETAIL_INDEX("N_DETAIL_INDEX"),
	n_DETAIL_INDEX_P("N_DETAIL_INDEX_P"),
	c_GROUPBY_KEY("C_GROUPBY_KEY"),
	c_MERGE_KEY("C_MERGE_KEY"),
	c_TAB_NAME("C_TAB_NAME"),
	c_IS_HIGH_LIGHT("C_IS_HIGH_LIGHT"),
	c_ITEM_INDEX_KEY("C_ITEM_INDEX_KEY"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	public String value;

	private MonitorLogDetailColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
