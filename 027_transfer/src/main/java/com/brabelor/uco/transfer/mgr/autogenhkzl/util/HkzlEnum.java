/*
 * Lists transfer business codes, each carrying a string that toString returns instead of the
 * constant name. Combined constants carry a comma-separated list of single codes; for example,
 * TAXS_SGZR gives "TAXS_SG,TAXS_ZR". Several constants carry identical strings (TAXS_SHZC,
 * TAXS_SHZCF and TAXS_JSHZC all give "TAXS_SH,TAXS_ZC"), so the string alone does not identify the
 * constant.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.util;

public enum HkzlEnum {
	TAXS_JJCL("TAXS_JJCL"),
	TAXS_SG("TAXS_SG"),
	TAXS_SH("TAXS_SH"),
	TAXS_ZR("TAXS_ZR"),
	TAXS_ZC("TAXS_ZC"),
	TAXS_FH("TAXS_FH"),
	TAXS_SHZC("TAXS_SH,TAXS_ZC"),
	TAXS_SGZR("TAXS_SG,TAXS_ZR"),
	TAXS_SHZCF("TAXS_SH,TAXS_ZC"),		
	TAXS_JSHZC("TAXS_SH,TAXS_ZC"),
	TAXS_ZCZL("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),
	TAXS_JZCZL("TAXS_SH,TAXS_ZC,TAXS_SG,TAXS_ZR"),	
	TAXS_SGSHZC("TAXS_SH,TAXS_SG"),
	TAXS_ZRZCZC("TAXS_ZR,TAXS_ZC"),
	YYL_GLF("YYL_GLF"),
	YYL_TGF("YYL_TGF"),
	YYL_BGF("YYL_BGF"),
	YYL_ZHGLF("YYL_ZHGLF"),
	YYL_XSF("YYL_XSF"),
	YYL_TZGWF("YYL_TZGWF"),
	YYL_YJBCF("YYL_YJBCF"),
	YYL_ZDFWF("YYL_ZDFWF"),
	YYL_FXZBJ("YYL_FXZBJ"),
	YYL_ZSSYF("YYL_ZSSYF"),
	YYL_TDF("YYL_TDF"),
	YYL_WDSXF("YYL_WDSXF"),
	YYL_QTF("YYL_QTF"),
	YYL_DKF("YYL_DKF"),
	YFL_YJ("YFL_YJ"),
	ZJHH_HH("ZJHH_HH"),
	YYL_ZCFWF("YYL_ZCFWF"),
	YYL_YYFWF("YYL_YYFWF"),
	YYL_YXJFY("YYL_YXJFY"),
	YYL_FDXSF("YYL_FDXSF"),
	
	ZJHH_HB("ZJHH_HB"),
	JJJY_FBBUY("JJJY_FBBUY"),
	JJJY_GSZQBUY("JJJY_GSZQBUY"),
	HGJY_NHG_SQ_ZYS("HGJY_NHG_SQ_ZYS"),
	HGJY_ZHG_DQ_ZYS("HGJY_ZHG_DQ_ZYS"),
	
	CKTZ_SQ_DQ("CKTZ_SQ_DQ"),
	CKTZ_ZQ_DQ("CKTZ_ZQ_DQ"),
	CKTZ_DQ_DQ("CKTZ_DQ_DQ"),;
	
	private String value;
	private HkzlEnum(String value){
		this.value = value;
	}
	
	/**
	 * Callers that need the constant's own name must use name(), since this returns the stored
	 * value.
	 */
	public String toString(){
		return value.toString();
	}
}
