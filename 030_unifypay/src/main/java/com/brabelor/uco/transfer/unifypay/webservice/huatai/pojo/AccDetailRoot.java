/*
 * Maps a PAYMENT document holding a file type, an account code and a date range given as SDATE and
 * EDATE strings. JAXB fills the public fields directly under field access. The dates stay as text,
 * so nothing here checks their format or that the start comes before the end.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccDetailRoot {

	@XmlElement(name = "FILE_TYPE")
	public String fileType;

	@XmlElement(name = "SDATE")
	public String startDate;

	@XmlElement(name = "EDATE")
	public String endDate;

	@XmlElement(name = "ACCCODE")
	public String acccode;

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
	public String getAcccode() {
		return acccode;
	}

	/**
	 * Unlike the setter in AccDetailData, this one keeps null as null.
	 */
	public void setAcccode(String acccode) {
		this.acccode = acccode;
	}

}
