package com.brabelor.uco.pool.trade.payinterestplan.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Plain data holder for one interest-plan row. String fields start empty and amount fields start
 * at zero, so an unset value reads as "" or ZERO instead of null. A setter can still store null.
 */
public class PayInterestPlan extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	private String c_PORT_CODE = ""; //组合代码
	private String c_SEC_CODE = ""; //证券代码
	private String c_SEC_VAR_CODE = ""; //杠杆代码
	private String c_TD_NO = ""; //交易编号
	private String c_DC_CODE = ""; //成交编号
	/**
	 * These three dates start null, unlike d_AI_BEGIN and d_PLAN below, which start at the moment
	 * the object is built.
	 */
	private java.util.Date d_AI_END = null; //应计利息结束日期
	private java.util.Date d_SETT_DUR = null; //应计日期
	private java.util.Date d_SETT_FACT = null; //实际交易日期
	/**
	 * Kept as a double, unlike the BigDecimal amounts below, and starts at 1 rather than 0.
	 */
	private double n_WAY = 1;//计息方向

	/**
	 * Amounts are BigDecimal with a ZERO default, so a field never set still reads as zero.
	 */
	private BigDecimal n_INV_BAL = BigDecimal.ZERO; //投资余额
	private BigDecimal n_INV_DEBT = BigDecimal.ZERO; //实际交易数量
	private BigDecimal n_INV_ACCR = BigDecimal.ZERO; //累计利息
	private BigDecimal n_INV_PLAN = BigDecimal.ZERO; //计划累计利息
	private BigDecimal n_INV_FACE = BigDecimal.ZERO; //本金
	private BigDecimal n_INV_LAST = BigDecimal.ZERO; //本轮利息
	private BigDecimal n_RATE = BigDecimal.ZERO; //现行利率

	private String c_DATA_IDF = "Z";//数据标识 默认Z
	private String c_CFG_CODE = "";//配置代码
	private Date d_DATE = null;//日期
	private String c_DESC = ""; //备注
	private String c_DV_EN_TYPE = "";//交易方向
	/**
	 * Defaults to the construction time, so an unset begin date reads as the moment of creation.
	 */
	private Date d_AI_BEGIN = new Date();//应计利息开始
	/**
	 * Same construction-time default as d_AI_BEGIN; an explicit null from the setter replaces it.
	 */
	private Date d_PLAN = new Date();
	private BigDecimal n_INS_DAYS = BigDecimal.ZERO;//计息天数
	private String c_ORG_CODE = "";//原始交易编号

	/**
	 * 组合代码
	 * @return the c_PORT_CODE
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	/**
	 * @param c_PORT_CODE the c_PORT_CODE to set
	 */
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	/**
	 * 证券代码
	 * @return the c_SEC_CODE
	 */
	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}
	/**
	 * @param c_SEC_CODE the c_SEC_CODE to set
	 */
	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}
	/**
	 * 杠杆编号
	 * @return the c_SEC_VAR_CODE
	 */
	public String getC_SEC_VAR_CODE() {
		return c_SEC_VAR_CODE;
	}
	/**
	 * @param c_SEC_VAR_CODE the c_SEC_VAR_CODE to set
	 */
	public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
		this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
	}
	/**
	 * 交易编号
	 * @return the c_TD_NO
	 */
	public String getC_TD_NO() {
		return c_TD_NO;
	}
	/**
	 * @param c_TD_NO the c_TD_NO to set
	 */
	public void setC_TD_NO(String c_TD_NO) {
		this.c_TD_NO = c_TD_NO;
	}
	/**
	 * 成交编号
	 * @return the c_DC_CODE
	 */
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	/**
	 * @param c_DC_CODE the c_DC_CODE to set
	 */
	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}
	/**
	 * 应计利息结束日期
	 * @return the d_AI_END
	 */
	public Date getD_AI_END() {
		// Returns the stored Date object itself, so a caller that changes it changes this plan
		// too. The other Date getters behave the same way.
		return d_AI_END;
	}
	/**
	 * @param d_AI_END the d_AI_END to set
	 */
	public void setD_AI_END(Date d_AI_END) {
		this.d_AI_END = d_AI_END;
	}
	/**
	 * 应计日期
	 * @return the d_SETT_DUR
	 */
	public Date getD_SETT_DUR() {
		return d_SETT_DUR;
	}
	/**
	 * @param d_SETT_DUR the d_SETT_DUR to set
	 */
	public void setD_SETT_DUR(Date d_SETT_DUR) {
		this.d_SETT_DUR = d_SETT_DUR;
	}
	/**
	 * 实际交易日期
	 * @return the d_SETT_FACT
	 */
	public Date getD_SETT_FACT() {
		return d_SETT_FACT;
	}
	/**
	 * @param d_SETT_FACT the d_SETT_FACT to set
	 */
	public void setD_SETT_FACT(Date d_SETT_FACT) {
		this.d_SETT_FACT = d_SETT_FACT;
	}
	/**
	 * 投资余额
	 * @return the n_INV_BAL
	 */
	public BigDecimal getN_INV_BAL() {
		return n_INV_BAL;
	}
	/**
	 * @param n_INV_BAL the n_INV_BAL to set
	 */
	public void setN_INV_BAL(BigDecimal n_INV_BAL) {
		// Stores the given reference as is; passing null drops the ZERO default.
		this.n_INV_BAL = n_INV_BAL;
	}
	/**
	 * 累计利息
	 * @return the n_INV_ACCR
	 */
	public BigDecimal getN_INV_ACCR() {
		return n_INV_ACCR;
	}
	/**
	 * @param n_INV_ACCR the n_INV_ACCR to set
	 */
	public void setN_INV_ACCR(BigDecimal n_INV_ACCR) {
		this.n_INV_ACCR = n_INV_ACCR;
	}
	/**
	 * 计划累计利息
	 * @return the n_INV_PLAN
	 */
	public BigDecimal getN_INV_PLAN() {
		return n_INV_PLAN;
	}
	/**
	 * @param n_INV_PLAN the n_INV_PLAN to set
	 */
	public void setN_INV_PLAN(BigDecimal n_INV_PLAN) {
		this.n_INV_PLAN = n_INV_PLAN;
	}
	/**
	 * 本金
	 * @return the n_INV_FACE
	 */
	public BigDecimal getN_INV_FACE() {
		return n_INV_FACE;
	}
	/**
	 * @param n_INV_FACE the n_INV_FACE to set
	 */
	public void setN_INV_FACE(BigDecimal n_INV_FACE) {
		this.n_INV_FACE = n_INV_FACE;
	}
	/**
	 * 本轮利息
	 * @return the n_INV_LAST
	 */
	public BigDecimal getN_INV_LAST() {
		return n_INV_LAST;
	}
	/**
	 * @param n_INV_LAST the n_INV_LAST to set
	 */
	public void setN_INV_LAST(BigDecimal n_INV_LAST) {
		this.n_INV_LAST = n_INV_LAST;
	}
	/**
	 * 现行利率
	 * @return the n_RATE
	 */
	public BigDecimal getN_RATE() {
		return n_RATE;
	}
	/**
	 * @param n_RATE the n_RATE to set
	 */
	public void setN_RATE(BigDecimal n_RATE) {
		this.n_RATE = n_RATE;
	}
	/**
	 * 数据标识
	 * @return the c_DATA_IDF
	 */
	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}
	/**
	 * @param c_DATA_IDF the c_DATA_IDF to set
	 */
	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}
	/**
	 * 配置代码
	 * @return the c_CFG_CODE
	 */
	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}
	/**
	 * @param c_CFG_CODE the c_CFG_CODE to set
	 */
	public void setC_CFG_CODE(String c_CFG_CODE) {
		this.c_CFG_CODE = c_CFG_CODE;
	}
	/**
	 * 日期
	 * @return the d_DATE
	 */
	public Date getD_DATE() {
		return d_DATE;
	}
	/**
	 * @param d_DATE the d_DATE to set
	 */
	public void setD_DATE(Date d_DATE) {
		this.d_DATE = d_DATE;
	}
	/**
	 * 描述
	 * @return the c_DESC
	 */
	public String getC_DESC() {
		return c_DESC;
	}
	/**
	 * @param c_DESC the c_DESC to set
	 */
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	/**
	 * 交易方向
	 * @return the c_DV_EN_TYPE
	 */
	public String getC_DV_EN_TYPE() {
		return c_DV_EN_TYPE;
	}
	/**
	 * @param c_DV_EN_TYPE the c_DV_EN_TYPE to set
	 */
	public void setC_DV_EN_TYPE(String c_DV_EN_TYPE) {
		this.c_DV_EN_TYPE = c_DV_EN_TYPE;
	}
	/**
	 * 应计利息开始日期
	 * @return the d_AI_BEGIN
	 */
	public Date getD_AI_BEGIN() {
		return d_AI_BEGIN;
	}
	/**
	 * @param d_AI_BEGIN the d_AI_BEGIN to set
	 */
	public void setD_AI_BEGIN(Date d_AI_BEGIN) {
		this.d_AI_BEGIN = d_AI_BEGIN;
	}
	/**
	 * 计息日
	 * @return the d_PLAN
	 */
	public Date getD_PLAN() {
		return d_PLAN;
	}
	/**
	 * @param d_PLAN the d_PLAN to set
	 */
	public void setD_PLAN(Date d_PLAN) {
		this.d_PLAN = d_PLAN;
	}
	/**
	 * 计息天数
	 * @return the n_INS_DAYS
	 */
	public BigDecimal getN_INS_DAYS() {
		return n_INS_DAYS;
	}
	/**
	 * @param n_INS_DAYS the n_INS_DAYS to set
	 */
	public void setN_INS_DAYS(BigDecimal n_INS_DAYS) {
		this.n_INS_DAYS = n_INS_DAYS;
	}
	/**
	 * 原始交易编号
	 * @return the c_ORG_CODE
	 */
	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}
	/**
	 *  @param c_ORG_CODE the c_ORG_CODE to set
	 */
	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}
	/**
	 * @return the n_INV_DEBT
	 */
	public BigDecimal getN_INV_DEBT() {
		return n_INV_DEBT;
	}
	/**
	 * @param n_IVT_DEBT the n_INV_DEBT to set
	 */
	public void setN_INV_DEBT(BigDecimal n_IVT_DEBT) {
		this.n_INV_DEBT = n_IVT_DEBT;
	}
	public double getN_WAY() {
		return n_WAY;
	}
	public void setN_WAY(double n_WAY) {
		this.n_WAY = n_WAY;
	}
	
	
}
