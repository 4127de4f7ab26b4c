/*
 * Data holder for one bonus or rights share row: portfolio code, security code and N_TD_AMOUNT,
 * all kept as strings. The amount must be converted before any arithmetic, and no format is
 * checked here.
 */
package com.brabelor.uco.support.comm.data.ac.secsp.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 送配股数据
 */
public class SecSp extends BasePojo {
	private String C_PORT_CODE;
	private String C_SEC_CODE;
	private String N_TD_AMOUNT;

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String C_SEC_CODE) {
		this.C_SEC_CODE = C_SEC_CODE;
	}

	public String getN_TD_AMOUNT() {
		return N_TD_AMOUNT;
	}

	public void setN_TD_AMOUNT(String N_TD_AMOUNT) {
		this.N_TD_AMOUNT = N_TD_AMOUNT;
	}
}
