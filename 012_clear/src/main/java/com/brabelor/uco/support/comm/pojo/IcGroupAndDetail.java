/*
 * Extends BasePojo with the same three group fields as ICGroup plus C_is_detail and C_idf_flag,
 * all Strings set and read without checks.
 */
package com.brabelor.uco.support.comm.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 清算接口分组及明细
 */
public class IcGroupAndDetail extends BasePojo {
	private String C_group_code;
	private String C_group_name;
	private String C_group_code_p;
	/**
	 * A String rather than a boolean, so flag values are whatever text is supplied; nothing here
	 * interprets them.
	 */
	private String C_is_detail;
	private String C_idf_flag;

	public String getC_group_code() {
		return C_group_code;
	}

	public void setC_group_code(String C_group_code) {
		this.C_group_code = C_group_code;
	}

	public String getC_group_name() {
		return C_group_name;
	}

	public void setC_group_name(String C_group_name) {
		this.C_group_name = C_group_name;
	}

	public String getC_group_code_p() {
		return C_group_code_p;
	}

	public void setC_group_code_p(String C_group_code_p) {
		this.C_group_code_p = C_group_code_p;
	}

	public String getC_is_detail() {
		return C_is_detail;
	}

	public void setC_is_detail(String C_is_detail) {
		this.C_is_detail = C_is_detail;
	}

	public String getC_idf_flag() {
		return C_idf_flag;
	}

	public void setC_idf_flag(String C_idf_flag) {
		this.C_idf_flag = C_idf_flag;
	}
}
