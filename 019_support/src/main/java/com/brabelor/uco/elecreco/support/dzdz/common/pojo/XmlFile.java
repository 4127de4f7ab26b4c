package com.brabelor.uco.elecreco.support.dzdz.common.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 对账文件: a message root as stored, with the error text of its generation.
 */
@XmlRootElement(name = "FILE")
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlFile extends XmlRoot {

	/**
	 * JAXB writes superclass properties first, so ERRINFO follows the inherited header and detail
	 * elements. The value comes from the C_ERR_INFO column of BaoWenColumnName.
	 */
	@XmlElement(name = "ERRINFO")
	private String c_ERR_INFO = "";

	@XmlTransient
	public String getC_ERR_INFO() {
		return c_ERR_INFO;
	}

	public void setC_ERR_INFO(String c_ERR_INFO) {
		this.c_ERR_INFO = c_ERR_INFO;
	}
}
