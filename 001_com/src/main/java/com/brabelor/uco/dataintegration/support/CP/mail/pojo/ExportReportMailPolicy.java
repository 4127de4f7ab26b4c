package com.brabelor.uco.dataintegration.support.CP.mail.pojo;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;

/**
 * 导出报表关联邮箱策略pojo类
 */
public class ExportReportMailPolicy extends PortRelaMailPolicy {

	private static final long serialVersionUID = 1677945905818499237L;
	
	/**
	 * Both fields start as empty strings rather than null, so a policy built without setters still
	 * yields "" from the getters.
	 */
	private String c_REPORT_CODE = ""; //报表代码
	private String c_SEND_MODE = ""; //发送方式

	/**
	 * @return the c_REPORT_CODE
	 */
	public String getC_REPORT_CODE() {
		return c_REPORT_CODE;
	}

	/**
	 * @param c_REPORT_CODE the c_REPORT_CODE to set
	 */
	public void setC_REPORT_CODE(String c_REPORT_CODE) {
		this.c_REPORT_CODE = c_REPORT_CODE;
	}

	/**
	 * @return the c_SEND_MODE
	 */
	public String getC_SEND_MODE() {
		return c_SEND_MODE;
	}

	/**
	 * @param c_SEND_MODE the c_SEND_MODE to set
	 */
	public void setC_SEND_MODE(String c_SEND_MODE) {
		this.c_SEND_MODE = c_SEND_MODE;
	}

}
