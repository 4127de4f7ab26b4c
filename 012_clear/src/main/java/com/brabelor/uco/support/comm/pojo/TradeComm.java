/*
 * Holds two commission parameters, C_DV_COMM_SETT and C_DV_COMM_CAL, as plain string properties
 * with no checks or defaults, so both start null.
 */
package com.brabelor.uco.support.comm.pojo;

/**
 * 交易佣金参数
 */
public class TradeComm {
	private String C_DV_COMM_SETT;
	private String C_DV_COMM_CAL;

	public String getC_DV_COMM_SETT() {
		return C_DV_COMM_SETT;
	}

	public void setC_DV_COMM_SETT(String C_DV_COMM_SETT) {
		this.C_DV_COMM_SETT = C_DV_COMM_SETT;
	}

	public String getC_DV_COMM_CAL() {
		return C_DV_COMM_CAL;
	}

	public void setC_DV_COMM_CAL(String C_DV_COMM_CAL) {
		this.C_DV_COMM_CAL = C_DV_COMM_CAL;
	}
}
