/*
 * Lists workflow states, each pairing a numeric status code with a name. Codes run from 900 to
 * 911, plus 998 and 999. Declaration order does not follow code order, so ordinal() and code sort
 * differently. REVIEW's statusName is "902", not its constant name.
 */
package com.brabelor.uco.workflow.wf.util;

/**
 * 工作流的状态枚举
 */
public enum FlowState {
	// 待确认
	UNCONFIRM(900, "UNCONFIRM"),
	// 确认 有效
	CONFIRM(901, "CONFIRM"),
	// 复核
	REVIEW(902, "902"),
	// 审批
	APPROVAL(903, "APPROVAL"),
	// 退回
	RETURN(904, "RETURN"),
	// 无效确认失败
	INVAILD_CONFIRM_FAIL(905, "INVAILD_CONFIRM_FAIL"),
	// 清算成功
	TRANSFER_SUCCESS(906, "TRANSFER_SUCCESS"),
	// 清算失败
	TRANSFER_FAILURE(907, "TRANSFER_FAILURE"),
	// 无效
	INVAILD(908, "INVAILD"),
	// 无效确认成功
	INVAILD_CONFIRM_OK(909, "INVAILD_CONFIRM_OK"),
	// 终止
	ORM_STOP(998, "ORM_STOP"),
	// 召回
	RECALL(999, "RECALL"),
	// 开户审批通过
	ACCOUNT_OPENED(910, "ACCOUNT_OPENED"),
	// 开户审批不通过
	ACCOUNT_OPEN_FAILURE(911, "ACCOUNT_OPEN_FAILURE");

	/**
	 * Numeric code for the state; the enum provides no lookup from a code back to a constant.
	 */
	private int statusCode;
	private String statusName;

	FlowState(int statusCode, String statusName) {
		this.statusCode = statusCode;
		this.statusName = statusName;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusName() {
		return statusName;
	}
}
