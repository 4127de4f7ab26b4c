/*
 * Each constant carries a table name that toString returns; elecRela returns T_C_CP_BUSTYPE_RELA.
 */
package com.brabelor.uco.transfer.unifypay.para.bustyperela.dao;

public enum BusTypeRelaTableName {
	
	elecRela("T_C_CP_BUSTYPE_RELA"),
	
	recycle("");
	
	private String value;

	BusTypeRelaTableName(final String value) {
        this.value = value;
    }

    @Override
	public String toString() {
        return value.toString();
    }

}
