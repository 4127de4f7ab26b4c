/*
 * Holds one trade fee record as String fields with getters and setters: a relation identifier, fee
 * code, fee amount, debit/credit category, a second amount field and the party bearing the fee. No
 * field is parsed or checked here, so amounts stay text exactly as set.
 */
package com.brabelor.uco.pool.trade.zctradeFee.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ZcTradeFee extends BasePojo {
	/**
	 * 业务标识
	 */
	private String c_IDEN_RELA = "";
	/**
	 * 费用代码
	 */
	private String c_FEE_CODE = "";
	/**
	 * 费用金额
	 */
	private String n_FEE_MONEY = "";
	/**
	 * 借贷类别
	 */
	private String c_DC_CODE = "";
	/**
	 * A separate amount field from n_FEE_MONEY; like the others it defaults to an empty string.
	 */
	private String n_FEE_MONEY_D = "";
	/**
	 * 承担方
	 */
	private String c_FEE_PARTY="";
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as "", so each getter returns an empty string rather than null unless a
	 * setter was given null.
	 */
	public String getC_FEE_PARTY() {
		return c_FEE_PARTY;
	}

	public void setC_FEE_PARTY(String c_FEE_PARTY) {
		this.c_FEE_PARTY = c_FEE_PARTY;
	}
	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}
	public void setC_IDEN_RELA(String cIDENRELA) {
		c_IDEN_RELA = cIDENRELA;
	}
	public String getC_FEE_CODE() {
		return c_FEE_CODE;
	}
	public void setC_FEE_CODE(String cFEECODE) {
		c_FEE_CODE = cFEECODE;
	}
	public String getN_FEE_MONEY() {
		return n_FEE_MONEY;
	}
	public void setN_FEE_MONEY(String nFEEMONEY) {
		n_FEE_MONEY = nFEEMONEY;
	}
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}
	public String getN_FEE_MONEY_D() {
		return n_FEE_MONEY_D;
	}
	public void setN_FEE_MONEY_D(String n_FEE_MONEY_D) {
		this.n_FEE_MONEY_D = n_FEE_MONEY_D;
	}
	/**
	 * Static accessor for the constant serialVersionUID, always 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
