/*
 * Maps row property names to column names, using the same pairs as the gz column enum;
 * ErInfoSqlBuilder finds constants by property name through valueOf.
 */
package com.brabelor.uco.reconciliation.er.bus.info.dao;

public enum ErInfoColumnName {

	id(""),c_SN("FSN"),c_ASS_CODE("ffundcode"),c_FILE_TYPE("ffiletype"),c_RPT_TYPE("frpttype"),
	d_START_DATE("fbdate"),d_END_DATE("fedate"),c_KM_CODE("fkmbm"),c_KM_NAME("fkmmc"),
	n_VA_PRICE("fhqjg"),n_QUOT_LOGO("fhqbz"),n_AMOUNT("fzqsl"),n_PORT_COST("fzqcb"),
	n_PORT_MV("fzqsz"),n_PORT_IV("fgz_zz"),c_CB_JZ_BL("fcb_jz_bl"),c_SZ_JZ_BL("fsz_jz_bl"),
	n_DETAIL("fisdetail");
	
	private String value;

	private ErInfoColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
