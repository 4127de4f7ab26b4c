/*
 * Fixed set of configuration codes, each holding a string equal to its own name, which toString
 * returns.
 */
package com.brabelor.uco.clear.api.control.sqlbuilder;

public enum CfgEnum {
	INFI_ZX_HQ_SH("INFI_ZX_HQ_SH"),INFI_ZX_HQ_SHFAST("INFI_ZX_HQ_SHFAST"),
	INFI_ZX_HQ_SZ("INFI_ZX_HQ_SZ"),INFI_JC_ZQXX_SZ("INFI_JC_ZQXX_SZ"),
	INFI_ZX_ZQXX_CH("INFI_ZX_ZQXX_CH"),INFO_ZX_PZXX_QH("INFO_ZX_PZXX_QH"),
	INFI_ZX_GGTXX("INFI_ZX_GGTXX"),INFI_ZX_JJPZ("INFI_ZX_JJPZ"),INFI_ZX_FXZ("INFI_ZX_FXZ"),
	INFI_JC_BOND_PB("INFI_JC_BOND_PB"),INFI_JC_Security_PB("INFI_JC_Security_PB"),
	INFI_XSB_ZQXX("INFI_XSB_ZQXX"),INFI_JC_NQXX("INFI_JC_NQXX"),
	INFI_JY_LLHH_XZJY("INFI_JY_LLHH_XZJY"),INFI_ZX_QQ_SH("INFI_ZX_QQ_SH")
	;
	 private String value = "";
	 private CfgEnum(String value){
		 this.value = value;
	 }
	 public String toString(){
		 return value.toString();
	 }
	 /**
	  * Membership test by the stored string, not by valueOf, so an unknown code gives false rather
	  * than an exception; a null argument throws NullPointerException.
	  */
	 public static boolean getCfgEnum(String value){
		for(CfgEnum ce : values()){
			if(value.equals(ce.value)){
				return true;
			}
		}
		return false;
	 }
}
