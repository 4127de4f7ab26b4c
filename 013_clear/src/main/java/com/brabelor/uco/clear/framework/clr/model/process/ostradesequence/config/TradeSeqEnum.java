/*
 * Names the trade sequence table; callers use name(), which equals the toString() value.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.config;

/** 
* @Description:交易序号表
*/

public enum TradeSeqEnum {
	R_D_OD_SEQTRADE("R_D_OD_SEQTRADE");

	private TradeSeqEnum(String value) {
		this.value = value;
	}

	private String value = "";

	public String toString() {
		return this.value.toString();
	}
}
