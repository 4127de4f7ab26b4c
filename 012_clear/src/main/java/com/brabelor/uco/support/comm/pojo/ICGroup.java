/*
 * Holds three String fields: a group code, a second code C_group_code_p and a group name, with no
 * logic besides getters and setters.
 */
package com.brabelor.uco.support.comm.pojo;

/**
 * 清算接口分组
 */
public class ICGroup {
	private String C_group_code;
	/**
	 * Not checked against C_group_code, so it may be null or hold any code.
	 */
	private String C_group_code_p;
	private String C_group_name;

	public String getC_group_code() {
		return C_group_code;
	}

	public void setC_group_code(String C_group_code) {
		this.C_group_code = C_group_code;
	}

	public String getC_group_code_p() {
		return C_group_code_p;
	}

	public void setC_group_code_p(String C_group_code_p) {
		this.C_group_code_p = C_group_code_p;
	}

	public String getC_group_name() {
		return C_group_name;
	}

	public void setC_group_name(String C_group_name) {
		this.C_group_name = C_group_name;
	}
}
