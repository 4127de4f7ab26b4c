/*
 * String status codes for the clearing flow. The codes from 900 to 907 match the int values of the
 * same names in FlowState, and the rest add further states, send results and an application code.
 */
package com.brabelor.uco.transfer.unifypay.mgr.util;

public class ClearFlowState {
	
	/**未确认*/
	public static String UNCONFIRM = "900";
	/**已确认*/
	public static String CONFIRM = "901";
	/**复核*/
	public static String REVIEW = "902";
	/**退回*/
	public static String RETURN = "904";
	
	/**审核*/
	public static String APPROVAL = "903";
	
	/**转账成功*/
	public static String TRANSFER_SUCCESS = "906";
	
	/**转账失败*/
	public static String TRANSFER_FAILURE = "907";
	
	public static String JC_REVIEW = "913";
	
	public static String JC_CONFIRM = "923";
	/**支付中*/
	public static String BANK_PROCESSING = "916";
	
	/**发送成功*/
	public static String SEND_SUCCESS = "SEND";
	/**发送失败*/
	public static String SEND_FAIL = "SENDFAIL";
	
	public static String BANK_APP_CODE = "ENTtoBANK";
}
