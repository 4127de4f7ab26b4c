package com.brabelor.uco.pool.dayf.assetbalance.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class AssetBalance extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String c_Cash_Account_Name = "";
	
	private String c_Cash_Account_Money = "";
	
	private String c_Bank_Account_Name = "";
	
	private String c_Bank_Account_Money = "";
	
	private String c_Bank_Account_Date = "";
	
	private String c_Bank_Title = "";

	public String getC_Cash_Account_Name() {
		return c_Cash_Account_Name;
	}

	public void setC_Cash_Account_Name(String c_Cash_Account_Name) {
		this.c_Cash_Account_Name = c_Cash_Account_Name;
	}

	public String getC_Cash_Account_Money() {
		return c_Cash_Account_Money;
	}

	public void setC_Cash_Account_Money(String c_Cash_Account_Money) {
		this.c_Cash_Account_Money = c_Cash_Account_Money;
	}

	public String getC_Bank_Account_Name() {
		return c_Bank_Account_Name;
	}

	public void setC_Bank_Account_Name(String c_Bank_Account_Name) {
		this.c_Bank_Account_Name = c_Bank_Account_Name;
	}

	public String getC_Bank_Account_Money() {
		return c_Bank_Account_Money;
	}

	public void setC_Bank_Account_Money(String c_Bank_Account_Money) {
		this.c_Bank_Account_Money = c_Bank_Account_Money;
	}

	public String getC_Bank_Account_Date() {
		return c_Bank_Account_Date;
	}

	public void setC_Bank_Account_Date(String c_Bank_Account_Date) {
		this.c_Bank_Account_Date = c_Bank_Account_Date;
	}

	public String getC_Bank_Title() {
		return c_Bank_Title;
	}

	public void setC_Bank_Title(String c_Bank_Title) {
		this.c_Bank_Title = c_Bank_Title;
	}
	
}
