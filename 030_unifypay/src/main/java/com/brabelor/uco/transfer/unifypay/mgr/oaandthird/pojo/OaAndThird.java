/*
 * Holds one flat record of text fields: portfolio and operating-unit codes in internal and
 * externally converted pairs, trade, deposit, foreign-exchange and bank-account details, a query
 * date range, and return status and description. Every field is private and has a plain getter and
 * setter that store and return the value unchanged. Nothing is validated, converted or linked
 * between fields, so callers may set fields in any order and a record may be partly filled. All
 * fields except c_IDEN start as empty strings, so an unset field reads as "" while an unset c_IDEN
 * reads as null.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * Adds only data fields and accessors to the inherited AuditableParamPojo; there are no
 * constructors, so instances come from the implicit no-argument constructor with the field
 * defaults declared below.
 */
public class OaAndThird extends AuditableParamPojo{
	/**
	 * Fixed version number used by Java serialization to match stored or transmitted forms of this
	 * class when it is serialized. Changing it makes forms written under the old value fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty string, like most fields here, so code that reads it before any set gets
	 * "" and can call string methods on it without a null check.
	 */
	private String rootID="";
	/**
	 * Defaults to "" and is stored exactly as given; the class does not tie it to rootID in any
	 * way.
	 */
	private String noteID="";
	/**
	 * c_IDEN is the only instance field with no initializer, so it is null until setC_IDEN is
	 * called. Code that treats it like the "" defaulted fields must check for null first.
	 */
	private String c_IDEN;

	//个人信托--投资人信息--start--
    /** 组合代码--内部 */
    private String c_PORT_CODE_I="";
	
    /** 组合名称--内部 */
    private String c_PORT_NAME_I="";
	
    /** 组合代码--外部  来自于折算 */
    private String c_PORT_CODE="";
	
    /** 组合名称--外部  来自于折算 */
    private String c_PORT_NAME="";
	
    /** 运作单位代码--内部 */
    private String c_AsUnit_CODE_I="";
	
    /** 运作单位名称--内部 */
    private String c_AsUnit_NAME_I="";
	
    /** 运作单位代码--外部  来自于折算 */
    private String c_AsUnit_CODE="";
	
    /** 运作单位名称--外部  来自于折算 */
    private String c_AsUnit_NAME="";
	
	/** 交易日期--折算时用这个日期就行*/
	private String d_PAY="";
	
	/** 业务类型--折算时用这个类型就行*/
	private String c_Busi_Type="";
	
	/** 网点名称*/
	private String c_DEP_NAME="";
	
	/** 金额*/
	private String n_MONEY="";
	
    /** 开户行地址--内部*/
	private String c_OPEN_ADDR_I="";
	
    /** 开户行账号--内部*/
	private String c_OPEN_ACC_NO_I="";
	
	/** 开户行地址--外部 来自于折算*/
	private String c_OPEN_ADDR="";
	
	/** 开户行账号--外部 来自于折算*/
	private String c_OPEN_ACC_NO="";
	
	//投资人信息--end--
	
	//其它
	/** 出入标志*/
	private String c_DV_OutBack="";
	
	/** 来源系统*/
	private String c_Src_user="";
	
	/** 来源系统*/
	private String c_SORUCE="";
	
    /** 来源系统代码实际上是投资人的证件号 数据标识*/
	private String c_DATA_IDF="";
	
	//其它
	/** 返回描述*/
	private String c_DESC="";
	
	/** 返回状态*/
	private String c_DV_ORD_STATE="";
	
	//end
	
	/** 返回的状态信息--附加说明 
	 * 用于记录名义户流水绑定状态
	 */
	private String c_FILE_TYPE="";
	
	/** 账户流水查询报文的回执流水号*/
	private String c_REPORT_TYPE="";
	
	/** 查询开始日期*/
    private String c_BEGIN_DATE="";

    /** 查询结束日期*/
	private String c_END_DATE="";
	
    /** 序列号*/
	private String c_SERIAL_NO="";
	
    /** 记录创建时间*/
	private String c_TIMESTMP="";
	
    //用流水表中字段的注释  来说明字段代表的含义

    /** 客户出账账号名称*/
    private String c_OUT_DEPT_ACCT_NAME="";
    
    /** 客户付款单号*/
    private String c_PYMTPRT_PY_STM_NO="";

    /** 客户出账账号行别代码*/
    private String c_PAYACC_NO2="";

    /** 客户行别性质代码*/
    private String c_PYMT_PARTY_DEPBNK_BIC_CODE="";
    
    /** 客户入账账号名称*/
    private String c_IN_DEPT_ACCT_NAME="";
    
    /** 客户账户属性CODE*/
    private String c_IN_ACNT_BANK_PSN="";
    
    /** 客户入账账号行别代码*/
    private String c_IN_ACNT_BANK_CODE="";
    
    /** 顾客行别性质代码*/
    private String c_RECV_PARTY_DEPBNK_BIC_CODE="";
	
    /** 客户备注*/
    private String c_REMARK="";
	
    /** 记账凭证摘要*/
    private String c_VOUCHER_DESC="";
	
    /** 数据包序号*/
    private String c_SEQ_NO="";
	
    /** 交易号*/
    private String c_TRADE_NO="";
	
    /** 出账账号 币种*/
    private String c_OUT_ACNT_CUR="";
	
    /** 入账账号 币种*/
    private String c_IN_ACNT_CUR="";
    
    /** 图片数据*/
    private String c_PIC_CLOB="";
    
    /** 图片名称*/
    private String c_PIC_NAME="";
    
    /** 存款自  //贷款可用于记录业务编号*/
    private String c_DEPOSI_BEGIN_DATE="";
    
    /** 存款至*/
    private String c_DEPOSI_END_DATE="";
    
    /** 存款期限*/
    private String c_DEPOSI_LIMIT="";
    
    /** 利率类型*/
    private String c_RATE_TYPE="";
    
    /** 存款户账号*/
    private String c_DEPOSI_ID="";
    
    /** 存款金额*/
    private String c_DEPOSI_LIMIT_NUM="";
    
    /** 存款期限单位*/
    private String c_DEPOSI_LIMIT_DAY="";
    
    /** 利率*/
    private String c_INTEREST_RATE="";
    
    /** 上市地点代码*/
    private String c_LIST_PLC_CODE="";
    
    /** 交易日期*/
    private String c_TXN_DT="";
    
    /** 交割日期*/
    private String c_DLV_DT="";
    
    /** 交割类型代码*/
    private String c_DLV_TP_CODE="";
    
    /** 集团交易编号*/
    private String c_GRP_TXN_ID="";
    
    /** 外汇交易部*/
    private String c_FRGNEXG_TXN_DEPT_NM="";
    
    /** 目标币种*/
    private String c_TRGT_CCYCD="";
    
    /** 交易时间*/
    private String c_VAL_DT="";
    
    /** ZD-TA 前帐号*/
    private String c_ZD_TA_PRVS_ACC_NO="";

    /** 付款用途说明*/
    private String c_PYMT_USE_DSC="";

    /** 实收金额 原指"交易金额"*/
    private String n_RCV_AMT="";
    /** 兑换率*/
    private String n_EXG_RATE="";
    
    /** 付款日期*/
    private String c_PY_DT="";

    /** 到账时间*/
    private String c_TOACCT_TM="";
    
    /** 费用开始日期 */
    private String c_FEE_PRD_BEG_DT="";
    
    /** 费用结束日期 */
    private String c_FEE_PRD_END_DT="";
    
    /** 交易席位代码 */ 
    private String c_TRADE_SEAT_CODE="";
    
    /** 入账账号户名开户银行地址 */
    private String c_IN_ACNT_ADDR="";
    
    /** 证券编码 */
    private String c_BOND_CODE="";
    
    /** 证券名称 */
    private String c_BOND_NAME="";
    
    
    /**
     * Returns the current reference directly. It is "" on a fresh object, but it may be null if a
     * caller passed null to the setter.
     */
    public String getRootID() {
        return rootID;
    }

    /**
     * Stores the argument as is, null included. Once null is stored, the empty-string default no
     * longer protects readers of getRootID.
     */
    public void setRootID(String rootID) {
        this.rootID = rootID;
    }

    public String getNoteID() {
        return noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    /**
     * Returns null until a value is set, because this field has no default, unlike its neighbours.
     */
    public String getC_IDEN() {
        return c_IDEN;
    }

    /**
     * Passing null here keeps the field in its initial state; passing "" makes it match the other
     * fields' defaults.
     */
    public void setC_IDEN(String c_IDEN) {
        this.c_IDEN = c_IDEN;
    }

    /**
     * Reads the internal portfolio code. The externally converted code in c_PORT_CODE is a
     * separate field, and neither is derived from the other here.
     */
    public String getC_PORT_CODE_I() {
    	return c_PORT_CODE_I;
    }

    public void setC_PORT_CODE_I(String c_PORT_CODE_I) {
    	this.c_PORT_CODE_I = c_PORT_CODE_I;
    }

    public String getC_PORT_NAME_I() {
    	return c_PORT_NAME_I;
    }

    public void setC_PORT_NAME_I(String c_PORT_NAME_I) {
    	this.c_PORT_NAME_I = c_PORT_NAME_I;
    }

    /**
     * Returns the converted code only if some caller stored it; this class never copies
     * c_PORT_CODE_I into it, so an unconverted record reads "" here.
     */
    public String getC_PORT_CODE() {
    	return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
    	this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_PORT_NAME() {
    	return c_PORT_NAME;
    }

    public void setC_PORT_NAME(String c_PORT_NAME) {
    	this.c_PORT_NAME = c_PORT_NAME;
    }

    /**
     * Like the portfolio pair, the internal and converted operating-unit codes are independent, so
     * a caller must set both when both are needed.
     */
    public String getC_AsUnit_CODE_I() {
    	return c_AsUnit_CODE_I;
    }

    public void setC_AsUnit_CODE_I(String c_AsUnit_CODE_I) {
    	this.c_AsUnit_CODE_I = c_AsUnit_CODE_I;
    }

    public String getC_AsUnit_NAME_I() {
    	return c_AsUnit_NAME_I;
    }

    public void setC_AsUnit_NAME_I(String c_AsUnit_NAME_I) {
    	this.c_AsUnit_NAME_I = c_AsUnit_NAME_I;
    }

    public String getC_AsUnit_CODE() {
    	return c_AsUnit_CODE;
    }

    public void setC_AsUnit_CODE(String c_AsUnit_CODE) {
    	this.c_AsUnit_CODE = c_AsUnit_CODE;
    }

    public String getC_AsUnit_NAME() {
    	return c_AsUnit_NAME;
    }

    public void setC_AsUnit_NAME(String c_AsUnit_NAME) {
    	this.c_AsUnit_NAME = c_AsUnit_NAME;
    }

    /**
     * The date is plain text with no parsing, so its format is whatever the setter was given and
     * comparisons on it are string comparisons, not date comparisons.
     */
    public String getD_PAY() {
    	return d_PAY;
    }

    public void setD_PAY(String d_PAY) {
    	this.d_PAY = d_PAY;
    }

    public String getC_Busi_Type() {
    	return c_Busi_Type;
    }

    public void setC_Busi_Type(String c_Busi_Type) {
    	this.c_Busi_Type = c_Busi_Type;
    }

    public String getC_DEP_NAME() {
    	return c_DEP_NAME;
    }

    public void setC_DEP_NAME(String c_DEP_NAME) {
    	this.c_DEP_NAME = c_DEP_NAME;
    }

    /**
     * The amount is kept as a String, so no rounding, scale or numeric check happens here; a value
     * such as "1,000.50" is stored and returned unchanged.
     */
    public String getN_MONEY() {
    	return n_MONEY;
    }

    /**
     * Any text is accepted, including an empty or non-numeric string; numeric conversion, and its
     * failure on bad input, happens only in code that reads this value.
     */
    public void setN_MONEY(String n_MONEY) {
    	this.n_MONEY = n_MONEY;
    }

    public String getC_OPEN_ADDR_I() {
    	return c_OPEN_ADDR_I;
    }

    public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
    	this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
    }

    public String getC_OPEN_ACC_NO_I() {
    	return c_OPEN_ACC_NO_I;
    }

    public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
    	this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
    }

    public String getC_OPEN_ADDR() {
    	return c_OPEN_ADDR;
    }

    public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
    	this.c_OPEN_ADDR = c_OPEN_ADDR;
    }

    public String getC_OPEN_ACC_NO() {
    	return c_OPEN_ACC_NO;
    }

    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
    	this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
    }

    public String getC_DV_OutBack() {
    	return c_DV_OutBack;
    }

    public void setC_DV_OutBack(String c_DV_OutBack) {
    	this.c_DV_OutBack = c_DV_OutBack;
    }

    /**
     * c_Src_user and c_SORUCE carry the same label but are separate fields with separate
     * accessors; setting one leaves the other unchanged.
     */
    public String getC_Src_user() {
    	return c_Src_user;
    }

    public void setC_Src_user(String c_Src_user) {
    	this.c_Src_user = c_Src_user;
    }

    /**
     * Returns only what setC_SORUCE stored. It is never filled from c_Src_user.
     */
    public String getC_SORUCE() {
    	return c_SORUCE;
    }

    public void setC_SORUCE(String c_SORUCE) {
    	this.c_SORUCE = c_SORUCE;
    }

    /**
     * Stored and returned as plain text with no masking or formatting applied.
     */
    public String getC_DATA_IDF() {
    	return c_DATA_IDF;
    }

    public void setC_DATA_IDF(String c_DATA_IDF) {
    	this.c_DATA_IDF = c_DATA_IDF;
    }

    public String getC_DESC() {
    	return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
    	this.c_DESC = c_DESC;
    }

    /**
     * The status is free text, so any set of status values is kept by the callers, not by this
     * class.
     */
    public String getC_DV_ORD_STATE() {
    	return c_DV_ORD_STATE;
    }

    public void setC_DV_ORD_STATE(String c_DV_ORD_STATE) {
    	this.c_DV_ORD_STATE = c_DV_ORD_STATE;
    }

    /**
     * Although the field is named as a file type, the class puts no limit on what it holds; per
     * its declaration it records a binding state, and the getter returns whatever was last set.
     */
    public String getC_FILE_TYPE() {
    	return c_FILE_TYPE;
    }

    public void setC_FILE_TYPE(String c_FILE_TYPE) {
    	this.c_FILE_TYPE = c_FILE_TYPE;
    }

    public String getC_REPORT_TYPE() {
    	return c_REPORT_TYPE;
    }

    public void setC_REPORT_TYPE(String c_REPORT_TYPE) {
    	this.c_REPORT_TYPE = c_REPORT_TYPE;
    }

    /**
     * Begin and end dates are independent strings, and no check makes the begin date precede the
     * end date. For example, begin "20240301" with end "20240101" is stored as given.
     */
    public String getC_BEGIN_DATE() {
    	return c_BEGIN_DATE;
    }

    public void setC_BEGIN_DATE(String c_BEGIN_DATE) {
    	this.c_BEGIN_DATE = c_BEGIN_DATE;
    }

    /**
     * The end date is not compared with c_BEGIN_DATE and is not checked for format.
     */
    public String getC_END_DATE() {
    	return c_END_DATE;
    }

    public void setC_END_DATE(String c_END_DATE) {
    	this.c_END_DATE = c_END_DATE;
    }

    public String getC_SERIAL_NO() {
    	return c_SERIAL_NO;
    }

    public void setC_SERIAL_NO(String c_SERIAL_NO) {
    	this.c_SERIAL_NO = c_SERIAL_NO;
    }

    /**
     * The timestamp is supplied by the caller; the class does not generate it on creation or on
     * any set.
     */
    public String getC_TIMESTMP() {
    	return c_TIMESTMP;
    }

    public void setC_TIMESTMP(String c_TIMESTMP) {
    	this.c_TIMESTMP = c_TIMESTMP;
    }

    public String getC_OUT_DEPT_ACCT_NAME() {
    	return c_OUT_DEPT_ACCT_NAME;
    }

    public void setC_OUT_DEPT_ACCT_NAME(String c_OUT_DEPT_ACCT_NAME) {
    	this.c_OUT_DEPT_ACCT_NAME = c_OUT_DEPT_ACCT_NAME;
    }

    public String getC_PYMTPRT_PY_STM_NO() {
    	return c_PYMTPRT_PY_STM_NO;
    }

    public void setC_PYMTPRT_PY_STM_NO(String c_PYMTPRT_PY_STM_NO) {
    	this.c_PYMTPRT_PY_STM_NO = c_PYMTPRT_PY_STM_NO;
    }

    public String getC_PAYACC_NO2() {
    	return c_PAYACC_NO2;
    }

    public void setC_PAYACC_NO2(String c_PAYACC_NO2) {
    	this.c_PAYACC_NO2 = c_PAYACC_NO2;
    }

    public String getC_PYMT_PARTY_DEPBNK_BIC_CODE() {
    	return c_PYMT_PARTY_DEPBNK_BIC_CODE;
    }

    public void setC_PYMT_PARTY_DEPBNK_BIC_CODE(String c_PYMT_PARTY_DEPBNK_BIC_CODE) {
    	this.c_PYMT_PARTY_DEPBNK_BIC_CODE = c_PYMT_PARTY_DEPBNK_BIC_CODE;
    }

    public String getC_IN_DEPT_ACCT_NAME() {
    	return c_IN_DEPT_ACCT_NAME;
    }

    public void setC_IN_DEPT_ACCT_NAME(String c_IN_DEPT_ACCT_NAME) {
    	this.c_IN_DEPT_ACCT_NAME = c_IN_DEPT_ACCT_NAME;
    }

    public String getC_IN_ACNT_BANK_PSN() {
    	return c_IN_ACNT_BANK_PSN;
    }

    public void setC_IN_ACNT_BANK_PSN(String c_IN_ACNT_BANK_PSN) {
    	this.c_IN_ACNT_BANK_PSN = c_IN_ACNT_BANK_PSN;
    }

    public String getC_IN_ACNT_BANK_CODE() {
    	return c_IN_ACNT_BANK_CODE;
    }

    public void setC_IN_ACNT_BANK_CODE(String c_IN_ACNT_BANK_CODE) {
    	this.c_IN_ACNT_BANK_CODE = c_IN_ACNT_BANK_CODE;
    }

    public String getC_RECV_PARTY_DEPBNK_BIC_CODE() {
    	return c_RECV_PARTY_DEPBNK_BIC_CODE;
    }

    public void setC_RECV_PARTY_DEPBNK_BIC_CODE(String c_RECV_PARTY_DEPBNK_BIC_CODE) {
    	this.c_RECV_PARTY_DEPBNK_BIC_CODE = c_RECV_PARTY_DEPBNK_BIC_CODE;
    }

    public String getC_REMARK() {
    	return c_REMARK;
    }

    public void setC_REMARK(String c_REMARK) {
    	this.c_REMARK = c_REMARK;
    }

    public String getC_VOUCHER_DESC() {
    	return c_VOUCHER_DESC;
    }

    public void setC_VOUCHER_DESC(String c_VOUCHER_DESC) {
    	this.c_VOUCHER_DESC = c_VOUCHER_DESC;
    }

    public String getC_SEQ_NO() {
    	return c_SEQ_NO;
    }

    public void setC_SEQ_NO(String c_SEQ_NO) {
    	this.c_SEQ_NO = c_SEQ_NO;
    }

    public String getC_TRADE_NO() {
    	return c_TRADE_NO;
    }

    public void setC_TRADE_NO(String c_TRADE_NO) {
    	this.c_TRADE_NO = c_TRADE_NO;
    }

    public String getC_OUT_ACNT_CUR() {
    	return c_OUT_ACNT_CUR;
    }

    public void setC_OUT_ACNT_CUR(String c_OUT_ACNT_CUR) {
    	this.c_OUT_ACNT_CUR = c_OUT_ACNT_CUR;
    }

    public String getC_IN_ACNT_CUR() {
    	return c_IN_ACNT_CUR;
    }

    public void setC_IN_ACNT_CUR(String c_IN_ACNT_CUR) {
    	this.c_IN_ACNT_CUR = c_IN_ACNT_CUR;
    }

    /**
     * Returns the whole picture content as one String held in memory, so large images make each
     * instance large when copied or serialized.
     */
    public String getC_PIC_CLOB() {
    	return c_PIC_CLOB;
    }

    /**
     * Stores the full string without size limit or truncation.
     */
    public void setC_PIC_CLOB(String c_PIC_CLOB) {
    	this.c_PIC_CLOB = c_PIC_CLOB;
    }

    public String getC_PIC_NAME() {
    	return c_PIC_NAME;
    }

    public void setC_PIC_NAME(String c_PIC_NAME) {
    	this.c_PIC_NAME = c_PIC_NAME;
    }

    /**
     * Holds a deposit start date or, per its declaration, a business number, so readers must know
     * from context which one a record carries.
     */
    public String getC_DEPOSI_BEGIN_DATE() {
    	return c_DEPOSI_BEGIN_DATE;
    }

    public void setC_DEPOSI_BEGIN_DATE(String c_DEPOSI_BEGIN_DATE) {
    	this.c_DEPOSI_BEGIN_DATE = c_DEPOSI_BEGIN_DATE;
    }

    public String getC_DEPOSI_END_DATE() {
    	return c_DEPOSI_END_DATE;
    }

    public void setC_DEPOSI_END_DATE(String c_DEPOSI_END_DATE) {
    	this.c_DEPOSI_END_DATE = c_DEPOSI_END_DATE;
    }

    public String getC_DEPOSI_LIMIT() {
    	return c_DEPOSI_LIMIT;
    }

    public void setC_DEPOSI_LIMIT(String c_DEPOSI_LIMIT) {
    	this.c_DEPOSI_LIMIT = c_DEPOSI_LIMIT;
    }

    public String getC_RATE_TYPE() {
    	return c_RATE_TYPE;
    }

    public void setC_RATE_TYPE(String c_RATE_TYPE) {
    	this.c_RATE_TYPE = c_RATE_TYPE;
    }

    public String getC_DEPOSI_ID() {
    	return c_DEPOSI_ID;
    }

    public void setC_DEPOSI_ID(String c_DEPOSI_ID) {
    	this.c_DEPOSI_ID = c_DEPOSI_ID;
    }

    /**
     * Despite the name, this holds the deposit amount as text; the limit value and its unit live
     * in c_DEPOSI_LIMIT and c_DEPOSI_LIMIT_DAY.
     */
    public String getC_DEPOSI_LIMIT_NUM() {
    	return c_DEPOSI_LIMIT_NUM;
    }

    public void setC_DEPOSI_LIMIT_NUM(String c_DEPOSI_LIMIT_NUM) {
    	this.c_DEPOSI_LIMIT_NUM = c_DEPOSI_LIMIT_NUM;
    }

    public String getC_DEPOSI_LIMIT_DAY() {
    	return c_DEPOSI_LIMIT_DAY;
    }

    public void setC_DEPOSI_LIMIT_DAY(String c_DEPOSI_LIMIT_DAY) {
    	this.c_DEPOSI_LIMIT_DAY = c_DEPOSI_LIMIT_DAY;
    }

    /**
     * The rate is text, so "3.5" and "0.035" are both accepted, and the class cannot tell a
     * percentage from a fraction.
     */
    public String getC_INTEREST_RATE() {
    	return c_INTEREST_RATE;
    }

    public void setC_INTEREST_RATE(String c_INTEREST_RATE) {
    	this.c_INTEREST_RATE = c_INTEREST_RATE;
    }

    public String getC_LIST_PLC_CODE() {
    	return c_LIST_PLC_CODE;
    }

    public void setC_LIST_PLC_CODE(String c_LIST_PLC_CODE) {
    	this.c_LIST_PLC_CODE = c_LIST_PLC_CODE;
    }

    /**
     * Kept apart from d_PAY; the two trade dates are not synchronized by any code here.
     */
    public String getC_TXN_DT() {
    	return c_TXN_DT;
    }

    public void setC_TXN_DT(String c_TXN_DT) {
    	this.c_TXN_DT = c_TXN_DT;
    }

    public String getC_DLV_DT() {
    	return c_DLV_DT;
    }

    public void setC_DLV_DT(String c_DLV_DT) {
    	this.c_DLV_DT = c_DLV_DT;
    }

    public String getC_DLV_TP_CODE() {
    	return c_DLV_TP_CODE;
    }

    public void setC_DLV_TP_CODE(String c_DLV_TP_CODE) {
    	this.c_DLV_TP_CODE = c_DLV_TP_CODE;
    }

    public String getC_GRP_TXN_ID() {
    	return c_GRP_TXN_ID;
    }

    public void setC_GRP_TXN_ID(String c_GRP_TXN_ID) {
    	this.c_GRP_TXN_ID = c_GRP_TXN_ID;
    }

    public String getC_FRGNEXG_TXN_DEPT_NM() {
    	return c_FRGNEXG_TXN_DEPT_NM;
    }

    public void setC_FRGNEXG_TXN_DEPT_NM(String c_FRGNEXG_TXN_DEPT_NM) {
    	this.c_FRGNEXG_TXN_DEPT_NM = c_FRGNEXG_TXN_DEPT_NM;
    }

    public String getC_TRGT_CCYCD() {
    	return c_TRGT_CCYCD;
    }

    public void setC_TRGT_CCYCD(String c_TRGT_CCYCD) {
    	this.c_TRGT_CCYCD = c_TRGT_CCYCD;
    }

    /**
     * Although labelled as trade time, this is a free string like the date fields, with no time
     * zone or format applied.
     */
    public String getC_VAL_DT() {
    	return c_VAL_DT;
    }

    public void setC_VAL_DT(String c_VAL_DT) {
    	this.c_VAL_DT = c_VAL_DT;
    }

    public String getC_ZD_TA_PRVS_ACC_NO() {
    	return c_ZD_TA_PRVS_ACC_NO;
    }

    public void setC_ZD_TA_PRVS_ACC_NO(String c_ZD_TA_PRVS_ACC_NO) {
    	this.c_ZD_TA_PRVS_ACC_NO = c_ZD_TA_PRVS_ACC_NO;
    }

    public String getC_PYMT_USE_DSC() {
    	return c_PYMT_USE_DSC;
    }

    public void setC_PYMT_USE_DSC(String c_PYMT_USE_DSC) {
    	this.c_PYMT_USE_DSC = c_PYMT_USE_DSC;
    }

    /**
     * The received amount is a String like n_MONEY, and the two are never reconciled or summed
     * here.
     */
    public String getN_RCV_AMT() {
    	return n_RCV_AMT;
    }

    public void setN_RCV_AMT(String n_RCV_AMT) {
    	this.n_RCV_AMT = n_RCV_AMT;
    }

    /**
     * The exchange rate is stored as text; any multiplication with n_RCV_AMT happens elsewhere,
     * after conversion to a number.
     */
    public String getN_EXG_RATE() {
    	return n_EXG_RATE;
    }

    public void setN_EXG_RATE(String n_EXG_RATE) {
    	this.n_EXG_RATE = n_EXG_RATE;
    }

    public String getC_PY_DT() {
    	return c_PY_DT;
    }

    public void setC_PY_DT(String c_PY_DT) {
    	this.c_PY_DT = c_PY_DT;
    }

    public String getC_TOACCT_TM() {
    	return c_TOACCT_TM;
    }

    public void setC_TOACCT_TM(String c_TOACCT_TM) {
    	this.c_TOACCT_TM = c_TOACCT_TM;
    }

    /**
     * The fee period's start and end are separate strings with no ordering check between them.
     */
    public String getC_FEE_PRD_BEG_DT() {
    	return c_FEE_PRD_BEG_DT;
    }

    public void setC_FEE_PRD_BEG_DT(String c_FEE_PRD_BEG_DT) {
    	this.c_FEE_PRD_BEG_DT = c_FEE_PRD_BEG_DT;
    }

    public String getC_FEE_PRD_END_DT() {
    	return c_FEE_PRD_END_DT;
    }

    public void setC_FEE_PRD_END_DT(String c_FEE_PRD_END_DT) {
    	this.c_FEE_PRD_END_DT = c_FEE_PRD_END_DT;
    }

    public String getC_TRADE_SEAT_CODE() {
    	return c_TRADE_SEAT_CODE;
    }

    public void setC_TRADE_SEAT_CODE(String c_TRADE_SEAT_CODE) {
    	this.c_TRADE_SEAT_CODE = c_TRADE_SEAT_CODE;
    }

    public String getC_IN_ACNT_ADDR() {
    	return c_IN_ACNT_ADDR;
    }

    public void setC_IN_ACNT_ADDR(String c_IN_ACNT_ADDR) {
    	this.c_IN_ACNT_ADDR = c_IN_ACNT_ADDR;
    }

    /**
     * Holds the security code; the name field c_BOND_NAME is set separately and is not looked up
     * from the code.
     */
    public String getC_BOND_CODE() {
    	return c_BOND_CODE;
    }

    public void setC_BOND_CODE(String c_BOND_CODE) {
    	this.c_BOND_CODE = c_BOND_CODE;
    }

    public String getC_BOND_NAME() {
    	return c_BOND_NAME;
    }

    /**
     * The last setter, like every other one, replaces the field reference with the argument and
     * returns nothing, so chained calls are not possible.
     */
    public void setC_BOND_NAME(String c_BOND_NAME) {
    	this.c_BOND_NAME = c_BOND_NAME;
    }

}
