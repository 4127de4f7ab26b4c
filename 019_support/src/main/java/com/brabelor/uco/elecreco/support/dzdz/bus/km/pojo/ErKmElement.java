/*
 * Holds one subject-table row for XML output. With FIELD access, JAXB binds the fields under the
 * F-prefixed element names, and the getters carry @XmlTransient, so only the fields are written.
 * Strings start as "" and n_DETAIL as 0, so an unfilled field is still written as an element
 * rather than dropped as a null would be. paraMap travels with the record but is kept out of the
 * XML.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo;

import dzdz.common.RecordElement;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 科目表明细记录 (1031).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ErKmElement extends RecordElement {
	/**
	 * 科目代码
	 */
	@XmlElement(name = "FACCTCODE")
	private String c_KM_CODE	=	"";
	/**
	 * 科目名称
	 */
	@XmlElement(name = "FACCTNAME")
	private String c_KM_NAME	=	"";
	/**
	 * 科目级别
	 */
	@XmlElement(name = "FACCTLEVEL")
	private String c_KM_LEVEL	=	"";
	/**
	 * 上级科目代码
	 */
	@XmlElement(name = "FACCTPARENT")
	private String c_KM_CODE_P	=	"";
	/**
	 * 科目分类
	 */
	@XmlElement(name = "FACCTCLASS")
	private String c_DV_KM_CLS	=	"";
	/**
	 * 记账方向
	 */
	@XmlElement(name = "FBALDC")
	private String c_DV_JD_WAY	=	"";
	/**
	 * 是否有下级科目 0无 1有
	 */
	@XmlElement(name = "FACCTDETAIL")
	private int n_DETAIL	=	0;
	/**
	 * 电子对账参数 of the message being built; not sent.
	 */
	@XmlTransient
	private Map<String, String> paraMap;

	/**
	 * Returns null until setParaMap is called; nothing in this class fills it.
	 */
	@XmlTransient
	public Map<String, String> getParaMap() {
		return paraMap;
	}

	public void setParaMap(Map<String, String> paraMap) {
		this.paraMap = paraMap;
	}

	@XmlTransient
	public String getC_KM_CODE() {
		return this.c_KM_CODE;
	}

	/**
	 * Stores the value as given; a null here replaces the "" default, and JAXB then leaves
	 * FACCTCODE out of the output.
	 */
	public void setC_KM_CODE(String c_KM_CODE) {
		this.c_KM_CODE = c_KM_CODE;
	}

	@XmlTransient
	public String getC_KM_NAME() {
		return this.c_KM_NAME;
	}

	public void setC_KM_NAME(String c_KM_NAME) {
		this.c_KM_NAME = c_KM_NAME;
	}

	@XmlTransient
	public String getC_KM_LEVEL() {
		return this.c_KM_LEVEL;
	}

	public void setC_KM_LEVEL(String c_KM_LEVEL) {
		this.c_KM_LEVEL = c_KM_LEVEL;
	}

	@XmlTransient
	public String getC_KM_CODE_P() {
		return this.c_KM_CODE_P;
	}

	public void setC_KM_CODE_P(String c_KM_CODE_P) {
		this.c_KM_CODE_P = c_KM_CODE_P;
	}

	@XmlTransient
	public String getC_DV_KM_CLS() {
		return this.c_DV_KM_CLS;
	}

	public void setC_DV_KM_CLS(String c_DV_KM_CLS) {
		this.c_DV_KM_CLS = c_DV_KM_CLS;
	}

	@XmlTransient
	public String getC_DV_JD_WAY() {
		return this.c_DV_JD_WAY;
	}

	public void setC_DV_JD_WAY(String c_DV_JD_WAY) {
		this.c_DV_JD_WAY = c_DV_JD_WAY;
	}

	@XmlTransient
	public int getN_DETAIL() {
		return this.n_DETAIL;
	}

	/**
	 * Any int is accepted; the field's note gives 0 and 1 as its meanings.
	 */
	public void setN_DETAIL(int n_DETAIL) {
		this.n_DETAIL = n_DETAIL;
	}
}
