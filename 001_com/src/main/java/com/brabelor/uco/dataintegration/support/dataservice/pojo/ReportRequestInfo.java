/*
 * Holds the acceptance details of a report download request: request id, received time, user code
 * and confirm code, each read from the child element named in its annotation. ReporRequestResult
 * nests it under the same element name. It also has a root element mapping of its own.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 报表下载请求的受理信息
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="ReportRequestInfo")
public class ReportRequestInfo {
	
	/**
	 * requestID是调用请求时传入的参数
	 */
	@XmlElement(name="RequestID")
	private String requestID;
	
	/**
	 * The received time stays as text, so callers must parse it themselves if they need a date.
	 */
	@XmlElement(name="RequestReceivedTime")
	private String requestReceivedTime;
	
	@XmlElement(name="UserCode")
	private String userCode;
	
	/**
	 * Null when the ConfirmCode element is absent, as for every field here.
	 */
	@XmlElement(name="ConfirmCode")
	private String confirmCode;

	public String getRequestReceivedTime() {
		return requestReceivedTime;
	}

	public void setRequestReceivedTime(String requestReceivedTime) {
		this.requestReceivedTime = requestReceivedTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getConfirmCode() {
		return confirmCode;
	}

	public void setConfirmCode(String confirmCode) {
		this.confirmCode = confirmCode;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	

}
