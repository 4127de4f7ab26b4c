package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.transfer.unifypay.workflow.support.monitor.service.IWFBasePojo;

import java.math.BigDecimal;

/**
 * Order and workflow data for one instruction; the review, process and task fields plus
 * getWFTask/setWFTask carry the workflow contract from IWFBasePojo. Most String fields start as ""
 * so callers can concatenate or compare without a null check, but the fields declared from
 * c_NOTIC_NO onward start as null, as do c_CREATE_TIME and c_REVIEW_TIME.
 */
public class KhzlMgr extends AuditableParamPojo implements IWFBasePojo {

	private static final long serialVersionUID = 1L;

	/*
	 * 产品代码
	 */
	private String c_PORT_CODE = "";
	/*
	 * 交易指令类型
	 */
	private String c_DV_TYPE = "";
	/**
	 * No meaning is recorded for this field; it is read and written only through getC_DV_ORD_TYPE
	 * and setC_DV_ORD_TYPE.
	 */
	private String c_DV_ORD_TYPE = "";
	/*
	 * 指令编号
	 */
	private String n_ORD_NUM = "";
	/*
	 * 发送日期
	 */
	private String d_ORD = "";
	/*
	 * 发送时间
	 */
	private String c_ORD_TIME = "";
	/*
	 * 指令类型
	 */
	private String c_ORD_TYPE = "";
	/*
	 * 紧急标识
	 */
	private String c_URG_MARK = "";
	/*
	 * 机构代码
	 */
	private String c_ORG_CODE = "";
	/*
	 * 原始常用开户账户
	 */
	private String c_OPEN_ACC_NO = "";
	/*
	 * 原始开户账户名称
	 */
	private String C_OPEN_ACC_NAME = "";
	/*
	 * 原始开户账户类型
	 */
	private String c_DV_ACC_TYPE = "";
	/*
	 * 原始开户金额
	 */
	private BigDecimal n_CA_MONEY =BigDecimal.ZERO;
	/*
	 * 原始开户方式
	 */
	private String c_CA_MODE = "";
	/*
	 * 清算代码
	 */
	private String c_DS_CODE = "";
	/*
	 * 交易编码
	 */
	private String c_TD_TYPE = "";
	/*
	 * 联系人
	 */
	private String c_LINK_MAN = "";
	/*
	 * 联系人证件号
	 */
	private String c_LINK_NO = "";
	/*
	 * 联系人固定电话
	 */
	private String c_LINK_TEL = "";
	/*
	 * 联系人移动电话
	 */
	private String c_MO_TEL = "";
	/*
	 * 传真
	 */
	private String c_FAX = "";
	/*
	 * 联系地址
	 */
	private String c_LINK_ADDR = "";
	/*
	 * 描述
	 */
	private String c_DESC = "";
	/*
	 * 发送状态
	 */
	private String c_DV_SEND_STATE = "";
	/*
	 * 操作人
	 */
	private String c_CREATE_BY = "";
	/*
	 * 创建时间
	 */
	private String c_CREATE_TIME =null;
	/*
	 * 复核人
	 */
	private String c_REVIEW_BY="";
	/*
	 * 复核时间
	 */
	private String c_REVIEW_TIME=null;
	/*
	 * 交易指令紧急程度
	 */
	private String c_URG_LEVEL = "";
	/*
	 * 数据标识
	 */
	private String c_DATA_IDF = "";
	/*
	 * 机构状态
	 */
	private String c_ORG_STATE = "";
	/*
	 * 识别子
	 */
	private String c_IDEN_SUB = "";
	
	/**
	 * Starts as "" like the header fields, unlike the null-initialised fields further down.
	 */
	private String c_BACK_INFO="";
	
	/**
	 * Held apart from c_FAX; each has its own accessors and a value in one never appears in the
	 * other.
	 */
	private String c_FAX_NO="";
	
	/*
	 * 流程发起人。
	 */
	private String initiator = "";
	/**
	 * The process and task ids start as "", so an unstarted workflow is "" and not null.
	 */
	private String processId = "";
	private String taskId = "";
	/**
	 * Both review flags start false, so a fresh object reads as not reviewed and not passed until
	 * the workflow sets them.
	 */
	private boolean isReviewed = false;
	private boolean reviewResult = false;
	private String reviewCause = "";
	
	/**
	 * Starts as ""; setCancelReason stores whatever it is given, null included.
	 */
	private String cancelReason = "";
	
	private String flowState = "";

	/**
	 * Null until setWFTask is called, so getWFTask callers must handle null.
	 */
	private WFTaskInfo wftask = null;

	/**
	 * This field and every field declared after it have no initialiser, so each reads as null
	 * until its setter runs.
	 */
	private String c_NOTIC_NO;

	private String c_MOTION_NO;

	private String c_SEC_CODE;

	private String c_ISIN_CODE;

	private String c_SH_ACC_CODE;

	private String c_QS_NO;

	/**
	 * The vote and declared amounts are held as String, not BigDecimal like n_CA_MONEY; any
	 * arithmetic on them needs a parse first.
	 */
	private String n_AGREE_AMOUNT;

	private String n_OPPOSE_AMOUNT;

	private String n_WAIVER_AMOUNT;

	private String c_COMP_CODE_CONDUCT;

	private String n_DECLARED_AMOUNT;
	
	private String c_CUSTOMER_CODE;

	private String c_HOST_UNIT;

	private String c_SEC_NAME;
	
	

	public String getC_CUSTOMER_CODE() {
		return c_CUSTOMER_CODE;
	}

	public void setC_CUSTOMER_CODE(String c_CUSTOMER_CODE) {
		this.c_CUSTOMER_CODE = c_CUSTOMER_CODE;
	}

	public String getC_HOST_UNIT() {
		return c_HOST_UNIT;
	}

	public void setC_HOST_UNIT(String c_HOST_UNIT) {
		this.c_HOST_UNIT = c_HOST_UNIT;
	}

	public String getC_SEC_NAME() {
		return c_SEC_NAME;
	}

	public void setC_SEC_NAME(String c_SEC_NAME) {
		this.c_SEC_NAME = c_SEC_NAME;
	}

	public String getC_NOTIC_NO() {
		return c_NOTIC_NO;
	}

	public void setC_NOTIC_NO(String c_NOTIC_NO) {
		this.c_NOTIC_NO = c_NOTIC_NO;
	}

	public String getC_MOTION_NO() {
		return c_MOTION_NO;
	}

	public void setC_MOTION_NO(String c_MOTION_NO) {
		this.c_MOTION_NO = c_MOTION_NO;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public String getC_ISIN_CODE() {
		return c_ISIN_CODE;
	}

	public void setC_ISIN_CODE(String c_ISIN_CODE) {
		this.c_ISIN_CODE = c_ISIN_CODE;
	}

	public String getC_SH_ACC_CODE() {
		return c_SH_ACC_CODE;
	}

	public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
		this.c_SH_ACC_CODE = c_SH_ACC_CODE;
	}

	public String getC_QS_NO() {
		return c_QS_NO;
	}

	public void setC_QS_NO(String c_QS_NO) {
		this.c_QS_NO = c_QS_NO;
	}

	public String getN_AGREE_AMOUNT() {
		return n_AGREE_AMOUNT;
	}

	public void setN_AGREE_AMOUNT(String n_AGREE_AMOUNT) {
		this.n_AGREE_AMOUNT = n_AGREE_AMOUNT;
	}

	public String getN_OPPOSE_AMOUNT() {
		return n_OPPOSE_AMOUNT;
	}

	public void setN_OPPOSE_AMOUNT(String n_OPPOSE_AMOUNT) {
		this.n_OPPOSE_AMOUNT = n_OPPOSE_AMOUNT;
	}

	public String getC_COMP_CODE_CONDUCT() {
		return c_COMP_CODE_CONDUCT;
	}

	public void setC_COMP_CODE_CONDUCT(String c_COMP_CODE_CONDUCT) {
		this.c_COMP_CODE_CONDUCT = c_COMP_CODE_CONDUCT;
	}

	public String getN_DECLARED_AMOUNT() {
		return n_DECLARED_AMOUNT;
	}

	public void setN_DECLARED_AMOUNT(String n_DECLARED_AMOUNT) {
		this.n_DECLARED_AMOUNT = n_DECLARED_AMOUNT;
	}

	public String getN_WAIVER_AMOUNT() {
		return n_WAIVER_AMOUNT;
	}

	public void setN_WAIVER_AMOUNT(String n_WAIVER_AMOUNT) {
		this.n_WAIVER_AMOUNT = n_WAIVER_AMOUNT;
	}

	/**
	 * @return the c_PORT_CODE
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	/**
	 * @param c_PORT_CODE
	 *            the c_PORT_CODE to set
	 */
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	/**
	 * @return the c_DV_TYPE
	 */
	public String getC_DV_TYPE() {
		return c_DV_TYPE;
	}

	/**
	 * @param c_DV_TYPE
	 *            the c_DV_TYPE to set
	 */
	public void setC_DV_TYPE(String c_DV_TYPE) {
		this.c_DV_TYPE = c_DV_TYPE;
	}

	/**
	 * @return the n_ORD_NUM
	 */
	public String getN_ORD_NUM() {
		return n_ORD_NUM;
	}

	/**
	 * @param n_ORD_NUM
	 *            the n_ORD_NUM to set
	 */
	public void setN_ORD_NUM(String n_ORD_NUM) {
		this.n_ORD_NUM = n_ORD_NUM;
	}

	/**
	 * @return the d_ORD
	 */
	public String getD_ORD() {
		return d_ORD;
	}

	/**
	 * @param d_ORD
	 *            the d_ORD to set
	 */
	public void setD_ORD(String d_ORD) {
		this.d_ORD = d_ORD;
	}

	/**
	 * @return the c_ORD_TIME
	 */
	public String getC_ORD_TIME() {
		return c_ORD_TIME;
	}

	/**
	 * @param c_ORD_TIME
	 *            the c_ORD_TIME to set
	 */
	public void setC_ORD_TIME(String c_ORD_TIME) {
		this.c_ORD_TIME = c_ORD_TIME;
	}

	/**
	 * @return the c_ORD_TYPE
	 */
	public String getC_ORD_TYPE() {
		return c_ORD_TYPE;
	}

	/**
	 * @param c_ORD_TYPE
	 *            the c_ORD_TYPE to set
	 */
	public void setC_ORD_TYPE(String c_ORD_TYPE) {
		this.c_ORD_TYPE = c_ORD_TYPE;
	}

	/**
	 * @return the c_URG_MARK
	 */
	public String getC_URG_MARK() {
		return c_URG_MARK;
	}

	/**
	 * @param c_URG_MARK
	 *            the c_URG_MARK to set
	 */
	public void setC_URG_MARK(String c_URG_MARK) {
		this.c_URG_MARK = c_URG_MARK;
	}

	/**
	 * @return the c_ORG_CODE
	 */
	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	/**
	 * @param c_ORG_CODE
	 *            the c_ORG_CODE to set
	 */
	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}

	/**
	 * @return the c_OPEN_ACC_NO
	 */
	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	/**
	 * @param c_OPEN_ACC_NO
	 *            the c_OPEN_ACC_NO to set
	 */
	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	/**
	 * @return the c_OPEN_ACC_NAME
	 */
	public String getC_OPEN_ACC_NAME() {
		// The backing field is spelled C_OPEN_ACC_NAME with a capital C, unlike every other field;
		// this getter and its setter are the only path to it.
		return C_OPEN_ACC_NAME;
	}

	/**
	 * @param c_OPEN_ACC_NAME
	 *            the c_OPEN_ACC_NAME to set
	 */
	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		// Assigns without this. because the parameter name differs in case from the field;
		// renaming the parameter to match the field would make the assignment a self-assignment.
		C_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}

	/**
	 * @return the c_DV_ACC_TYPE
	 */
	public String getC_DV_ACC_TYPE() {
		return c_DV_ACC_TYPE;
	}

	/**
	 * @param c_DV_ACC_TYPE
	 *            the c_DV_ACC_TYPE to set
	 */
	public void setC_DV_ACC_TYPE(String c_DV_ACC_TYPE) {
		this.c_DV_ACC_TYPE = c_DV_ACC_TYPE;
	}

	/**
	 * @return the n_CA_MONEY
	 */
	public BigDecimal getN_CA_MONEY() {
		// Starts as BigDecimal.ZERO, but the setter accepts null, so callers may still get null.
		return n_CA_MONEY;
	}

	/**
	 * @param n_CA_MONEY
	 *            the n_CA_MONEY to set
	 */
	public void setN_CA_MONEY(BigDecimal n_CA_MONEY) {
		this.n_CA_MONEY = n_CA_MONEY;
	}

	/**
	 * @return the c_CA_MODE
	 */
	public String getC_CA_MODE() {
		return c_CA_MODE;
	}

	/**
	 * @param c_CA_MODE
	 *            the c_CA_MODE to set
	 */
	public void setC_CA_MODE(String c_CA_MODE) {
		this.c_CA_MODE = c_CA_MODE;
	}

	/**
	 * @return the c_DS_CODE
	 */
	public String getC_DS_CODE() {
		return c_DS_CODE;
	}

	/**
	 * @param c_DS_CODE
	 *            the c_DS_CODE to set
	 */
	public void setC_DS_CODE(String c_DS_CODE) {
		this.c_DS_CODE = c_DS_CODE;
	}

	/**
	 * @return the c_TD_TYPE
	 */
	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}

	/**
	 * @param c_TD_TYPE
	 *            the c_TD_TYPE to set
	 */
	public void setC_TD_TYPE(String c_TD_TYPE) {
		this.c_TD_TYPE = c_TD_TYPE;
	}

	/**
	 * @return the c_LINK_MAN
	 */
	public String getC_LINK_MAN() {
		return c_LINK_MAN;
	}

	/**
	 * @param c_LINK_MAN
	 *            the c_LINK_MAN to set
	 */
	public void setC_LINK_MAN(String c_LINK_MAN) {
		this.c_LINK_MAN = c_LINK_MAN;
	}

	/**
	 * @return the c_LINK_NO
	 */
	public String getC_LINK_NO() {
		return c_LINK_NO;
	}

	/**
	 * @param c_LINK_NO
	 *            the c_LINK_NO to set
	 */
	public void setC_LINK_NO(String c_LINK_NO) {
		this.c_LINK_NO = c_LINK_NO;
	}

	/**
	 * @return the c_LINK_TEL
	 */
	public String getC_LINK_TEL() {
		return c_LINK_TEL;
	}

	/**
	 * @param c_LINK_TEL
	 *            the c_LINK_TEL to set
	 */
	public void setC_LINK_TEL(String c_LINK_TEL) {
		this.c_LINK_TEL = c_LINK_TEL;
	}

	/**
	 * @return the c_MO_TEL
	 */
	public String getC_MO_TEL() {
		return c_MO_TEL;
	}

	/**
	 * @param c_MO_TEL
	 *            the c_MO_TEL to set
	 */
	public void setC_MO_TEL(String c_MO_TEL) {
		this.c_MO_TEL = c_MO_TEL;
	}

	/**
	 * @return the c_FAX
	 */
	public String getC_FAX() {
		return c_FAX;
	}

	/**
	 * @param c_FAX
	 *            the c_FAX to set
	 */
	public void setC_FAX(String c_FAX) {
		this.c_FAX = c_FAX;
	}

	/**
	 * @return the c_LINK_ADDR
	 */
	public String getC_LINK_ADDR() {
		return c_LINK_ADDR;
	}

	/**
	 * @param c_LINK_ADDR
	 *            the c_LINK_ADDR to set
	 */
	public void setC_LINK_ADDR(String c_LINK_ADDR) {
		this.c_LINK_ADDR = c_LINK_ADDR;
	}

	/**
	 * @return the c_DESC
	 */
	public String getC_DESC() {
		return c_DESC;
	}

	/**
	 * @param c_DESC
	 *            the c_DESC to set
	 */
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	/**
	 * @return the c_DV_SEND_STATE
	 */
	public String getC_DV_SEND_STATE() {
		return c_DV_SEND_STATE;
	}

	/**
	 * @param c_DV_SEND_STATE
	 *            the c_DV_SEND_STATE to set
	 */
	public void setC_DV_SEND_STATE(String c_DV_SEND_STATE) {
		this.c_DV_SEND_STATE = c_DV_SEND_STATE;
	}

	/**
	 * @return the c_CREATE_BY
	 */
	public String getC_CREATE_BY() {
		return c_CREATE_BY;
	}

	/**
	 * @param c_CREATE_BY
	 *            the c_CREATE_BY to set
	 */
	public void setC_CREATE_BY(String c_CREATE_BY) {
		this.c_CREATE_BY = c_CREATE_BY;
	}

	/**
	 * @return the c_CREATE_TIME
	 */
	public String getC_CREATE_TIME() {
		// Null until set, unlike c_CREATE_BY, which starts as "".
		return c_CREATE_TIME;
	}

	/**
	 * @param c_CREATE_TIME
	 *            the c_CREATE_TIME to set
	 */
	public void setC_CREATE_TIME(String c_CREATE_TIME) {
		this.c_CREATE_TIME = c_CREATE_TIME;
	}

	/**
	 * @return the c_URG_LEVEL
	 */
	public String getC_URG_LEVEL() {
		return c_URG_LEVEL;
	}

	/**
	 * @param c_URG_LEVEL
	 *            the c_URG_LEVEL to set
	 */
	public void setC_URG_LEVEL(String c_URG_LEVEL) {
		this.c_URG_LEVEL = c_URG_LEVEL;
	}

	/**
	 * @return the c_DATA_IDF
	 */
	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	/**
	 * @param c_DATA_IDF
	 *            the c_DATA_IDF to set
	 */
	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}

	/**
	 * @return the c_ORG_STATE
	 */
	public String getC_ORG_STATE() {
		return c_ORG_STATE;
	}

	/**
	 * @param c_ORG_STATE
	 *            the c_ORG_STATE to set
	 */
	public void setC_ORG_STATE(String c_ORG_STATE) {
		this.c_ORG_STATE = c_ORG_STATE;
	}

	/**
	 * @return the c_IDEN_SUB
	 */
	public String getC_IDEN_SUB() {
		return c_IDEN_SUB;
	}

	/**
	 * @param c_IDEN_SUB
	 *            the c_IDEN_SUB to set
	 */
	public void setC_IDEN_SUB(String c_IDEN_SUB) {
		this.c_IDEN_SUB = c_IDEN_SUB;
	}

	/**
	 * 获取流程ID。
	 * 
	 * @return 流程ID。
	 */
	public String getProcessId() {
		return processId;
	}

	/**
	 * 设置流程ID。
	 * 
	 * @param processId
	 *            流程ID。
	 */
	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**
	 * 获取任务ID。
	 * 
	 * @return 任务ID。
	 */
	public String getTaskId() {
		return taskId;
	}

	/**
	 * 设置任务ID。
	 * 
	 * @param taskId
	 *            任务ID。
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * 当前流程中是否复核。
	 * 
	 * @return 复核返回值。
	 */
	public boolean isReviewed() {
		// The getter is named isReviewed after the boolean convention, while the review-result
		// getter uses the get prefix.
		return isReviewed;
	}

	/**
	 * 设置当前流程中复核。
	 * 
	 * @param isReviewed
	 *            复核标志。
	 */
	public void setReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}

	/**
	 * 获取复核结果
	 */
	public boolean getReviewResult() {
		// Only meaningful once isReviewed is true; before that it keeps its initial false.
		return reviewResult;
	}

	/**
	 * 设置复核结果。
	 */
	public void setReviewResult(boolean reviewResult) {
		this.reviewResult = reviewResult;
	}

	/**
	 * 获取复核意见。
	 * 
	 * @return 复核未通过原因。
	 */
	public String getReviewCause() {
		return reviewCause;
	}

	/**
	 * 流程中复核未通过原因。
	 * 
	 * @param reviewCause
	 *            复核未通过原因。
	 */
	public void setReviewCause(String reviewCause) {
		this.reviewCause = reviewCause;
	}

	/**
	 * @return the flowState
	 */
	public String getFlowState() {
		return flowState;
	}

	/**
	 * @param flowStatus
	 *            the flowState to set
	 */
	public void setFlowState(String flowStatus) {
		// The parameter is named flowStatus but the value goes to flowState.
		this.flowState = flowStatus;
	}

	public String getCancelReason() {
		return this.cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * 获取流程发起人。
	 * 
	 * @return 流程发起人。
	 */
	public String getInitiator() {
		return initiator;
	}

	/**
	 * 设置流程发起人。
	 * 
	 * @param initiator
	 *            流程发起人。
	 */
	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	public String getC_DV_ORD_TYPE() {
		return c_DV_ORD_TYPE;
	}

	public void setC_DV_ORD_TYPE(String c_DV_ORD_TYPE) {
		this.c_DV_ORD_TYPE = c_DV_ORD_TYPE;
	}

	public String getC_REVIEW_BY() {
		return c_REVIEW_BY;
	}

	public void setC_REVIEW_BY(String c_REVIEW_BY) {
		this.c_REVIEW_BY = c_REVIEW_BY;
	}

	/**
	 * Null until set, like c_CREATE_TIME.
	 */
	public String getC_REVIEW_TIME() {
		return c_REVIEW_TIME;
	}

	public void setC_REVIEW_TIME(String c_REVIEW_TIME) {
		this.c_REVIEW_TIME = c_REVIEW_TIME;
	}

	public String getC_BACK_INFO() {
		return c_BACK_INFO;
	}

	public void setC_BACK_INFO(String c_BACK_INFO) {
		this.c_BACK_INFO = c_BACK_INFO;
	}

	public String getC_FAX_NO() {
		return c_FAX_NO;
	}

	public void setC_FAX_NO(String c_FAX_NO) {
		this.c_FAX_NO = c_FAX_NO;
	}

	/**
	 * Part of the IWFBasePojo contract; returns the same instance given to setWFTask, with no
	 * copy.
	 */
	@Override
	public WFTaskInfo getWFTask() {
		return this.wftask;
	}

	@Override
	public void setWFTask(WFTaskInfo task) {
		this.wftask = task;
	}

}
