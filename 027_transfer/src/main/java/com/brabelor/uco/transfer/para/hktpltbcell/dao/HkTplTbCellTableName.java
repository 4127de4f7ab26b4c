/*
 * Names the table-cell table and its recycle table; toString yields the name, e.g.
 * T_C_CP_TPL_TBCELL.
 */
package com.brabelor.uco.transfer.para.hktpltbcell.dao;

public enum HkTplTbCellTableName {
	tbCellInfo("T_C_CP_TPL_TBCELL"),
	recycle("R_C_CP_TPL_TBCELL_R");
	private String value;
	
	private HkTplTbCellTableName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();
	}
}
