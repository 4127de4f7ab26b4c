/*
 * Carries the request id, report date, user code and a list of GzbPortRes entries used to query a
 * report download result. Its root element name, ReportParams, is the same as the ReportParams
 * class's, so the class to build must come from the unmarshal call or context, not from the
 * element name.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 查询报表下载结果的参数类
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="ReportParams")
public class ReportDownloadParams {
	@XmlElement(name="RequestID")
	private String requestID;
	@XmlElement(name="ReportDate")
	private String reportDate;
	@XmlElement(name="UserCode")
	private String userCode;
	/**
	 * Wrapped list: entries are read from <GzbRes><GzbPortRes/>…</GzbRes>, with one GzbPortRes per
	 * inner element.
	 */
	@XmlElementWrapper(name="GzbRes")
	@XmlElement(name="GzbPortRes")
	private List<GzbPortRes> gzbRes;
	public String getReportDate() {
		return reportDate;
	}
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public List<GzbPortRes> getGzbRes() {
		return gzbRes;
	}
	public void setGzbRes(List<GzbPortRes> gzbRes) {
		this.gzbRes = gzbRes;
	}
	public String getRequestID() {
		return requestID;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
}
