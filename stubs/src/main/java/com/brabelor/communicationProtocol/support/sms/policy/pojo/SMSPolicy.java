// Stand-in for the maker's class com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy: an SMS notice set for a function (receivers) and the text to send.
package com.brabelor.communicationProtocol.support.sms.policy.pojo;

import java.io.Serializable;

public class SMSPolicy implements Serializable {
	private static final long serialVersionUID = 1L;

	private String C_FUN_CODE;
	private String C_PLAN_CODE;
	private String C_RECEIVERS;
	private String C_CONTENT;

	public String getC_FUN_CODE() { return C_FUN_CODE; }
	public void setC_FUN_CODE(String v) { this.C_FUN_CODE = v; }
	public String getC_PLAN_CODE() { return C_PLAN_CODE; }
	public void setC_PLAN_CODE(String v) { this.C_PLAN_CODE = v; }
	public String getC_RECEIVERS() { return C_RECEIVERS; }
	public void setC_RECEIVERS(String v) { this.C_RECEIVERS = v; }
	public String getC_CONTENT() { return C_CONTENT; }
	public void setC_CONTENT(String v) { this.C_CONTENT = v; }
}
