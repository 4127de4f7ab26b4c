/*
 * Maps each property name of a monitor-result detail row to its physical column name. SqlBuilder
 * looks these constants up by property name with valueOf and resolves them through the database
 * name resolver before use.
 */
package com.brabelor.uco.monitor.detailSummary.dao;

/**
 * <p>目的:  监控结果明细新列名
 * 
 * 在SqlBuilder中, 将列名用数据库名解析后使用
 *
 */
public enum MonitorLogDetailNewColumnName {
	id("C_IDEN"),
	idenRela("C_IDEN_RELA"),
	tabName("C_TAB_NAME"),
	detailIndex("N_DETAIL_INDEX"),
	monitorState("C_MONITOR_STATE"),
	bizDate("C_BIZ_DATE"),
	monitorDesc("C_MONITOR_DESC"),
	auditState("N_CHECK_STATE"),
	operUser("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	servicesIds("C_COL_SERVICESID"),
	cellExceptoins("C_COL_EXCEPTIONS"),
	dataID("C_DATA_ID"),
	exeResult("C_EXE_RESULT"),
	/**
	 * Positional cell columns C_COL1 to C_COL50. Constant names must match property names exactly,
	 * because lookup uses valueOf.
	 */
	col1("C_COL1"),
	col2("C_COL2"),
	col3("C_COL3"),
	col4("C_COL4"),
	col5("C_COL5"),
	col6("C_COL6"),
	col7("C_COL7"),
	col8("C_COL8"),
	col9("C_COL9"),
	col10("C_COL10"),
	col11("C_COL11"),
	col12("C_COL12"),
	col13("C_COL13"),
	col14("C_COL14"),
	col15("C_COL15"),
	col16("C_COL16"),
	col17("C_COL17"),
	col18("C_COL18"),
	col19("C_COL19"),
	col20("C_COL20"),
	col21("C_COL21"),
	col22("C_COL22"),
	col23("C_COL23"),
	col24("C_COL24"),
	col25("C_COL25"),
	col26("C_COL26"),
	col27("C_COL27"),
	col28("C_COL28"),
	col29("C_COL29"),
	col30("C_COL30"),
	col31("C_COL31"),
	col32("C_COL32"),
	col33("C_COL33"),
	col34("C_COL34"),
	col35("C_COL35"),
	col36("C_COL36"),
	col37("C_COL37"),
	col38("C_COL38"),
	col39("C_COL39"),
	col40("C_COL40"),
	col41("C_COL41"),
	col42("C_COL42"),
	col43("C_COL43"),
	col44("C_COL44"),
	col45("C_COL45"),
	col46("C_COL46"),
	col47("C_COL47"),
	col48("C_COL48"),
	col49("C_COL49"),
	col50("C_COL50");
	
	/**
	 * Holds the physical column name given to the constructor. toString returns it, so a constant
	 * prints as its column name; for example, auditState prints N_CHECK_STATE.
	 */
	public String value;
	
	private MonitorLogDetailNewColumnName(String _value) {
		this.value = _value;
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
