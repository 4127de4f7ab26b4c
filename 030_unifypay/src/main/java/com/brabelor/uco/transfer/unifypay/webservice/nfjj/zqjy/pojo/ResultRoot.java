/*
 * Binds a PAYMENT XML result document through JAXB field access. It shares the FILE_TYPE and DATE
 * elements with BondTrade, adds a BUSNO element, and maps its repeated RECORD elements to
 * ResultData entries instead of trade records. The getters are marked @XmlTransient so only the
 * annotated fields are bound.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.pojo;

import java.util.List;

import com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo.ResultData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultRoot {
	
	@XmlElement(name="FILE_TYPE")
	public String fileType;
	@XmlElement(name="DATE")
	public String fileDate;
	@XmlElement(name="BUSNO")
	public String busno;
	/**
	 * Each RECORD element becomes one ResultData in the list, in document order.
	 */
	@XmlElement(name="RECORD")
	public List<ResultData> resultList;
	
	
	
	
	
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
	public List<ResultData> getResultList() {
		return resultList;
	}
	public void setResultList(List<ResultData> resultList) {
		this.resultList = resultList;
	}
	@XmlTransient
	public String getBusno() {
		return busno;
	}
	public void setBusno(String busno) {
		this.busno = busno;
	}
	
	

}
