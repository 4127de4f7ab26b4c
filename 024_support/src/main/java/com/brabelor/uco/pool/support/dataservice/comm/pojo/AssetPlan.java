/*
 * Holds six string fields on the framework's base pojo through plain getters and setters, with no
 * validation or conversion. No field has an initial value, so each getter returns null until its
 * setter runs.
 */
package com.brabelor.uco.pool.support.dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AssetPlan extends BasePojo{
	private static final long serialVersionUID = 1L;

	private String c_CT_CODE;
	private String c_CT_NAME;
	private String c_BUSI_TYPE;
	/**
	 * Although these fields are prefixed n_, they are typed String, so any numeric use needs the
	 * caller to parse them first.
	 */
	private String n_FUND_WAY;
	private String n_CAPI_WAY;
	private String n_ORDER;

	public String getC_CT_CODE() {
		return c_CT_CODE;
	}

	public void setC_CT_CODE(String c_CT_CODE) {
		this.c_CT_CODE = c_CT_CODE;
	}

	public String getC_CT_NAME() {
		return c_CT_NAME;
	}

	public void setC_CT_NAME(String c_CT_NAME) {
		this.c_CT_NAME = c_CT_NAME;
	}

	public String getC_BUSI_TYPE() {
		return c_BUSI_TYPE;
	}

	public void setC_BUSI_TYPE(String c_BUSI_TYPE) {
		this.c_BUSI_TYPE = c_BUSI_TYPE;
	}

	public String getN_FUND_WAY() {
		return n_FUND_WAY;
	}

	public void setN_FUND_WAY(String n_FUND_WAY) {
		this.n_FUND_WAY = n_FUND_WAY;
	}

	public String getN_CAPI_WAY() {
		return n_CAPI_WAY;
	}

	public void setN_CAPI_WAY(String n_CAPI_WAY) {
		this.n_CAPI_WAY = n_CAPI_WAY;
	}

	public String getN_ORDER() {
		return n_ORDER;
	}

	public void setN_ORDER(String n_ORDER) {
		this.n_ORDER = n_ORDER;
	}
	
}
