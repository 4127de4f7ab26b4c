/*
 * Parameter keys that can stand behind a "?" in generated SQL, each holding a string equal to its
 * own name, which toString returns. SqlBuilder.setStatement resolves the part of a key before the
 * first "#" with valueOf, so that part must match a constant name exactly or an
 * IllegalArgumentException is thrown.
 */
package com.brabelor.uco.clear.api.control.sqlbuilder;

public enum ParamEnum {
	C_PORT("C_PORT"),C_CFG("C_CFG"),C_CLR("C_CLR"),C_MKT("C_MKT"),D_DATE("D_DATE"),D_START("D_START"),D_END("D_END"),C_USER("C_USER"),C_NOW_TIME("C_NOW_TIME"),D_NOW_DATE("D_NOW_DATE"),N_CHECK_STATE("N_CHECK_STATE"),
	CO_M2_CG_ZYS_HG("CO_M2_CG_ZYS_HG"),CO_M2_CS_ZYS_HG("CO_M2_CS_ZYS_HG"),CO_M2_CS_JJJY_ZQ("CO_M2_CS_JJJY_ZQ"),CO_M2_CS_GSZ_ZQ("CO_M2_CS_GSZ_ZQ"),CO_M2_CS_JSJE_ZQ("CO_M2_CS_JSJE_ZQ"),CO_ZQPZXX_SHZT("CO_ZQPZXX_SHZT"),
	CO_FGKFXXGZD("CO_FGKFXXGZD"),CO_FGKFXXZZD_SZ("CO_FGKFXXZZD_SZ"),CO_XGXZFXFSYSS("CO_XGXZFXFSYSS"),CO_SJSGS_QFHS("CO_SJSGS_QFHS"),CO_HG_ZYSQS("CO_HG_ZYSQS"),
	CO_SJSHBETFSY_SJDQFS("CO_SJSHBETFSY_SJDQFS"),N_CHECK_STATE_CO_C_CFG("N_CHECK_STATE_CO_C_CFG"),CO_SHZYHGJXTS("CO_SHZYHGJXTS"),
	CO_SZZYHGJXTS("CO_SZZYHGJXTS"),CO_JD_GZZYSHG("CO_JD_GZZYSHG"),CO_ZQZYHGZQDMQSGZ("CO_ZQZYHGZQDMQSGZ"),CO_SBGPPGFXFS("CO_SBGPPGFXFS"),
	HB_JZ_FEJZ_001("HB_JZ_FEJZ_001")
	;
	/**
	 * Returned by toString; the CO_ entries double as the parameter codes passed to the parameter
	 * services.
	 */
	private String value = "";
	private ParamEnum(String value){
		this.value = value;
	}	
	public String toString(){
		return value.toString();
	}
	
}
