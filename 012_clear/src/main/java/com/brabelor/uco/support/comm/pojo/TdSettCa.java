/*
 * Wraps a single String account code, C_CA_CODE, with a getter and setter and no checks.
 */
package com.brabelor.uco.support.comm.pojo;

/**
 * 交易结算账户参数
 */
public class TdSettCa {
	private String C_CA_CODE;

	public String getC_CA_CODE() {
		return C_CA_CODE;
	}

	public void setC_CA_CODE(String C_CA_CODE) {
		this.C_CA_CODE = C_CA_CODE;
	}
}
