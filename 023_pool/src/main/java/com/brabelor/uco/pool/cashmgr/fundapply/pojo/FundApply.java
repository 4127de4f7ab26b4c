/*
 * Holds one fund application record as a mutable bean, with a getter and a setter for each field,
 * on top of the auditable parameter fields inherited from AuditableParamPojo. Most text fields
 * start as empty strings, n_MONEY starts at zero and n_WAY at 0. The Date fields, n_MONEY_FACE and
 * n_MONEY_EXE start as null, so these are the only fields a reader must check for null on a fresh
 * object. Setters store whatever they receive without checks, so passing null replaces any
 * default.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Has no logic of its own: every member is a field or a one-line accessor over a field.
 */
public class FundApply extends AuditableParamPojo{
	
	/**
	 * Fixed at 1 so that serialized instances stay compatible across builds that leave the fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String c_PORT_CODE = "";//组合代码
	private String c_ORG_CODE = ""; //份额级别代码
	/**
	 * Null until set, because the Date fields have no default. Check d_BEGIN and d_END for null
	 * before using them as a validity range.
	 */
	private Date d_BEGIN;//生效起始日期
	private Date d_END;//生效结束日期 
	private String c_DC_CODE = "";//业务代码
	/**
	 * A primitive int, so an unset way reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int n_WAY;//生效方式
	private String c_DT_CODE = "";//业务类型
	private String c_SEC_CODE_TRG = "";//站内证券代码
	private String c_FEE_CODE_TRG = "";//费用代码 
	private String c_DV_YC = "";//赎旧买新标识 
	private String c_EXAM_LINE = "";//估值方法
	/**
	 * Defaults to BigDecimal.ZERO, so arithmetic on a fresh object works. n_MONEY_FACE and
	 * n_MONEY_EXE have no such default and start as null.
	 */
	private BigDecimal n_MONEY = BigDecimal.ZERO;//申报金额
	private String c_CA_CODE = "";//本方开户网点
	private String c_OPEN_ADDR = "";//本方开户银行
	private String c_OPEN_ACC_NO = "";//本方银行账户
	private String c_OPEN_ADDR_I = "";//对方开户银行
	private String c_OPEN_ACC_NO_I = "";//对方银行账户
	private String c_DATA_IDF = "";// 识别码
	private String c_CFG_CODE = "";// 备付金配置代码
	private Date d_DATE;//申报日期
	private BigDecimal n_MONEY_FACE;//可用份额
	private String c_DV_AP_STATE = "";//审核状态
	private String c_DESC = "";//调整原因
	/**
	 * Held as text rather than as a Date like d_BEGIN and d_END, so any date parsing is left to
	 * the code that reads it.
	 */
	private String c_DV_VAR_DUR = "";//调整日期
	/**
	 * Held as a String despite the numeric prefix, so it must be converted before any rate
	 * arithmetic. Its empty default does not parse as a number.
	 */
	private String n_RATE = "";//估值汇率
	/**
	 * Has no label of its own; like the other text fields it starts as an empty string.
	 */
	private String c_DV_TRADE = "";
	private BigDecimal n_MONEY_EXE;//成交金额
	
	
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	
	
	public String getC_DV_AP_STATE() {
		return c_DV_AP_STATE;
	}
	public void setC_DV_AP_STATE(String c_DV_AP_STATE) {
		this.c_DV_AP_STATE = c_DV_AP_STATE;
	}
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}
	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}
	public int getN_WAY() {
		return n_WAY;
	}
	public void setN_WAY(int n_WAY) {
		this.n_WAY = n_WAY;
	}
	public String getC_DT_CODE() {
		return c_DT_CODE;
	}
	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}
	public String getC_SEC_CODE_TRG() {
		return c_SEC_CODE_TRG;
	}
	public void setC_SEC_CODE_TRG(String c_SEC_CODE_TRG) {
		this.c_SEC_CODE_TRG = c_SEC_CODE_TRG;
	}
	public String getC_FEE_CODE_TRG() {
		return c_FEE_CODE_TRG;
	}
	public void setC_FEE_CODE_TRG(String c_FEE_CODE_TRG) {
		this.c_FEE_CODE_TRG = c_FEE_CODE_TRG;
	}
	public String getC_DV_YC() {
		return c_DV_YC;
	}
	public void setC_DV_YC(String c_DV_YC) {
		this.c_DV_YC = c_DV_YC;
	}
	public String getC_EXAM_LINE() {
		return c_EXAM_LINE;
	}
	public void setC_EXAM_LINE(String c_EXAM_LINE) {
		this.c_EXAM_LINE = c_EXAM_LINE;
	}
	public String getC_CA_CODE() {
		return c_CA_CODE;
	}
	public void setC_CA_CODE(String c_CA_CODE) {
		this.c_CA_CODE = c_CA_CODE;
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
	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}
	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}
	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}
	public void setC_CFG_CODE(String c_CFG_CODE) {
		this.c_CFG_CODE = c_CFG_CODE;
	}
	public Date getD_BEGIN() {
		return d_BEGIN;
	}
	public void setD_BEGIN(Date d_BEGIN) {
		this.d_BEGIN = d_BEGIN;
	}
	public Date getD_END() {
		return d_END;
	}
	public void setD_END(Date d_END) {
		this.d_END = d_END;
	}
	public Date getD_DATE() {
		return d_DATE;
	}
	public void setD_DATE(Date d_DATE) {
		this.d_DATE = d_DATE;
	}
	public BigDecimal getN_MONEY() {
		return n_MONEY;
	}
	/**
	 * A null argument is stored as is and replaces the zero default.
	 */
	public void setN_MONEY(BigDecimal n_MONEY) {
		this.n_MONEY = n_MONEY;
	}
	public BigDecimal getN_MONEY_FACE() {
		return n_MONEY_FACE;
	}
	public void setN_MONEY_FACE(BigDecimal n_MONEY_FACE) {
		this.n_MONEY_FACE = n_MONEY_FACE;
	}
	public String getC_DV_VAR_DUR() {
		return c_DV_VAR_DUR;
	}
	public void setC_DV_VAR_DUR(String c_DV_VAR_DUR) {
		this.c_DV_VAR_DUR = c_DV_VAR_DUR;
	}
	public String getN_RATE() {
		return n_RATE;
	}
	public void setN_RATE(String n_RATE) {
		this.n_RATE = n_RATE;
	}
	public String getC_DV_TRADE() {
		return c_DV_TRADE;
	}
	public void setC_DV_TRADE(String c_DV_TRADE) {
		this.c_DV_TRADE = c_DV_TRADE;
	}
	public BigDecimal getN_MONEY_EXE() {
		return n_MONEY_EXE;
	}
	public void setN_MONEY_EXE(BigDecimal n_MONEY_EXE) {
		this.n_MONEY_EXE = n_MONEY_EXE;
	}
}
