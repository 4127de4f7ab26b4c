/*
 * Holds one debt clearing trade as a plain bean, extending AuditableParamPojo, with codes, dates,
 * amounts, bank accounts, payment rules and a list of fee records, each exposed through a plain
 * getter and setter with no checks or logic. Most string fields start empty, two start as a single
 * space, amounts start at BigDecimal.ZERO, the first settlement date starts at construction time,
 * and the other dates and the fee list start as null. OneTradeService in this document casts
 * incoming BasePojo items to this type, reads the security code, trade number and portfolio code,
 * and walks the fee list to update, insert or delete fee rows.
 */
package com.brabelor.uco.pool.trade.onetrade.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 债权清算表
 */
public class OneTrade extends AuditableParamPojo {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Empty-string defaults mean these getters return "" rather than null for a new object, until
	 * a setter is given null.
	 */
	private String c_PORT_CODE="";//组合代码

	private String c_SEC_CODE="";//资产代码

	private String c_DT_CODE="";//交易类型

	private String c_DC_CODE="";//交易子类型

	/**
	 * The four java.util.Date fields here have no initializer, so they stay null until set, and
	 * code reading them must handle null.
	 */
	private java.util.Date d_TRADE;//交易日期

	private java.util.Date d_AI_BEGIN;//应计利息开始日期

	private java.util.Date d_AI_END;//应计利息结束日期

	private java.util.Date d_SETT_DUR;//交收日期

	private String c_DV_WD_RULE="";//付息方式(存款付息方式)

	/**
	 * BigDecimal keeps amounts exact in decimal arithmetic; the ZERO default is replaced by
	 * whatever the setter receives, null included.
	 */
	private BigDecimal n_TD_AMOUNT=BigDecimal.ZERO;//交易数量（份额）

	private BigDecimal n_TD_MONEY=BigDecimal.ZERO;//标的本金

	private String c_TD_NO="";//交易单号

	private String c_CA_CODE_SETT="";//交收银行账户

	private String c_CA_CODE_OT="";//期初收益账户

	private String c_DV_RTA="";//本金收益处理方式

	private BigDecimal n_RATE=BigDecimal.ZERO;//年化收益率(%)

	private String c_DV_FREQ="";//付息频率

	private String c_DV_AI_EXPR="";//应计利息规则

	/**
	 * Stored as a double defaulting to 0, so an unset value and an explicit 0 read back the same.
	 */
	private double n_PAY_DAY=0.00 ;//付息日

	private String c_DV_INV_HT="";//投资方向

	/**
	 * Same double-with-zero-default rule as the field above: unset reads as 0.
	 */
	private double n_RULE_PAY=0.00;//还款日

	private String c_ORG_CODE="";//交易机构

	private String c_SEC_VAR_CODE="";//子产品

	/**
	 * Defaults to a single space, unlike most string fields here; a trim-based blank check treats
	 * it as empty, but "".equals(...) does not.
	 */
	private String c_DTA_CODE = " ";//资金同向交易代码

	/**
	 * Also defaults to a single space, so the same trim versus equals difference applies.
	 */
	private String c_DV_INVEST_CLS = " ";// 内部分类

	/**
	 * Unlike the other dates, this one defaults to the moment the object is constructed rather
	 * than null.
	 */
	private Date 	d_SETT_FIRST = new Date();//起息日

	private String c_TASK_NO="";//交易编号

	private String c_OPEN_ADDR="";//开户银行
	
	private String c_OPEN_ACC_NO="";//开户银行账户
	
	private String c_OPEN_ADDR_I="";//本方开户银行
	
	private String c_OPEN_ACC_NO_I="";//本方开户银行账户
	private String c_NS_TMODE = "" ;//后台账户
	/**
	 * Starts at BigDecimal.ZERO like the other amounts.
	 */
	private BigDecimal n_SETT_MONEY_FACT = BigDecimal.ZERO ;//实际交收金额
	private String c_TD_TYPE = "";//成交类型
	private String c_DV_PAY_UN = "";//付息周期单位
	
	private String c_DV_TRADE = "";//交易方式

	
	/**
	 * Setters in this class store the given value as is, with no validation or null check.
	 */
	public String getC_DV_TRADE() {
		return c_DV_TRADE;
	}

	public void setC_DV_TRADE(String c_DV_TRADE) {
		this.c_DV_TRADE = c_DV_TRADE;
	}

	public String getC_DV_PAY_UN() {
		return c_DV_PAY_UN;
	}

	public void setC_DV_PAY_UN(String c_DV_PAY_UN) {
		this.c_DV_PAY_UN = c_DV_PAY_UN;
	}

	public String getC_NS_TMODE() {
		return c_NS_TMODE;
	}

	public void setC_NS_TMODE(String c_NS_TMODE) {
		this.c_NS_TMODE = c_NS_TMODE;
	}

	public BigDecimal getN_SETT_MONEY_FACT() {
		return n_SETT_MONEY_FACT;
	}

	/**
	 * Passing null here replaces the ZERO default, so later arithmetic on the getter's result
	 * would throw NullPointerException.
	 */
	public void setN_SETT_MONEY_FACT(BigDecimal n_SETT_MONEY_FACT) {
		this.n_SETT_MONEY_FACT = n_SETT_MONEY_FACT;
	}

	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}

	public void setC_TD_TYPE(String c_TD_TYPE) {
		this.c_TD_TYPE = c_TD_TYPE;
	}

	public String getC_TASK_NO() {
		return c_TASK_NO;
	}

	public void setC_TASK_NO(String c_TASK_NO) {
		this.c_TASK_NO = c_TASK_NO;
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

	public String getC_DTA_CODE() {
		return c_DTA_CODE;
	}

	public void setC_DTA_CODE(String c_DTA_CODE) {
		this.c_DTA_CODE = c_DTA_CODE;
	}

	public String getC_DV_INVEST_CLS() {
		return c_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
		this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that mutates it changes this object's
	 * value too.
	 */
	public Date getD_SETT_FIRST() {
		return d_SETT_FIRST;
	}

	public void setD_SETT_FIRST(Date d_SETT_FIRST) {
		this.d_SETT_FIRST = d_SETT_FIRST;
	}

	/**
	 * Returns the double as stored; with the default it is 0.0.
	 */
	public double getN_PAY_DAY() {
		return n_PAY_DAY;
	}

	public void setN_PAY_DAY(double n_PAY_DAY) {
		this.n_PAY_DAY = n_PAY_DAY;
	}

	public double getN_RULE_PAY() {
		return n_RULE_PAY;
	}

	public void setN_RULE_PAY(double n_RULE_PAY) {
		this.n_RULE_PAY = n_RULE_PAY;
	}

	public String getC_SEC_VAR_CODE() {
		return c_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
		this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public String getC_DT_CODE() {
		return c_DT_CODE;
	}

	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public java.util.Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(java.util.Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public java.util.Date getD_AI_BEGIN() {
		return d_AI_BEGIN;
	}

	public void setD_AI_BEGIN(java.util.Date d_AI_BEGIN) {
		this.d_AI_BEGIN = d_AI_BEGIN;
	}

	public java.util.Date getD_AI_END() {
		return d_AI_END;
	}

	public void setD_AI_END(java.util.Date d_AI_END) {
		this.d_AI_END = d_AI_END;
	}

	public java.util.Date getD_SETT_DUR() {
		return d_SETT_DUR;
	}

	public void setD_SETT_DUR(java.util.Date d_SETT_DUR) {
		this.d_SETT_DUR = d_SETT_DUR;
	}

	public String getC_DV_WD_RULE() {
		return c_DV_WD_RULE;
	}

	public void setC_DV_WD_RULE(String c_DV_WD_RULE) {
		this.c_DV_WD_RULE = c_DV_WD_RULE;
	}

	public BigDecimal getN_TD_AMOUNT() {
		return n_TD_AMOUNT;
	}

	/**
	 * Accepts null, which overrides the ZERO default.
	 */
	public void setN_TD_AMOUNT(BigDecimal n_TD_AMOUNT) {
		this.n_TD_AMOUNT = n_TD_AMOUNT;
	}

	public BigDecimal getN_TD_MONEY() {
		return n_TD_MONEY;
	}

	/**
	 * Accepts null, which overrides the ZERO default.
	 */
	public void setN_TD_MONEY(BigDecimal n_TD_MONEY) {
		this.n_TD_MONEY = n_TD_MONEY;
	}

	public String getC_TD_NO() {
		return c_TD_NO;
	}

	public void setC_TD_NO(String c_TD_NO) {
		this.c_TD_NO = c_TD_NO;
	}

	public String getC_CA_CODE_SETT() {
		return c_CA_CODE_SETT;
	}

	public void setC_CA_CODE_SETT(String c_CA_CODE_SETT) {
		this.c_CA_CODE_SETT = c_CA_CODE_SETT;
	}

	public String getC_CA_CODE_OT() {
		return c_CA_CODE_OT;
	}

	public void setC_CA_CODE_OT(String c_CA_CODE_OT) {
		this.c_CA_CODE_OT = c_CA_CODE_OT;
	}

	public String getC_DV_RTA() {
		return c_DV_RTA;
	}

	public void setC_DV_RTA(String c_DV_RTA) {
		this.c_DV_RTA = c_DV_RTA;
	}

	public BigDecimal getN_RATE() {
		return n_RATE;
	}

	public void setN_RATE(BigDecimal n_RATE) {
		this.n_RATE = n_RATE;
	}

	public String getC_DV_FREQ() {
		return c_DV_FREQ;
	}

	public void setC_DV_FREQ(String c_DV_FREQ) {
		this.c_DV_FREQ = c_DV_FREQ;
	}

	public String getC_DV_AI_EXPR() {
		return c_DV_AI_EXPR;
	}

	public void setC_DV_AI_EXPR(String c_DV_AI_EXPR) {
		this.c_DV_AI_EXPR = c_DV_AI_EXPR;
	}

	public String getC_DV_INV_HT() {
		return c_DV_INV_HT;
	}

	public void setC_DV_INV_HT(String c_DV_INV_HT) {
		this.c_DV_INV_HT = c_DV_INV_HT;
	}

	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}
	
	/**
	 * Static accessor that always returns the class's serialization id constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	//添加手续费信息
	private List<ZcTradeFee> tradeFee = null;
	
	
	/**
	 * Null until set; OneTradeService.updateById and deleteById check for null and empty before
	 * iterating this list.
	 */
	public List<ZcTradeFee> getTradeFee() {
		return tradeFee;
	}

	/**
	 * Stores the given list reference; the service later iterates it and passes its items to the
	 * fee service.
	 */
	public void setTradeFee(List<ZcTradeFee> tradeFee) {
		this.tradeFee = tradeFee;
	}


}
