/*
 * Holds a review setting keyed by product code and instruction code, with a review level, a
 * default reviewing user and a data flag. Unlike the other classes here it extends BasePojo rather
 * than AuditableParamPojo.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class WFChkSet extends BasePojo {
	private static final long serialVersionUID = 1L;
	/*
	 * 产品代码
	 */
	private String c_PORT_CODE = "";
	/*
	 * 指令编码
	 */
	private String c_HK_CODE = "";
	/*
	 * 复核级别
	 */
	private String c_DV_CHK_LVL = "";
	/*
	 * 复核人
	 */
	private String c_DEFAULT_CHECK_USER = "";
	/*
	 * 数据标识
	 */
	private String c_DATA_IDF = "";

	/**
	 * Every field starts as an empty string, so a new instance returns "" rather than null;
	 * setters do not check their argument and can still store null.
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_HK_CODE() {
		return c_HK_CODE;
	}

	public void setC_HK_CODE(String c_HK_CODE) {
		this.c_HK_CODE = c_HK_CODE;
	}

	public String getC_DV_CHK_LVL() {
		return c_DV_CHK_LVL;
	}

	public void setC_DV_CHK_LVL(String c_DV_CHK_LVL) {
		this.c_DV_CHK_LVL = c_DV_CHK_LVL;
	}

	public String getC_DEFAULT_CHECK_USER() {
		return c_DEFAULT_CHECK_USER;
	}

	public void setC_DEFAULT_CHECK_USER(String c_DEFAULT_CHECK_USER) {
		this.c_DEFAULT_CHECK_USER = c_DEFAULT_CHECK_USER;
	}

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}
}
