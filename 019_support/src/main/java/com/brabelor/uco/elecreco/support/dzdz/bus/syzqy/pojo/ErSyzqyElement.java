/*
 * Carries one owner's-equity indicator row as XML-bound text for a reconciliation message. With
 * field access, JAXB maps each private field to its F_ element, and the getters are marked
 * transient so the accessors are not bound a second time. Every amount is a string defaulting to
 * "0.000000", and the index code defaults to "". A row whose setters are never called therefore
 * still serializes with zero amounts and an empty code. Field names match the ErSyzqyColumnName
 * constants, which ties the selected columns to these properties.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.syzqy.pojo;

import dzdz.common.RecordElement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 所有者权益指标明细表
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErSyzqyElement extends RecordElement {
	/**
	 * 指标代码
	 */
	@XmlElement(name = "F_CODE")
	private String c_INDEX_CODE			=	"";
	/**
	 * 当前市价
	 */
	@XmlElement(name = "F_THIS_NAV")
	private String n_THIS_NAV			=	"0.000000";
	/**
	 * 当前未分配利润
	 */
	@XmlElement(name = "F_THIS_UNPROFIT")
	private String n_THIS_UNPROFIT		=	"0.000000";
	/**
	 * 当前股东权益
	 */
	@XmlElement(name = "F_THIS_INTERESTS")
	private String n_THIS_INTERESTS		=	"0.000000";
	/**
	 * 上期市价
	 */
	@XmlElement(name = "F_LAST_NAV")
	private String n_LAST_NAV			=	"0.000000";
	/**
	 * 上期未分配利润
	 */
	@XmlElement(name = "F_LAST_UNPROFIT")
	private String n_LAST_UNPROFIT		=	"0.000000";
	/**
	 * 上期所有者权益
	 */
	@XmlElement(name = "F_LAST_INTERESTS")
	private String n_LAST_INTERESTS		=	"0.000000";

	@XmlTransient
	public String getC_INDEX_CODE() {
		return this.c_INDEX_CODE;
	}

	/**
	 * Setters store the text as given, without parsing or formatting, so a value like "12.5" is
	 * written as-is rather than padded to six decimals.
	 */
	public void setC_INDEX_CODE(String c_INDEX_CODE) {
		this.c_INDEX_CODE = c_INDEX_CODE;
	}

	@XmlTransient
	public String getN_THIS_NAV() {
		return this.n_THIS_NAV;
	}

	public void setN_THIS_NAV(String n_THIS_NAV) {
		this.n_THIS_NAV = n_THIS_NAV;
	}

	@XmlTransient
	public String getN_THIS_UNPROFIT() {
		return this.n_THIS_UNPROFIT;
	}

	public void setN_THIS_UNPROFIT(String n_THIS_UNPROFIT) {
		this.n_THIS_UNPROFIT = n_THIS_UNPROFIT;
	}

	@XmlTransient
	public String getN_THIS_INTERESTS() {
		return this.n_THIS_INTERESTS;
	}

	public void setN_THIS_INTERESTS(String n_THIS_INTERESTS) {
		this.n_THIS_INTERESTS = n_THIS_INTERESTS;
	}

	@XmlTransient
	public String getN_LAST_NAV() {
		return this.n_LAST_NAV;
	}

	public void setN_LAST_NAV(String n_LAST_NAV) {
		this.n_LAST_NAV = n_LAST_NAV;
	}

	@XmlTransient
	public String getN_LAST_UNPROFIT() {
		return this.n_LAST_UNPROFIT;
	}

	public void setN_LAST_UNPROFIT(String n_LAST_UNPROFIT) {
		this.n_LAST_UNPROFIT = n_LAST_UNPROFIT;
	}

	@XmlTransient
	public String getN_LAST_INTERESTS() {
		return this.n_LAST_INTERESTS;
	}

	public void setN_LAST_INTERESTS(String n_LAST_INTERESTS) {
		this.n_LAST_INTERESTS = n_LAST_INTERESTS;
	}
}
