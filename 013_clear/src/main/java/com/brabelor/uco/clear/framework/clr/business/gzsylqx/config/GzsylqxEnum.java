/*
 * Names the two target tables of the yield curve load; toString returns each table name exactly as
 * stored.
 */
package com.brabelor.uco.clear.framework.clr.business.gzsylqx.config;

public enum GzsylqxEnum {
	T_ZF_OUT_IRCURVE_DATE("T_ZF_OUT_IRCURVE_DATE"),//国债收益率曲线信息表
	T_ZF_OUT_IRCURVE_DEFINE("T_ZF_OUT_IRCURVE_DEFINE");//国债收益率曲线表
	
	
	private String value = "";
	private GzsylqxEnum(String value) {
	    this.value = value;
	}
	
	public String toString(){
		return value.toString();
	}
}
