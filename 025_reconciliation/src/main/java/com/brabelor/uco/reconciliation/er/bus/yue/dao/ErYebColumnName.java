package com.brabelor.uco.reconciliation.er.bus.yue.dao;

/**
 * Maps each ErYeb property name to its column name; toString yields the column, and an empty value
 * marks a property with no column.
 */
public enum ErYebColumnName {

	/**
	 * Constant names are the ErYeb property names passed to ErYebSqlBuilder, which looks them up
	 * with valueOf. A renamed constant therefore throws IllegalArgumentException.
	 */
	id(""),c_SN("FSN"),c_ASS_CODE("ffundcode"),c_FILE_TYPE("ffiletype"),c_RPT_TYPE("frpttype"),
	d_START_DATE("fbdate"),d_END_DATE("fedate"),c_KM_CODE("facctcode"),c_DC_CODE("fdc"),
	n_ORIG_STARTBAL("fybqc"),n_ORIG_DEBIT("fybjf"),n_ORIG_CREDIT("fybdf"),n_ORIG_ENDBAL("fybqm"),
	n_PORT_STARTBAL("fbbqc"),n_PORT_DEBIT("fbbjf"),n_PORT_CREDIT("fbbdf"),n_PORT_ENDBAL("fbbqm"),
	n_AMOUNT_STARTBAL("frmbqc"),n_AMOUNT_DEBIT("frmbjf"),n_AMOUNT_CREDIT("frmbdf"),n_AMOUNT_ENDBAL("frmbqm"),
	n_DETAIL("fisdetail"),n_J_TOLTAL_AMOUNT("fjfhj"),n_D_TOLTAL_AMOUNT("fdfhj"),c_DV_ER_WAY("");

	private String value;

	private ErYebColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
