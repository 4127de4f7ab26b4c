/*
 * Names the template-relation table and its recycle table; toString yields the name, so recycle
 * gives R_C_CP_TPL_RELA_R.
 */
package com.brabelor.uco.transfer.para.hktplaterela.dao;

public enum HkTplateRelaTableName {
	tplRela("T_C_CP_TPL_RELA"),
	recycle("R_C_CP_TPL_RELA_R");
	private String value;
	
	private HkTplateRelaTableName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();
	}
	
}
