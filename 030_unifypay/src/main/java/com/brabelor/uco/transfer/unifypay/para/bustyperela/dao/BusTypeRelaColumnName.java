/*
 * Each constant carries one database column name, which toString returns; for example, id returns
 * C_IDEN and c_BANK returns C_Bank.
 */
package com.brabelor.uco.transfer.unifypay.para.bustyperela.dao;

/**
 * 银办业务类型字典数据表列名
 * 
 *
 */
public enum BusTypeRelaColumnName {
	c_HK_CODE("C_Hk_Code"),
	c_BANK("C_Bank"),
	c_BUS_TYPE("C_Bus_Type"),
	c_BUS_CODE("C_Bus_Code"),
	id("C_IDEN");

	private String value;

	BusTypeRelaColumnName(final String value) {
        this.value = value;
    }
    @Override
	public String toString() {
        return value.toString();
    }
}
