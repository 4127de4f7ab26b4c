/*
 * Plain data holder for one interface record: its code, name, group code and public-call flag,
 * each a String read and written through a getter and setter that do no checking.
 */
package com.brabelor.uco.clear.function.icinfo.pojo;

public class ICDetail {
	private String c_ic_code; //接口编号
	private String c_ic_name; //接口名称
	private String c_group_code; //分组代码
	/**
	 * The flag is stored as a String, so this class enforces no particular set of values.
	 */
	private String c_ispub; //是否公共调用

	public String getC_ic_code() {
		return c_ic_code;
	}

	public void setC_ic_code(String c_ic_code) {
		this.c_ic_code = c_ic_code;
	}

	public String getC_ic_name() {
		return c_ic_name;
	}

	public void setC_ic_name(String c_ic_name) {
		this.c_ic_name = c_ic_name;
	}

	public String getC_group_code() {
		return c_group_code;
	}

	public void setC_group_code(String c_group_code) {
		this.c_group_code = c_group_code;
	}

	public String getC_ispub() {
		return c_ispub;
	}

	public void setC_ispub(String c_ispub) {
		this.c_ispub = c_ispub;
	}
}
