/*
 * Integer status codes for a business item's life cycle: confirmation, review, approval, transfer,
 * invalidation review, account opening, recall and stop. The fields are public, static and not
 * final, so any code can reassign them for all users.
 */
package com.brabelor.uco.transfer.unifypay.mgr.util;

public class FlowState {
	/**未确认*/
	public static int UNCONFIRM = 900;
	/**已确认*/
	public static int CONFIRM = 901;
	/**复核*/
	public static int REVIEW = 902;
	/**退回*/
	public static int RETURN = 904;
	
	/**审核*/
	public static int APPROVAL = 903;
	
	/**转账成功*/
	public static int TRANSFER_SUCCESS = 906;
	
	/**转账失败*/
	public static int TRANSFER_FAILURE = 907;
	
	/**业务无效*/
	public static int INVAILD = 908;
	
	/**业务无效复核通过*/
	public static int INVAILD_CONFIRM_OK = 909;
	
	/**业务无效复核不通过*/
	public static int INVAILD_CONFIRM_FAIL = 905;
	
	/**开户成功*/
	public static int ACCOUNT_OPENED = 910;
	
	/**开户失败*/
	public static int ACCOUNT_OPEN_FAILURE = 911;
	/**业务撤回*/
	public static int RECALL = 999;
	/**业务终止*/
	public static int ORM_STOP = 998;
}
