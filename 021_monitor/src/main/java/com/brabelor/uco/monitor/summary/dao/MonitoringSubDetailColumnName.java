/*
 * Maps constants to the column names of a monitoring detail sub-table: six fixed columns, from
 * C_IDEN to C_COL_SERVICESID, plus fifty generic columns, C_COL1 to C_COL50.
 */
package com.brabelor.uco.monitor.summary.dao;

/**
 * 监控明细子表的列名，toString 返回对应的列名。
 */
public enum MonitoringSubDetailColumnName {
	id("C_IDEN"), idenRela("C_IDEN_RELA"), tabName("C_TAB_NAME"), detailIndex(
			"N_DETAIL_INDEX"), monitorState("C_MONITOR_STATE"), servicesIds(
			"C_COL_SERVICESID"), col1("C_COL1"), col2("C_COL2"), col3("C_COL3"), col4(
			"C_COL4"), col5("C_COL5"), col6("C_COL6"), col7("C_COL7"), col8(
			"C_COL8"), col9("C_COL9"), col10("C_COL10"), col11("C_COL11"), col12(
			"C_COL12"), col13("C_COL13"), col14("C_COL14"), col15("C_COL15"), col16(
			"C_COL16"), col17("C_COL17"), col18("C_COL18"), col19("C_COL19"), col20(
			"C_COL20"), col21("C_COL21"), col22("C_COL22"), col23("C_COL23"), col24(
			"C_COL24"), col25("C_COL25"), col26("C_COL26"), col27("C_COL27"), col28(
			"C_COL28"), col29("C_COL29"), col30("C_COL30"), col31("C_COL31"), col32(
			"C_COL32"), col33("C_COL33"), col34("C_COL34"), col35("C_COL35"), col36(
			"C_COL36"), col37("C_COL37"), col38("C_COL38"), col39("C_COL39"), col40(
			"C_COL40"), col41("C_COL41"), col42("C_COL42"), col43("C_COL43"), col44(
			"C_COL44"), col45("C_COL45"), col46("C_COL46"), col47("C_COL47"), col48(
			"C_COL48"), col49("C_COL49"), col50("C_COL50");

	/**
	 * Holds the same text that toString returns; for example, tabName.value is C_TAB_NAME while
	 * tabName.name() is tabName.
	 */
	public String value;

	private MonitoringSubDetailColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
