/*
 * Names the layout table and its recycle table; toString returns the table name that the SQL
 * builder is given.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao;

public enum HkTplTbListTableName {
	tbListInfo("T_C_CP_TPL_TBLIST"),
	recycle("R_C_CP_TPL_TBLIST_R");
	private String value;
	
	private HkTplTbListTableName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();
	}
}
