/*
 * Bean for one balance row in which every field, the balance included, is a string that defaults
 * to empty. The trailing comments give each column's SQL type and length.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class DvpAccountBal extends AuditableParamPojo {
	private String d_BUSINESS = ""; //DATE	1	Y	业务日期
	private String c_DC_CODE = ""; // varchar(3)	1	Y	交收机构编号#
	private String c_OPEN_ACC_NO = ""; //varchar(22)	1	Y	对应结算清算专户帐号
	/**
	 * The column is decimal(22,2) but the value is kept as text, so any arithmetic must parse it
	 * first. An unset balance reads as an empty string, not zero.
	 */
	private String n_ACC_BAL = ""; //decimal(22,2)	1	Y	对应结算清算专户对应的余额
	private String c_OPEN_ACC_NAME = ""; //varchar(128)		Y	帐户名称
	private String c_OPEN_ADDR = ""; // varchar(256)		Y	开户行
	private static final long serialVersionUID = 1L;

	public String getD_BUSINESS() {
		return d_BUSINESS;
	}
	public void setD_BUSINESS(String d_BUSINESS) {
		this.d_BUSINESS = d_BUSINESS;
	}


	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}


	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}
	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}


	public String getN_ACC_BAL() {
		return n_ACC_BAL;
	}
	/**
	 * The text is stored as given; nothing here checks that it is numeric or has two decimals.
	 */
	public void setN_ACC_BAL(String n_ACC_BAL) {
		this.n_ACC_BAL = n_ACC_BAL;
	}


	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}
	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}


	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}
	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
	}
	
	

}
