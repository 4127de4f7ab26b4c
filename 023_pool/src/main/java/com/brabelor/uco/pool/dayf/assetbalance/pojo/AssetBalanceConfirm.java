/*
 * A BasePojo that pairs a portfolio code with a confirmation date. The code starts as an empty
 * string and the date stays null until set.
 */
package com.brabelor.uco.pool.dayf.assetbalance.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

public class AssetBalanceConfirm extends BasePojo {
	

	private static final long serialVersionUID = 1L;

    private String c_Port_Code = "";
    
    private Date d_Confirm_Date;

	public String getC_Port_Code() {
		return c_Port_Code;
	}

	public void setC_Port_Code(String c_Port_Code) {
		this.c_Port_Code = c_Port_Code;
	}

	public Date getD_Confirm_Date() {
		return d_Confirm_Date;
	}

	public void setD_Confirm_Date(Date d_Confirm_Date) {
		this.d_Confirm_Date = d_Confirm_Date;
	}
    
}
