/*
 * Carries the statistics for one business date and index: the portfolio, its confirm and monitor
 * states, and a count plus a list of portfolio codes for each outcome (success, warning, pending).
 * The object is a mutable bean that JAXB can marshal to XML. Each count and its matching list are
 * set separately, so they are not kept in step.
 */
package com.brabelor.uco.monitor.support.automatic.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB uses this name for the root element when marshalling. It relies on the implicit public
 * no-argument constructor, so adding a constructor with arguments would also need an explicit
 * no-argument one.
 */
@XmlRootElement(name = "MonitorResultCountInfo")
public class MonitorResultCountInfo extends BasePojo {
	private static final long serialVersionUID = 1L;

	private String bizDate;
	private String indexName;
	private String indexCode;
	private String portCode;
	private String comfirmState;
	private String monitorState;
	private String portType;
	/**
	 * The int counts start at 0 when unset. Nothing ties sucessCount to the size of
	 * sucessPortCodes, so a caller that sets one must set the other itself.
	 */
	private int sucessCount;
	private int warningCount;
	private int pendingCount;
	private String confirmResult;
	/**
	 * The three lists start as null, not empty. Check them before iterating or calling size().
	 */
	private List<String> sucessPortCodes;
	private List<String> warningPortCodes;
	private List<String> pendingPortCodes;
	
	

	public String getBizDate() {
		return bizDate;
	}

	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getComfirmState() {
		return comfirmState;
	}

	public void setComfirmState(String comfirmState) {
		this.comfirmState = comfirmState;
	}

	public String getMonitorState() {
		return monitorState;
	}

	public void setMonitorState(String monitorState) {
		this.monitorState = monitorState;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public int getSucessCount() {
		return sucessCount;
	}

	public void setSucessCount(int sucessCount) {
		this.sucessCount = sucessCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public String getConfirmResult() {
		return confirmResult;
	}

	public void setConfirmResult(String confirmResult) {
		this.confirmResult = confirmResult;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object.
	 */
	public List<String> getSucessPortCodes() {
		return sucessPortCodes;
	}

	/**
	 * Stores the caller's reference as-is. Later changes to the caller's list are visible here.
	 */
	public void setSucessPortCodes(List<String> sucessPortCodes) {
		this.sucessPortCodes = sucessPortCodes;
	}

	public List<String> getWarningPortCodes() {
		return warningPortCodes;
	}

	public void setWarningPortCodes(List<String> warningPortCodes) {
		this.warningPortCodes = warningPortCodes;
	}

	public List<String> getPendingPortCodes() {
		return pendingPortCodes;
	}

	public void setPendingPortCodes(List<String> pendingPortCodes) {
		this.pendingPortCodes = pendingPortCodes;
	}

}
