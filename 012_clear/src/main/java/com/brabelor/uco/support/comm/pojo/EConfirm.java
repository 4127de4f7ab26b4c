/*
 * Holds five String fields for portfolio code, business date, business class, business item and
 * execute, on top of whatever AuditableParamPojo declares.
 */
package com.brabelor.uco.support.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 业务确认记录（清算结果确认）
 */
public class EConfirm extends AuditableParamPojo {
	private String C_PORT_CODE;
	/**
	 * The business date is kept as a String, so no date parsing or format check happens here.
	 */
	private String D_BIZ_DATE;
	/**
	 * ConfirmRes.BizCls names one business class, assetclear; this field is a free String and is
	 * not limited to it.
	 */
	private String C_BIZ_CLS;
	private String C_BIZ_ITEM;
	private String C_EXECUTE;

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getD_BIZ_DATE() {
		return D_BIZ_DATE;
	}

	public void setD_BIZ_DATE(String D_BIZ_DATE) {
		this.D_BIZ_DATE = D_BIZ_DATE;
	}

	public String getC_BIZ_CLS() {
		return C_BIZ_CLS;
	}

	public void setC_BIZ_CLS(String C_BIZ_CLS) {
		this.C_BIZ_CLS = C_BIZ_CLS;
	}

	public String getC_BIZ_ITEM() {
		return C_BIZ_ITEM;
	}

	public void setC_BIZ_ITEM(String C_BIZ_ITEM) {
		this.C_BIZ_ITEM = C_BIZ_ITEM;
	}

	public String getC_EXECUTE() {
		return C_EXECUTE;
	}

	public void setC_EXECUTE(String C_EXECUTE) {
		this.C_EXECUTE = C_EXECUTE;
	}
}
