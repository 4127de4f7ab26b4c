/*
 * Holds one product status row: the product ID, the name, the date and the status. It extends
 * BasePojo rather than AuditableParamPojo, which fits ProdStatusColumnName having no audit
 * columns.
 */
package com.brabelor.uco.ta.InfoMaintenance.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

public class DefaultProdStatusPojo extends BasePojo{
	
	private static final long serialVersionUID = 1L;
	//产品ID
	private String c_CP_ID;
	//产品名称
	private String c_CP_NAME;	
	//日期  
	private Date d_DATE;	
	//状态
	private String c_CP_STARTS;
	public String getC_CP_ID() {
		return c_CP_ID;
	}
	public void setC_CP_ID(String c_CP_ID) {
		this.c_CP_ID = c_CP_ID;
	}
	public String getC_CP_NAME() {
		return c_CP_NAME;
	}
	public void setC_CP_NAME(String c_CP_NAME) {
		this.c_CP_NAME = c_CP_NAME;
	}
	public Date getD_DATE() {
		return d_DATE;
	}
	public void setD_DATE(Date d_DATE) {
		this.d_DATE = d_DATE;
	}
	public String getC_CP_STARTS() {
		return c_CP_STARTS;
	}
	public void setC_CP_STARTS(String c_CP_STARTS) {
		this.c_CP_STARTS = c_CP_STARTS;
	}
	/**
	 * This getter and setter pair reads and writes the same c_CP_STARTS field as the pair above,
	 * under a name in different case, so setting through either name changes one value.
	 */
	public String getC_CP_starts() {
		return c_CP_STARTS;
	}
	public void setC_CP_starts(String c_CP_starts) {
		this.c_CP_STARTS = c_CP_starts;
	}
	
	
	
}
