/*
 * Single-constant enum whose toString returns T_D_OD_BPQY, the table OsBpQyInfo passes to its
 * SqlBuilder.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osbpqy.config;

/**
 * @Description:标普权益表枚举
 */
public enum BpqyEnum {
	T_D_OD_BPQY("T_D_OD_BPQY");
	
	private String value = "";

	private BpqyEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
