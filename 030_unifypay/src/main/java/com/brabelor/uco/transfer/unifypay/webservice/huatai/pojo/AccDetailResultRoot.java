/*
 * Maps a PAYMENT result document: a file type, a start and end date, a result code and message,
 * and a list of transaction records read from repeated RECORD elements into AccDetailData objects.
 * With field access JAXB fills the public fields directly, and the accessors are plain Java
 * getters and setters with no defaults.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccDetailResultRoot {

	@XmlElement(name = "FILE_TYPE")
	public String fileType;
	
	@XmlElement(name = "SDATE")
	public String startDate;
	
	@XmlElement(name = "EDATE")
	public String endDate;
	
	@XmlElement(name = "RESULTCODE")
	public String resultCode;
	
	@XmlElement(name = "RESULTMSG")
	public String resultMsg;
	
	/**
	 * Each RECORD element adds one AccDetailData in document order. With no RECORD elements JAXB
	 * leaves this field null rather than an empty list, so callers must check it before iterating.
	 */
	@XmlElement(name = "RECORD")
	public List<AccDetailData> accDetailList;

	@XmlTransient
	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	@XmlTransient
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	@XmlTransient
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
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
	public List<AccDetailData> getAccDetailList() {
		return accDetailList;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through this
	 * object.
	 */
	public void setAccDetailList(List<AccDetailData> accDetailList) {
		this.accDetailList = accDetailList;
	}

}
