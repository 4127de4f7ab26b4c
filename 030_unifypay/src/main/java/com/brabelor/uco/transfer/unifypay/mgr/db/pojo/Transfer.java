/*
 * Holds one transfer row for the framework's auditable-parameter handling, adding the portfolio,
 * payment type, settlement date, instruction state, amount, bank serial number, execution state
 * and remark. Every added value is a String, including the date and the amount, so any parsing or
 * formatting happens outside this class. Each added field name equals a TransferColumnName
 * constant, the form that TransferSqlBuilder.getColumnNameByProperty looks up with valueOf.
 */
package com.brabelor.uco.transfer.unifypay.mgr.db.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class Transfer extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * 投资组合_FK
	 */
	private String c_PORT_CODE;
	/**
	 * 划款方式
	 */
	private String c_PAY_TYPE;
	/**
	 * 最近划款日期
	 */
	private String d_SETT_FACT;
	/**
	 * 划款指令状态
	 */
	private String c_DC_CODE;
	/**
	 * 划款金额
	 */
	private String n_SETT_MONEY;
	/**
	 * 银行流水号
	 */
	private String c_SERIAL_NO;
	/**
	 * 当前划款指令执行状态
	 */
	private String c_DV_ORD_STATE;
	/**
	 * 备注
	 */
	private String c_DESC;
	
	

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_PAY_TYPE() {
		return c_PAY_TYPE;
	}

	public void setC_PAY_TYPE(String c_PAY_TYPE) {
		this.c_PAY_TYPE = c_PAY_TYPE;
	}

	public String getD_SETT_FACT() {
		return d_SETT_FACT;
	}

	public void setD_SETT_FACT(String d_SETT_FACT) {
		this.d_SETT_FACT = d_SETT_FACT;
	}

	public String getN_SETT_MONEY() {
		return n_SETT_MONEY;
	}

	public void setN_SETT_MONEY(String n_SETT_MONEY) {
		this.n_SETT_MONEY = n_SETT_MONEY;
	}

	public String getC_SERIAL_NO() {
		return c_SERIAL_NO;
	}

	public void setC_SERIAL_NO(String c_SERIAL_NO) {
		this.c_SERIAL_NO = c_SERIAL_NO;
	}

	public String getC_DV_ORD_STATE() {
		return c_DV_ORD_STATE;
	}

	public void setC_DV_ORD_STATE(String c_DV_ORD_STATE) {
		this.c_DV_ORD_STATE = c_DV_ORD_STATE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}
}
