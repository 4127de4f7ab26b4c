/*
 * Carries one monitor result message: the norm name, port code and name, a creation date, the
 * warning text and its detail, and one more message field, with plain accessors.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import java.util.Date;

public class MonitorResMsgEntity {
	
	private String normName;
	private String portCode;
	private String portName;
	private Date createDate;
	private String waringMsg;
	private String waringDetail;
	private String otherMsg;
	
	public String getNormName() {
		return normName;
	}
	public void setNormName(String normName) {
		this.normName = normName;
	}
	public String getPortCode() {
		return portCode;
	}
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}
	public String getPortName() {
		return portName;
	}
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * The Date is stored and returned by reference, so a caller that changes it later also changes
	 * this object.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getWaringMsg() {
		return waringMsg;
	}
	public void setWaringMsg(String waringMsg) {
		this.waringMsg = waringMsg;
	}
	public String getWaringDetail() {
		return waringDetail;
	}
	public void setWaringDetail(String waringDetail) {
		this.waringDetail = waringDetail;
	}
	public String getOtherMsg() {
		return otherMsg;
	}
	public void setOtherMsg(String otherMsg) {
		this.otherMsg = otherMsg;
	}
	@Override
	public String toString() {
		// All seven fields are joined by string concatenation: null fields print as the text null,
		// and createDate uses Date's default format.
		return "MonitorResMsgEntity [normName=" + normName + ", portCode="
				+ portCode + ", portName=" + portName + ", createDate="
				+ createDate + ", waringMsg=" + waringMsg + ", waringDetail="
				+ waringDetail + ", otherMsg=" + otherMsg + "]";
	}
	
}
