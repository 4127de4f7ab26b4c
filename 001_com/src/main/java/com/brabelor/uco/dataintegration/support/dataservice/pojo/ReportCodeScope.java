/*
 * Maps a ReportCodeScope element whose repeated ReportCode children become list entries in
 * document order.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 报表代码范围
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="ReportCodeScope")
public class ReportCodeScope {
	
	/**
	 * No wrapper: each ReportCode sits directly under ReportCodeScope.
	 */
	@XmlElement(name="ReportCode")
	private List<String> lstReportCode;

	public List<String> getLstReportCode() {
		return lstReportCode;
	}

	public void setLstReportCode(List<String> lstReportCode) {
		this.lstReportCode = lstReportCode;
	}
}
