/*
 * Holds one RECORD entry with DATAFROM, ZLLSH and REASON text values. The fields are private but
 * annotated, so JAXB binds them under its default access, and the transient getters stop the same
 * names from also mapping as properties.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 废币指令文件解析对象
 */
public class InvalidFBZLData {

	@XmlElement(name = "DATAFROM")
	private String dataFrom;

	@XmlElement(name = "ZLLSH")
	private String zllsh;

	@XmlElement(name = "REASON")
	private String reason;

	@XmlTransient
	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	@XmlTransient
	public String getZllsh() {
		return zllsh;
	}

	public void setZllsh(String zllsh) {
		this.zllsh = zllsh;
	}

	@XmlTransient
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
