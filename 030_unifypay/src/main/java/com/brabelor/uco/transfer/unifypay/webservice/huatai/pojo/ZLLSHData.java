/*
 * Binds a PAYMENT XML root with FILE_TYPE, DATE and a repeated RECORD list of ZLLSHInfo through
 * JAXB field access. YHCKRoot uses the same root name, so the class passed to the unmarshaller
 * decides which one a document becomes.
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
public class ZLLSHData {

	@XmlElement(name = "FILE_TYPE")
	public String fileType;
	
	@XmlElement(name = "DATE")
	public String fileDate;
	
	@XmlElement(name = "RECORD")
	public List<ZLLSHInfo> record;
	
	@XmlTransient
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	@XmlTransient
	public String getFileDate() {
		return fileDate;
	}
	public void setFileDate(String fileDate) {
		this.fileDate = fileDate;
	}
	
	@XmlTransient
	public List<ZLLSHInfo> getRecord() {
		return record;
	}
	public void setRecord(List<ZLLSHInfo> record) {
		this.record = record;
	}

	
}
