/*
 * Common JAXB-mapped body of a reconciliation message: eight header strings and six detail lists,
 * each bound by field access to the element name on its annotation. It has no root element of its
 * own; a subclass such as XmlFile, with root FILE, supplies one and adds its own fields. Headers
 * start empty, lists start null, and getters hand out the field itself.
 */
package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo.ErKmElement;
import com.brabelor.uco.elecreco.support.dzdz.bus.lr.pojo.ErLrElement;
import com.brabelor.uco.elecreco.support.dzdz.bus.syzqy.pojo.ErSyzqyElement;
import com.brabelor.uco.elecreco.support.dzdz.bus.zcfz.pojo.ErZcfzElement;

import dzdz.bus.gz.pojo.ErGzbElement;
import dzdz.bus.yue.pojo.ErYuebElement;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 报文头及明细: the header fields of a message and the detail records of its file type (only the
 * list of that type is filled).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlRoot {

	/**
	 * Each header is written as the element named here, e.g. c_SN as FSN; because the default is
	 * the empty string, an unset header appears as an empty element rather than being left out.
	 */
	@XmlElement(name = "FSN")
	private String c_SN = "";
	@XmlElement(name = "FFILETYPE")
	private String c_FILE_TYPE = "";
	@XmlElement(name = "FRPTTYPE")
	private String c_RPT_TYPE = "";
	@XmlElement(name = "FFUNDCODE")
	private String c_ASS_CODE = "";
	@XmlElement(name = "FCERTID")
	private String c_CERT_ID = "";
	/**
	 * yyyyMMdd
	 */
	@XmlElement(name = "FBDATE")
	private String d_START_DATE = "";
	/**
	 * Set through its setter like FBDATE; nothing here checks the format or the order of the two
	 * dates.
	 */
	@XmlElement(name = "FEDATE")
	private String d_END_DATE = "";
	@XmlElement(name = "FDEPTCODE")
	private String c_DEPT_CODE = "";

	/**
	 * Detail lists have no wrapper element: each entry is written as one element with the
	 * annotated name, so two KM records give two sibling KM elements, and a null list, the
	 * default, writes none.
	 */
	@XmlElement(name = "GZB")
	private List<ErGzbElement> erGzbList;
	@XmlElement(name = "YEB")
	private List<ErYuebElement> erYuebList;
	@XmlElement(name = "KM")
	private List<ErKmElement> erKmList;
	@XmlElement(name = "ZCFZ")
	private List<ErZcfzElement> erZcfzList;
	@XmlElement(name = "LR")
	private List<ErLrElement> erLrList;
	@XmlElement(name = "SYZQY")
	private List<ErSyzqyElement> erSyzqyList;

	/**
	 * Getters carry XmlTransient so that only the annotated fields are bound; without it a getter
	 * could be mapped as a second property.
	 */
	@XmlTransient
	public String getC_SN() {
		return c_SN;
	}

	public void setC_SN(String c_SN) {
		this.c_SN = c_SN;
	}

	@XmlTransient
	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}

	public void setC_FILE_TYPE(String c_FILE_TYPE) {
		this.c_FILE_TYPE = c_FILE_TYPE;
	}

	@XmlTransient
	public String getC_RPT_TYPE() {
		return c_RPT_TYPE;
	}

	public void setC_RPT_TYPE(String c_RPT_TYPE) {
		this.c_RPT_TYPE = c_RPT_TYPE;
	}

	@XmlTransient
	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}

	public void setC_ASS_CODE(String c_ASS_CODE) {
		this.c_ASS_CODE = c_ASS_CODE;
	}

	@XmlTransient
	public String getC_CERT_ID() {
		return c_CERT_ID;
	}

	public void setC_CERT_ID(String c_CERT_ID) {
		this.c_CERT_ID = c_CERT_ID;
	}

	@XmlTransient
	public String getD_START_DATE() {
		return d_START_DATE;
	}

	public void setD_START_DATE(String d_START_DATE) {
		this.d_START_DATE = d_START_DATE;
	}

	@XmlTransient
	public String getD_END_DATE() {
		return d_END_DATE;
	}

	public void setD_END_DATE(String d_END_DATE) {
		this.d_END_DATE = d_END_DATE;
	}

	@XmlTransient
	public String getC_DEPT_CODE() {
		return c_DEPT_CODE;
	}

	public void setC_DEPT_CODE(String c_DEPT_CODE) {
		this.c_DEPT_CODE = c_DEPT_CODE;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until it is set, so callers must test
	 * for null, and any change they make alters this message.
	 */
	@XmlTransient
	public List<ErGzbElement> getErGzbList() {
		return erGzbList;
	}

	public void setErGzbList(List<ErGzbElement> erGzbList) {
		this.erGzbList = erGzbList;
	}

	@XmlTransient
	public List<ErYuebElement> getErYuebList() {
		return erYuebList;
	}

	public void setErYuebList(List<ErYuebElement> erYuebList) {
		this.erYuebList = erYuebList;
	}

	@XmlTransient
	public List<ErKmElement> getErKmList() {
		return erKmList;
	}

	public void setErKmList(List<ErKmElement> erKmList) {
		this.erKmList = erKmList;
	}

	@XmlTransient
	public List<ErZcfzElement> getErZcfzList() {
		return erZcfzList;
	}

	public void setErZcfzList(List<ErZcfzElement> erZcfzList) {
		this.erZcfzList = erZcfzList;
	}

	@XmlTransient
	public List<ErLrElement> getErLrList() {
		return erLrList;
	}

	public void setErLrList(List<ErLrElement> erLrList) {
		this.erLrList = erLrList;
	}

	@XmlTransient
	public List<ErSyzqyElement> getErSyzqyList() {
		return erSyzqyList;
	}

	public void setErSyzqyList(List<ErSyzqyElement> erSyzqyList) {
		this.erSyzqyList = erSyzqyList;
	}
}
