package com.brabelor.uco.monitor.monitorIndex.dao;

/**
 * 指标监控信息列名 (T_M_INDEX_INFO). Plan name, type and parameter style come with the list query (joined), not from columns.
 * The constant names are the pojo's property names: getColumnNameByProperty resolves a property through valueOf.
 */
public enum MonitorIndexInfoColumnName {
	id("C_IDEN"),
	portCode("C_PORT_CODE"),
	portName("C_PORT_NAME"),
	indexCode("C_INDEX_CODE"),
	indexName("C_INDEX_NAME"),
	indexParam("C_INDEX_PARAM"),
	/**
	 * These constant names differ from their columns. They must follow the pojo property, or
	 * valueOf fails.
	 */
	startUseDate("D_BEGIN"),
	endUseDate("D_END"),
	planCode("C_PLAN_CODE"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	public String value;

	private MonitorIndexInfoColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
