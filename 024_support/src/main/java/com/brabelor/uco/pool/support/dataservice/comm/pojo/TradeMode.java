/*
 * Holds three string fields on the framework's auditable parameter pojo, each starting as an empty
 * string so getters return "" until set; setters accept null and store it.
 */
package com.brabelor.uco.pool.support.dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class TradeMode  extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;		
	private String c_MODE_CODE = "";
	private String c_MODE_NAME = "";
	private String c_DESC = "";
	
	public String getC_MODE_CODE() {
		return c_MODE_CODE;
	}
	public void setC_MODE_CODE(String c_MODE_CODE) {
		this.c_MODE_CODE = c_MODE_CODE;
	}
	public String getC_MODE_NAME() {
		return c_MODE_NAME;
	}
	public void setC_MODE_NAME(String c_MODE_NAME) {
		this.c_MODE_NAME = c_MODE_NAME;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	
}
