/*
 * Carries one interface type record as a serializable pojo with three string fields, each starting
 * as an empty string so its getter returns "" rather than null until a setter runs.
 */
package com.brabelor.uco.dataintegration.support.api.interfaceType.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class InterfaceType extends BasePojo{
	private static final long serialVersionUID = 1L;

	
	/**
	 * All three fields default to ""; a setter given null stores null, so the non-null default
	 * holds only until then.
	 */
	private String c_INF_CODE  ="";
	
	private String c_INF_NAME  ="";
	
	private String c_INF_CODE_P  ="";

	
	public String getC_INF_CODE() {
		return c_INF_CODE;
	}

	public void setC_INF_CODE(String c_INF_CODE) {
		this.c_INF_CODE = c_INF_CODE;
	}

	public String getC_INF_NAME() {
		return c_INF_NAME;
	}

	public void setC_INF_NAME(String c_INF_NAME) {
		this.c_INF_NAME = c_INF_NAME;
	}

	public String getC_INF_CODE_P() {
		return c_INF_CODE_P;
	}

	public void setC_INF_CODE_P(String c_INF_CODE_P) {
		this.c_INF_CODE_P = c_INF_CODE_P;
	}
	
	
}
