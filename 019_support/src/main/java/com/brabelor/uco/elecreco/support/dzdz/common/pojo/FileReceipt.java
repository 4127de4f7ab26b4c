/*
 * JAXB-bound receipt under an OUT root element: serial number, file type, fund code, start date,
 * and the return code and message. Field access maps each field to its upper-case element, and
 * callers compare RETCODE with RETCODE_OK to tell whether the file was accepted.
 */
package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 回执单: the counterparty's answer to a sent file; RETCODE "0000" means accepted.
 */
@XmlRootElement(name = "OUT")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileReceipt {

	public static final String RETCODE_OK = "0000";

	/**
	 * The XML tag is the name given here, not the field name, so c_ASS_CODE travels as FFUNDCODE
	 * and d_START_DATE as FBDATE.
	 */
	@XmlElement(name = "FSN")
	private String c_SN = "";
	@XmlElement(name = "FFILETYPE")
	private String c_FILE_TYPE = "";
	@XmlElement(name = "FFUNDCODE")
	private String c_ASS_CODE = "";
	@XmlElement(name = "FBDATE")
	private String d_START_DATE = "";
	@XmlElement(name = "RETCODE")
	private String RETCODE = "";
	@XmlElement(name = "RETMSG")
	private String RETMSG = "";

	/**
	 * Getters are marked transient so JAXB binds only the fields and never binds a value a second
	 * time through the property.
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
	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}

	public void setC_ASS_CODE(String c_ASS_CODE) {
		this.c_ASS_CODE = c_ASS_CODE;
	}

	@XmlTransient
	public String getD_START_DATE() {
		return d_START_DATE;
	}

	public void setD_START_DATE(String d_START_DATE) {
		this.d_START_DATE = d_START_DATE;
	}

	@XmlTransient
	public String getRETCODE() {
		return RETCODE;
	}

	public void setRETCODE(String rETCODE) {
		RETCODE = rETCODE;
	}

	@XmlTransient
	public String getRETMSG() {
		return RETMSG;
	}

	public void setRETMSG(String rETMSG) {
		RETMSG = rETMSG;
	}
}
