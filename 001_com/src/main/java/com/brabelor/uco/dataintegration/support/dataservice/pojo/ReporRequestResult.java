/*
 * Wraps the ReportRequestInfo returned when a report request is accepted. The root element name
 * follows the class's own spelling, ReporRequestResult, so incoming XML must match it exactly.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 查询报表下载结果的返回类
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="ReporRequestResult")
public class ReporRequestResult {
	
	/**
	 * Null when the ReportRequestInfo child element is absent.
	 */
	@XmlElement(name="ReportRequestInfo")
	private ReportRequestInfo reportRequestInfo;

	public ReportRequestInfo getReportRequestInfo() {
		return reportRequestInfo;
	}

	public void setReportRequestInfo(ReportRequestInfo reportRequestInfo) {
		this.reportRequestInfo = reportRequestInfo;
	}

}
