/*
 * Binds the PAYMENT reply of a balance query with JAXB through field access: each public field
 * maps to its named element. The getters are XmlTransient, so no value binds a second time through
 * a property.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The reply to AccBalanceRoot: file type, query date, result code and message, and one RECORD per
 * account balance.
 */
@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccBalResultRoot {

	/**
	 * FILE_TYPE, DATE, RESULTCODE and RESULTMSG are all kept as text; nothing here parses the date
	 * or the code.
	 */
	@XmlElement(name = "FILE_TYPE")
	public String fileType;

	@XmlElement(name = "DATE")
	public String date;

	@XmlElement(name = "RESULTCODE")
	public String resultCode;

	@XmlElement(name = "RESULTMSG")
	public String resultMsg;

	/**
	 * One AccBalResultData for each RECORD element, in document order.
	 */
	@XmlElement(name = "RECORD")
	public List<AccBalResultData> recordList;

	@XmlTransient
	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	@XmlTransient
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@XmlTransient
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	@XmlTransient
	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	@XmlTransient
	public List<AccBalResultData> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<AccBalResultData> recordList) {
		this.recordList = recordList;
	}
}
