/*
 * Binds a PAYMENT XML document to a file type, a date string and a list of trade records through
 * JAXB field access. The public fields carry the element names, and the getters are marked
 * @XmlTransient so only the fields take part in binding.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class BondTrade {
	@XmlElement(name="FILE_TYPE")
	public String fileType;
	@XmlElement(name="DATE")
	public String fileDate;
	/**
	 * Each repeated RECORD element becomes one entry in this list.
	 */
	@XmlElement(name="RECORD")
	public List<BondTradeRecord> recordList;
	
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
	public List<BondTradeRecord> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<BondTradeRecord> recordList) {
		this.recordList = recordList;
	}
	
	
	
	
}
