/*
 * Carries the parameters of a report download request: report date, asset info, user code,
 * compress password, directory, file name, a single report code, callback method, request id and a
 * ReportCodeScope listing several codes. Every field maps to a child element of <ReportParams>
 * with the name given in its annotation. Any missing element leaves its field null, since no field
 * has an initial value.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 报表下载请求的参数类
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="ReportParams")
public class ReportParams {
	
	@XmlElement(name="ReportDate")
	private String reportDate;
	
	/**
	 * Nested element whose inner layout follows AssetInfo's own mapping; null when absent.
	 */
	@XmlElement(name="AssetInfo")
	private AssetInfo assetInfo;
	
	@XmlElement(name="UserCode")
	private String userCode;
	
	/**
	 * Held and marshalled as plain element text, like every other field here.
	 */
	@XmlElement(name="CompressPWD")
	private String compressPWD;
	
	@XmlElement(name="Directory")
	private String directory;
	
	@XmlElement(name="FileName")
	private String fileName;
	
	/**
	 * Holds one code, while reportCodeScope below can list several; the two are read independently
	 * of each other.
	 */
	@XmlElement(name="ReportCode")
	private String reportCode;
	
	/**
	 * Only the method name as text; nothing in this class invokes it.
	 */
	@XmlElement(name="CallbackMethod")
	private String callbackMethod;
	
	/**
	 * requestID是调用请求时传入的参数
	 */
	@XmlElement(name="RequestID")
	private String requestID;
	

	/**
	 * Nested ReportCodeScope element; its ReportCode children become a list.
	 */
	@XmlElement(name="ReportCodeScope")
	private ReportCodeScope reportCodeScope;

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public AssetInfo getAssetInfo() {
		return assetInfo;
	}

	public void setAssetInfo(AssetInfo assetInfo) {
		this.assetInfo = assetInfo;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCompressPWD() {
		return compressPWD;
	}

	public void setCompressPWD(String compressPWD) {
		this.compressPWD = compressPWD;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getCallbackMethod() {
		return callbackMethod;
	}

	public void setCallbackMethod(String callbackMethod) {
		this.callbackMethod = callbackMethod;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public ReportCodeScope getReportCodeScope() {
		return reportCodeScope;
	}

	public void setReportCodeScope(ReportCodeScope reportCodeScope) {
		this.reportCodeScope = reportCodeScope;
	}

}
