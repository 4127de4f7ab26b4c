package com.brabelor.uco.clear.framework.clr.model.process.ossjsscdwj.config;

public enum SjsscdggwjEnum {

	T_D_OD_PC_MASTER( "" );

	private String value = "";

	SjsscdggwjEnum(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
