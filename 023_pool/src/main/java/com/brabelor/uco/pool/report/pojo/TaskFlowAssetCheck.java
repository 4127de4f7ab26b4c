/*
 * Holds one row of the fund-flow asset check table: date, security name, the amount from the task
 * flow, the bank asset amount and a same-or-not marker. Every field is a string defaulting to
 * empty, so amounts arrive already formatted, and the match flag is set by whoever fills the row
 * rather than computed here.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * @Description  资金流资产核对表POJO
 */
public class TaskFlowAssetCheck extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 业务日期  */
	private String c_Date ="";
	/** 证券名称  */
	private String c_Asset_Name="";
	/** 任务流  */
	private String c_Task_Money="";
	/** 银行资产  */
	private String c_Asset_Money="";
	/** 相同  */
	private String c_Same="";
	
	public String getC_Date() {
		return c_Date;
	}
	public void setC_Date(String c_Date) {
		this.c_Date = c_Date;
	}
	public String getC_Asset_Name() {
		return c_Asset_Name;
	}
	public void setC_Asset_Name(String c_Asset_Name) {
		this.c_Asset_Name = c_Asset_Name;
	}
	public String getC_Task_Money() {
		return c_Task_Money;
	}
	public void setC_Task_Money(String c_Task_Money) {
		this.c_Task_Money = c_Task_Money;
	}
	public String getC_Asset_Money() {
		return c_Asset_Money;
	}
	public void setC_Asset_Money(String c_Asset_Money) {
		this.c_Asset_Money = c_Asset_Money;
	}
	public String getC_Same() {
		return c_Same;
	}
	public void setC_Same(String c_Same) {
		this.c_Same = c_Same;
	}

	
	
	
}
