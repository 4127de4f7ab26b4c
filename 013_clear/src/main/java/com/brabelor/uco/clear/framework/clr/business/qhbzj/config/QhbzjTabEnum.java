/*
 * Names the one target table Qhbzj writes; toString returns the same text as name().
 */
package com.brabelor.uco.clear.framework.clr.business.qhbzj.config;

public enum QhbzjTabEnum {
	T_P_SV_SEC_BASE_BAIL("T_P_SV_SEC_BASE_BAIL");

	private String value = "";

	private QhbzjTabEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}

}
