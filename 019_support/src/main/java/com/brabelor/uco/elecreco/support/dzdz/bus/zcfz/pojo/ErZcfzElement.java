/*
 * Holds one balance-sheet row for XML output. JAXB writes the three fields under F_CODE,
 * F_BEGIN_VALUE and F_END_VALUE, and the getters are excluded. Values are kept as text, so they go
 * out exactly as set, and an unset value is written as "0.000000".
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 资产负债明细表记录 (1701).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErZcfzElement extends RecordElement {
	/**
	 * 指标代码
	 */
	@XmlElement(name = "F_CODE")
	private String c_INDEX_CODE	=	"";
	/**
	 * 期初数
	 */
	@XmlElement(name = "F_BEGIN_VALUE")
	private String n_BEGIN_VALUE	=	"0.000000";
	/**
	 * 期末数
	 */
	@XmlElement(name = "F_END_VALUE")
	private String n_END_VALUE	=	"0.000000";

	@XmlTransient
	public String getC_INDEX_CODE() {
		return this.c_INDEX_CODE;
	}

	public void setC_INDEX_CODE(String c_INDEX_CODE) {
		this.c_INDEX_CODE = c_INDEX_CODE;
	}

	@XmlTransient
	public String getN_BEGIN_VALUE() {
		return this.n_BEGIN_VALUE;
	}

	/**
	 * Takes the text verbatim with no parsing or rounding, so "100" is written as "100", not
	 * "100.000000".
	 */
	public void setN_BEGIN_VALUE(String n_BEGIN_VALUE) {
		this.n_BEGIN_VALUE = n_BEGIN_VALUE;
	}

	@XmlTransient
	public String getN_END_VALUE() {
		return this.n_END_VALUE;
	}

	public void setN_END_VALUE(String n_END_VALUE) {
		this.n_END_VALUE = n_END_VALUE;
	}
}
