/*
 * Maps a PAYMENT document with FILE_TYPE, DATE and repeated RECORD elements, each bound to an
 * InvalidFBZLResult object in document order. With field access JAXB fills the public fields
 * directly. When the document has no RECORD elements, the list stays null.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 废币指令回执文件解析对象
 */
@XmlRootElement(name = "PAYMENT")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvalidFBZLResultRoot {

	@XmlElement(name = "FILE_TYPE")
	public String fileType;

	/**
	 * The Java field is named fileDate but the element is DATE, so only the annotation ties the
	 * two together; changing it changes what the XML binds here.
	 */
	@XmlElement(name = "DATE")
	public String fileDate;

	@XmlElement(name = "RECORD")
	public List<InvalidFBZLResult> resultList;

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
	public List<InvalidFBZLResult> getResultList() {
		return resultList;
	}

	public void setResultList(List<InvalidFBZLResult> resultList) {
		this.resultList = resultList;
	}

}
