/*
 * Maps a PAYMENT root element with FILE_TYPE, DATE and ACCCODE children onto three string fields.
 * With field access JAXB fills the public fields directly, and the getters and setters serve only
 * Java callers and apply no defaults. The other root classes use the same root name, so the class
 * passed to the unmarshaller decides which one a document becomes.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccBalanceRoot {

	@XmlElement(name = "FILE_TYPE")
	public String fileType;

	@XmlElement(name = "DATE")
	public String date;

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
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@XmlTransient
	public String getAcccode() {
		return acccode;
	}

	public void setAcccode(String acccode) {
		this.acccode = acccode;
	}

}
