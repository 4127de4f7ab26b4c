/*
 * Maps an expstyle element under file, pairing a report attribute with the style elements listed
 * inside it.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo.deploy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExportStyle {

	/**
	 * This is bound to the attribute named report, not reportCode, so the Java name and the XML
	 * name differ.
	 */
	@XmlAttribute(name = "report")
	protected String reportCode = "";
	
	/**
	 * Each style child becomes a Style in document order; the list is null when there are none.
	 */
	@XmlElement(name = "style")
	protected List<Style> styleList;

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public List<Style> getStyleList() {
		return styleList;
	}

	public void setStyleList(List<Style> styleList) {
		this.styleList = styleList;
	}
	
	
}
