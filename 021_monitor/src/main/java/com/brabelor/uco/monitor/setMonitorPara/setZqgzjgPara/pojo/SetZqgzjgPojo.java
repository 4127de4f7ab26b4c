/*
 * Holds one parameter row: a portfolio code and name, a security code and name, a market code, a
 * check condition, a parameter value and a start and end date. It also inherits the audit fields
 * of AuditableParamPojo. SetZqgzjgService.insert receives one of these with pipe-joined portfolio
 * codes, names and market codes. It clones the row, and each clone keeps a single portfolio and
 * market.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.Date;

public class SetZqgzjgPojo extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlabelled like the others; insert never rewrites it on its clones, so it stays as the
	 * submitted row set it.
	 */
	private String C_SEC_VARCODE = "";
	//投资组合代码
	private String C_PORT_CODE = "";
	//投资组合名称
	private String C_PORT_NAME = "";
	//证券代码
	private String C_SEC_CODE = "";
	//证券名称
	private String C_SEC_NAME = "";
	//市场代码
	private String C_MKT_CODE = "";
	//检查条件
	private String C_VAL_COND = "";
	//参数值
	private String N_PARA_VAL = "0";
	//生效期限
	private Date D_BEGNDT = null;
	//终止期限
	private Date D_TERMDT = null;

	public String getC_SEC_VARCODE() {
		return C_SEC_VARCODE;
	}

	public void setC_SEC_VARCODE(String c_SEC_VARCODE) {
		C_SEC_VARCODE = c_SEC_VARCODE;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}

	public String getC_PORT_NAME() {
		return C_PORT_NAME;
	}

	public void setC_PORT_NAME(String c_PORT_NAME) {
		C_PORT_NAME = c_PORT_NAME;
	}

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		C_SEC_CODE = c_SEC_CODE;
	}

	public String getC_SEC_NAME() {
		return C_SEC_NAME;
	}

	public void setC_SEC_NAME(String c_SEC_NAME) {
		C_SEC_NAME = c_SEC_NAME;
	}

	public String getC_MKT_CODE() {
		return C_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		C_MKT_CODE = c_MKT_CODE;
	}

	public String getC_VAL_COND() {
		return C_VAL_COND;
	}

	public void setC_VAL_COND(String c_VAL_COND) {
		C_VAL_COND = c_VAL_COND;
	}

	public String getN_PARA_VAL() {
		return N_PARA_VAL;
	}

	public void setN_PARA_VAL(String n_PARA_VAL) {
		N_PARA_VAL = n_PARA_VAL;
	}

	public Date getD_BEGNDT() {
		return D_BEGNDT;
	}

	public void setD_BEGNDT(Date d_BEGNDT) {
		D_BEGNDT = d_BEGNDT;
	}

	public Date getD_TERMDT() {
		return D_TERMDT;
	}

	public void setD_TERMDT(Date d_TERMDT) {
		D_TERMDT = d_TERMDT;
	}

	/**
	 * Static accessor for the serialization version, always 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
