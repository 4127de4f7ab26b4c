/*
 * Carries one fund-opening record between the DAO and FundBeginService. It holds trade numbers and
 * types, with a separate cancellation pair, along with manager and investor contacts,
 * clearing-bank names and codes, three amounts, business dates, fax send states, a file path and a
 * link code. It has no logic, only fields with getters and setters. FundBeginService casts each
 * query row to this type. It reads the path, link code and inherited audit state to label the path
 * column, and reads the path again to find fax files to delete.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Audit state comes from the AuditableParamPojo parent: FundBeginService labels state 0 as
 * duplicate data and state 1 with a blank description.
 */
public class FundBegin extends AuditableParamPojo
{
	/**
	 * Kept at 1L so Java serialization treats instances as the same class version after fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;
	
	/**交易类型*/
	private String c_DV_TRD_TYPE;
	
	/**交易编号*/
	private String c_TRADE_NO;
	
	/**交易类型*/
	private String c_DV_TRD_TYPE_CANC;
	
	/**交易编号*/
	private String c_TRADE_NO_CANC;
	
	/**基金管理人名称*/
	private String c_Fund_Manger;
	
	/**联系人*/
	private String c_LinkMan;
	
	/**联系电话*/
	private String c_Link_Tel;
	
	/**传真*/
	private String c_Link_Fax;
	
	/**投资者*/
	private String c_Invester;
	
	/**基金公司账号*/
	private String c_AccountNo;
	
	/**交易账号*/
	private String c_TradeNo;
	
	/**经办方类型*/
	private String c_PAR_TYPE;
	
	/**经办方编号*/
	private String c_PAR_NO;
	
	/**清算行名称*/
	private String c_FUND_NAME;
	
	/**清算行行号*/
	private String c_FUND_CODE;
	
	/**其他费用归属清算行名称*/
	private String c_FUND_NAME_OTE;
	
	/**其他费用归属清算行行号*/
	private String c_FUND_CODE_OTE;
	
	/**开基金额*/
	private BigDecimal n_KJD = BigDecimal.ZERO;
	
	/**净申购金额*/
	private BigDecimal n_MONEY = BigDecimal.ZERO;
	
	/**申购份额*/
	private BigDecimal n_AMOUNT = BigDecimal.ZERO;
	
	/**分红方式*/
	private String c_DV_SHARE_TYPE;
	
	/**是否折算其他费用*/
	private String c_DV_FEE_TYPE;
	
	/**是否开户失败转交易*/
	private String c_DV_FAIL;
	
	/**经办人名称*/
	private String c_OPER_NAME;
	
	/**经办方类型*/
	private String c_OPER_PAR_TYPE;
	
	/**经办方编号*/
	private String c_OPER_PAR_NO;
	
	/**经办人电话*/
	private String c_OPER_PAR_TEL;
	
	/**经办人传真*/
	private String c_OPER_PAR_FAX;
	
	/**业务截止日*/
	private Date d_OPER_TERM;
	
	/**业务日期*/
	private Date d_TRADE;
	
	/**指令发送状态*/
	private String c_DV_ORD_STATE;
	
	/**给银行传真的发送结果*/
	private String c_DV_ORD_FAX_BANK;
	
	/**给基金公司传真的发送结果*/
	private String c_DV_ORD_FAX_FUND;
	
	/**文件路径*/
	private String c_PATH;
	
	/**关联pojo的主键*/
	private String c_ASUNIT_CODE;
	
	/**投资类别*/
	private String c_DV_INVEST_CLS;
	
	/**组合号*/
	private String c_PORT_CODE;

	/**银行传真号*/
	private String c_FAX_NO_BANK;
	
	/**管理人传真号*/
	private String c_FAX_NO_FUND;

	/**
	 * FundBeginService treats null here, for a row with a non-blank path, as having no matching
	 * off-exchange instruction.
	 */
	public String getC_ASUNIT_CODE() {
		return c_ASUNIT_CODE;
	}

	/**
	 * Setting null sends the row to the no-match description instead of the audit-state check.
	 */
	public void setC_ASUNIT_CODE(String c_ASUNIT_CODE) {
		this.c_ASUNIT_CODE = c_ASUNIT_CODE;
	}

	/**
	 * FundBeginService uses this value as the key of its description map, so rows sharing a path
	 * share the description of the first such row.
	 */
	public String getC_PATH() {
		return c_PATH;
	}

	/**
	 * FundBeginService overwrites a null or blank path with a single space before display, so a
	 * read after a query can return " " rather than null.
	 */
	public void setC_PATH(String c_PATH) {
		this.c_PATH = c_PATH;
	}

	public String getC_DV_TRD_TYPE() {
		return c_DV_TRD_TYPE;
	}

	public void setC_DV_TRD_TYPE(String c_DV_TRD_TYPE) {
		this.c_DV_TRD_TYPE = c_DV_TRD_TYPE;
	}

	public String getC_TRADE_NO() {
		return c_TRADE_NO;
	}

	public void setC_TRADE_NO(String c_TRADE_NO) {
		this.c_TRADE_NO = c_TRADE_NO;
	}

	/**
	 * Cancellation counterpart of c_DV_TRD_TYPE; the two are separate fields and setting one never
	 * changes the other.
	 */
	public String getC_DV_TRD_TYPE_CANC() {
		return c_DV_TRD_TYPE_CANC;
	}

	public void setC_DV_TRD_TYPE_CANC(String c_DV_TRD_TYPE_CANC) {
		this.c_DV_TRD_TYPE_CANC = c_DV_TRD_TYPE_CANC;
	}

	public String getC_TRADE_NO_CANC() {
		return c_TRADE_NO_CANC;
	}

	public void setC_TRADE_NO_CANC(String c_TRADE_NO_CANC) {
		this.c_TRADE_NO_CANC = c_TRADE_NO_CANC;
	}

	public String getC_Fund_Manger() {
		return c_Fund_Manger;
	}

	public void setC_Fund_Manger(String c_Fund_Manger) {
		this.c_Fund_Manger = c_Fund_Manger;
	}

	public String getC_LinkMan() {
		return c_LinkMan;
	}

	public void setC_LinkMan(String c_LinkMan) {
		this.c_LinkMan = c_LinkMan;
	}

	public String getC_Link_Tel() {
		return c_Link_Tel;
	}

	public void setC_Link_Tel(String c_Link_Tel) {
		this.c_Link_Tel = c_Link_Tel;
	}

	public String getC_Link_Fax() {
		return c_Link_Fax;
	}

	public void setC_Link_Fax(String c_Link_Fax) {
		this.c_Link_Fax = c_Link_Fax;
	}

	public String getC_Invester() {
		return c_Invester;
	}

	public void setC_Invester(String c_Invester) {
		this.c_Invester = c_Invester;
	}

	public String getC_AccountNo() {
		return c_AccountNo;
	}

	public void setC_AccountNo(String c_AccountNo) {
		this.c_AccountNo = c_AccountNo;
	}

	/**
	 * c_TradeNo is a different field from c_TRADE_NO; they differ only in case and underscore, so
	 * pick the accessor pair with care.
	 */
	public String getC_TradeNo() {
		return c_TradeNo;
	}

	public void setC_TradeNo(String c_TradeNo) {
		this.c_TradeNo = c_TradeNo;
	}

	public String getC_PAR_TYPE() {
		return c_PAR_TYPE;
	}

	public void setC_PAR_TYPE(String c_PAR_TYPE) {
		this.c_PAR_TYPE = c_PAR_TYPE;
	}

	public String getC_PAR_NO() {
		return c_PAR_NO;
	}

	public void setC_PAR_NO(String c_PAR_NO) {
		this.c_PAR_NO = c_PAR_NO;
	}

	public String getC_FUND_NAME() {
		return c_FUND_NAME;
	}

	public void setC_FUND_NAME(String c_FUND_NAME) {
		this.c_FUND_NAME = c_FUND_NAME;
	}

	public String getC_FUND_CODE() {
		return c_FUND_CODE;
	}

	public void setC_FUND_CODE(String c_FUND_CODE) {
		this.c_FUND_CODE = c_FUND_CODE;
	}

	public String getC_FUND_NAME_OTE() {
		return c_FUND_NAME_OTE;
	}

	public void setC_FUND_NAME_OTE(String c_FUND_NAME_OTE) {
		this.c_FUND_NAME_OTE = c_FUND_NAME_OTE;
	}

	public String getC_FUND_CODE_OTE() {
		return c_FUND_CODE_OTE;
	}

	public void setC_FUND_CODE_OTE(String c_FUND_CODE_OTE) {
		this.c_FUND_CODE_OTE = c_FUND_CODE_OTE;
	}

	/**
	 * Starts as BigDecimal.ZERO, so a fresh object returns zero, not null; the setter accepts
	 * null, after which this returns null.
	 */
	public BigDecimal getN_KJD() {
		return n_KJD;
	}

	public void setN_KJD(BigDecimal n_KJD) {
		this.n_KJD = n_KJD;
	}

	/**
	 * Same zero default as n_KJD; its setter sits after the n_AMOUNT accessors.
	 */
	public BigDecimal getN_MONEY() {
		return n_MONEY;
	}

	public BigDecimal getN_AMOUNT() {
		return n_AMOUNT;
	}

	public void setN_AMOUNT(BigDecimal n_AMOUNT) {
		this.n_AMOUNT = n_AMOUNT;
	}

	public void setN_MONEY(BigDecimal n_MONEY) {
		this.n_MONEY = n_MONEY;
	}

	public String getC_DV_SHARE_TYPE() {
		return c_DV_SHARE_TYPE;
	}

	public void setC_DV_SHARE_TYPE(String c_DV_SHARE_TYPE) {
		this.c_DV_SHARE_TYPE = c_DV_SHARE_TYPE;
	}

	public String getC_DV_FEE_TYPE() {
		return c_DV_FEE_TYPE;
	}

	public void setC_DV_FEE_TYPE(String c_DV_FEE_TYPE) {
		this.c_DV_FEE_TYPE = c_DV_FEE_TYPE;
	}

	public String getC_DV_FAIL() {
		return c_DV_FAIL;
	}

	public void setC_DV_FAIL(String c_DV_FAIL) {
		this.c_DV_FAIL = c_DV_FAIL;
	}

	public String getC_OPER_NAME() {
		return c_OPER_NAME;
	}

	public void setC_OPER_NAME(String c_OPER_NAME) {
		this.c_OPER_NAME = c_OPER_NAME;
	}

	public String getC_OPER_PAR_TYPE() {
		return c_OPER_PAR_TYPE;
	}

	public void setC_OPER_PAR_TYPE(String c_OPER_PAR_TYPE) {
		this.c_OPER_PAR_TYPE = c_OPER_PAR_TYPE;
	}

	public String getC_OPER_PAR_NO() {
		return c_OPER_PAR_NO;
	}

	public void setC_OPER_PAR_NO(String c_OPER_PAR_NO) {
		this.c_OPER_PAR_NO = c_OPER_PAR_NO;
	}

	public String getC_OPER_PAR_TEL() {
		return c_OPER_PAR_TEL;
	}

	public void setC_OPER_PAR_TEL(String c_OPER_PAR_TEL) {
		this.c_OPER_PAR_TEL = c_OPER_PAR_TEL;
	}

	public String getC_OPER_PAR_FAX() {
		return c_OPER_PAR_FAX;
	}

	public void setC_OPER_PAR_FAX(String c_OPER_PAR_FAX) {
		this.c_OPER_PAR_FAX = c_OPER_PAR_FAX;
	}

	/**
	 * The stored Date object is returned as is, so a caller that changes it changes this record
	 * too.
	 */
	public Date getD_OPER_TERM() {
		return d_OPER_TERM;
	}

	public void setD_OPER_TERM(Date d_OPER_TERM) {
		this.d_OPER_TERM = d_OPER_TERM;
	}

	public Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public String getC_DV_ORD_STATE() {
		return c_DV_ORD_STATE;
	}

	public void setC_DV_ORD_STATE(String c_DV_ORD_STATE) {
		this.c_DV_ORD_STATE = c_DV_ORD_STATE;
	}

	/**
	 * FundBeginService's paged query sets this to "ZL_YCZ" through the column c_dv_ord_fax_bank,
	 * not through the setter. It does so when the linked bank-fax result reports status "1" with
	 * send state "ZL_WCZ" or "SENDING".
	 */
	public String getC_DV_ORD_FAX_BANK() {
		return c_DV_ORD_FAX_BANK;
	}

	public void setC_DV_ORD_FAX_BANK(String c_DV_ORD_FAX_BANK) {
		this.c_DV_ORD_FAX_BANK = c_DV_ORD_FAX_BANK;
	}

	/**
	 * Fund-manager counterpart of the bank fax state, written through the column
	 * c_dv_ord_fax_fund.
	 */
	public String getC_DV_ORD_FAX_FUND() {
		return c_DV_ORD_FAX_FUND;
	}

	public String getC_DV_INVEST_CLS() {
		return c_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
		this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
	}

	public void setC_DV_ORD_FAX_FUND(String c_DV_ORD_FAX_FUND) {
		this.c_DV_ORD_FAX_FUND = c_DV_ORD_FAX_FUND;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_FAX_NO_BANK() {
		return c_FAX_NO_BANK;
	}

	public void setC_FAX_NO_BANK(String c_FAX_NO_BANK) {
		this.c_FAX_NO_BANK = c_FAX_NO_BANK;
	}

	public String getC_FAX_NO_FUND() {
		return c_FAX_NO_FUND;
	}

	public void setC_FAX_NO_FUND(String c_FAX_NO_FUND) {
		this.c_FAX_NO_FUND = c_FAX_NO_FUND;
	}
}
