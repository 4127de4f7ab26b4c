/*
 * Holds one HSCX record's fields with plain getters and setters, extending AuditableParamPojo; no
 * setter validates or converts, so each value is returned exactly as it was set.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.hscx.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

public class HSCXPojo extends AuditableParamPojo{
	private static final long serialVersionUID = 1L;
	/**
	 * Field names mirror the upper-case column names in HSCXColumnName, which is why the setter
	 * parameters carry lower-case first letters.
	 */
	private String C_PORT_CODE;
	private String C_HSCX_TYPE;
	/**
	 * The date is kept as text rather than a date type, so its format is whatever the caller
	 * supplies.
	 */
	private String D_DATE;
	private String C_BUSCOD;
	private String C_BUSNAM;
	private String C_ACCNBR;
	private String C_ACCNAM;
	private String C_ACCADR;
	private String C_BOKDIR;
	/**
	 * The transaction amount is a BigDecimal, while the balance below is held as a String.
	 */
	private BigDecimal N_TRSAMT;
	private String C_SUMMARY;
	private String N_BALANCE;
	private String C_PRDCOD;
	/**
	 * C_TYPE has no matching constant in HSCXColumnName, unlike the other fields here.
	 */
	private String C_TYPE;
	
	
	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}
	public String getC_HSCX_TYPE() {
		return C_HSCX_TYPE;
	}
	public void setC_HSCX_TYPE(String c_HSCX_TYPE) {
		C_HSCX_TYPE = c_HSCX_TYPE;
	}
	public String getD_DATE() {
		return D_DATE;
	}
	public void setD_DATE(String d_DATE) {
		D_DATE = d_DATE;
	}
	public String getC_BUSCOD() {
		return C_BUSCOD;
	}
	public void setC_BUSCOD(String c_BUSCOD) {
		C_BUSCOD = c_BUSCOD;
	}
	public String getC_BUSNAM() {
		return C_BUSNAM;
	}
	public void setC_BUSNAM(String c_BUSNAM) {
		C_BUSNAM = c_BUSNAM;
	}
	public String getC_ACCNBR() {
		return C_ACCNBR;
	}
	public void setC_ACCNBR(String c_ACCNBR) {
		C_ACCNBR = c_ACCNBR;
	}
	public String getC_ACCNAM() {
		return C_ACCNAM;
	}
	public void setC_ACCNAM(String c_ACCNAM) {
		C_ACCNAM = c_ACCNAM;
	}
	public String getC_ACCADR() {
		return C_ACCADR;
	}
	public void setC_ACCADR(String c_ACCADR) {
		C_ACCADR = c_ACCADR;
	}
	public String getC_BOKDIR() {
		return C_BOKDIR;
	}
	public void setC_BOKDIR(String c_BOKDIR) {
		C_BOKDIR = c_BOKDIR;
	}
	public BigDecimal getN_TRSAMT() {
		return N_TRSAMT;
	}
	public void setN_TRSAMT(BigDecimal n_TRSAMT) {
		N_TRSAMT = n_TRSAMT;
	}
	public String getC_SUMMARY() {
		return C_SUMMARY;
	}
	public void setC_SUMMARY(String c_SUMMARY) {
		C_SUMMARY = c_SUMMARY;
	}
	public String getN_BALANCE() {
		return N_BALANCE;
	}
	public void setN_BALANCE(String n_BALANCE) {
		N_BALANCE = n_BALANCE;
	}
	public String getC_PRDCOD() {
		return C_PRDCOD;
	}
	public void setC_PRDCOD(String c_PRDCOD) {
		C_PRDCOD = c_PRDCOD;
	}
	public String getC_TYPE() {
		return C_TYPE;
	}
	public void setC_TYPE(String c_TYPE) {
		C_TYPE = c_TYPE;
	}
	/**
	 * Static accessor exposing the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
