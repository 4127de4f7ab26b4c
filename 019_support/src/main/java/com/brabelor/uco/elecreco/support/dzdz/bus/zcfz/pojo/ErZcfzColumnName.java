/*
 * Names the three balance-sheet detail columns; toString returns the upper-case column, for
 * example "N_BEGIN_VALUE".
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.pojo;

/**
 * 资产负债明细表表字段
 *
 */
public enum ErZcfzColumnName {
    c_INDEX_CODE("C_INDEX_CODE"),
    n_BEGIN_VALUE("N_BEGIN_VALUE"),
    n_END_VALUE("N_END_VALUE")
    ;
    
    private String value = "";
	
	ErZcfzColumnName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();
	}
}
