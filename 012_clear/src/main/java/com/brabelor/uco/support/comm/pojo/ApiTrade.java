/*
 * Plain holder for a list of Underlyings and two String fields, whose getters and setters store
 * and return the references as given.
 */
package com.brabelor.uco.support.comm.pojo;

import java.util.List;

/**
 * 接口交易数据（成交回报）
 */
public class ApiTrade {
	/**
	 * Left null until setUnderlyings is called.
	 */
	private List<Underlyings> Underlyings;
	private String C_BBdCstName;
	private String C_ExecID;

	public List<Underlyings> getUnderlyings() {
		return Underlyings;
	}

	public void setUnderlyings(List<Underlyings> Underlyings) {
		this.Underlyings = Underlyings;
	}

	public String getC_BBdCstName() {
		return C_BBdCstName;
	}

	public void setC_BBdCstName(String C_BBdCstName) {
		this.C_BBdCstName = C_BBdCstName;
	}

	public String getC_ExecID() {
		return C_ExecID;
	}

	public void setC_ExecID(String C_ExecID) {
		this.C_ExecID = C_ExecID;
	}
}
