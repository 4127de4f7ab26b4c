/*
 * Holds one string property, C_UnQty, with a plain getter and setter; it starts null.
 */
package com.brabelor.uco.support.comm.pojo;

/**
 * 质押券明细
 */
public class Underlyings {
	private String C_UnQty;

	public String getC_UnQty() {
		return C_UnQty;
	}

	public void setC_UnQty(String C_UnQty) {
		this.C_UnQty = C_UnQty;
	}
}
