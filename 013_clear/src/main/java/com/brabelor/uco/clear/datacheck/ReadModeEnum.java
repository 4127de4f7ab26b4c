/*
 * Names the read modes as constants whose stored value equals each constant's own name.
 */
package com.brabelor.uco.clear.datacheck;

/**
 * InterfaceInfo ReadMode(读取模式)
 * 
 *
 */
public enum ReadModeEnum {
	//交易所清算代码
	CO_JYSDSFS("CO_JYSDSFS"),
	//字段值读取
	FIELD("FIELD"),
	//组合指定
	ZHZD("ZHZD"),
	//证券代码读取
	ZCDM("ZCDM"),
	//基金代码
	JJDM("JJDM"),
	//基金代码拼接@@XXX 后面为接口配置的c_sh_acc_code股东代码
	JJDMASS("JJDMASS"),

	PORTCODE("PORTCODE"),

	PORTNAME("PORTNAME"),

	CO_QH_JKZX_JYLSDQFS("CO_QH_JKZX_JYLSDQFS"),

	CO_ZXZQ_LLHH_LXSR("CO_ZXZQ_LLHH_LXSR"),

	CO_TA_SHF("CO_TA_SHF"),

	CO_HS_TAQZQJSJ("CO_HS_TAQZQJSJ"),

	CO_HJJY_SJDQFS("CO_HJJY_SJDQFS"),

	CO_QH_CRJ_DATASOURCE("CO_QH_CRJ_DATASOURCE");

	private String value;

	ReadModeEnum(String type) {
		this.value = type;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
