/*
 * Holds one RECORD entry with the DATAFROM and ZLLSH values. The getters are marked transient so
 * that JAXB does not bind each value twice, once as a public field and once as a property.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class ZLLSHInfo {
	@XmlElement(name = "DATAFROM")
	public String dateFrom;

	@XmlElement(name = "ZLLSH")
	public String zllsh;
	
	@XmlTransient
	public String getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@XmlTransient
	public String getZllsh() {
		return zllsh;
	}
	public void setZllsh(String zllsh) {
		this.zllsh = zllsh;
	}


}
