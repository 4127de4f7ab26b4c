/*
 * Holds one profit-statement row for XML output. JAXB writes the three fields under F_CODE,
 * F_CUR_VALUE and F_TOL_VALUE, and the getters are excluded. Amounts are kept as text, so they go
 * out exactly as set, and an unset amount is written as "0.000000".
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.lr.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 利润表明细记录 (1801).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErLrElement extends RecordElement {
	/**
	 * 指标代码
	 */
	@XmlElement(name = "F_CODE")
	private String c_INDEX_CODE	=	"";
	/**
	 * 本期金额
	 */
	@XmlElement(name = "F_CUR_VALUE")
	private String n_cur_value	=	"0.000000";
	/**
	 * 本年累计金额
	 */
	@XmlElement(name = "F_TOL_VALUE")
	private String n_tol_value	=	"0.000000";

	@XmlTransient
	public String getC_INDEX_CODE() {
		return this.c_INDEX_CODE;
	}

	public void setC_INDEX_CODE(String c_INDEX_CODE) {
		this.c_INDEX_CODE = c_INDEX_CODE;
	}

	@XmlTransient
	public String getN_cur_value() {
		return this.n_cur_value;
	}

	/**
	 * Takes the text verbatim with no parsing or rounding, so "12.5" is written as "12.5".
	 */
	public void setN_cur_value(String n_cur_value) {
		this.n_cur_value = n_cur_value;
	}

	@XmlTransient
	public String getN_tol_value() {
		return this.n_tol_value;
	}

	public void setN_tol_value(String n_tol_value) {
		this.n_tol_value = n_tol_value;
	}
}
