/*
 * Bean of one fund account row with nine string properties. Each property is named after its
 * column with a lower-case first letter, so c_PORT_CODE holds C_PORT_CODE. The audit properties
 * come from AuditableParamPojo, and FundAccUnifypayColumnName has one constant per property for
 * both groups.
 */
package com.brabelor.uco.transfer.unifypay.para.fundacc.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * A fund account of a portfolio (T_C_CP_FUND_ACC): account number, name and bank, the organisation
 * holding it, currency and account type.
 */
public class FundAcc extends AuditableParamPojo {

	/**
	 * Fixed serial version. Serialized forms from before a field change still load, so that check
	 * is left to whoever changes the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Portfolio code; FundAccUnifyPayService lists a portfolio's accounts by this column.
	 */
	private String c_PORT_CODE;
	private String c_OPEN_ACC_NO;
	private String c_OPEN_ACC_NAME;
	private String c_OPEN_ADDR;
	private String c_ORG_CODE;
	private String c_DC_CODE;
	private String c_CA_CODE;
	private String c_ACCOUNT_TYPE;
	private String c_HOLDER;

	/**
	 * Accessor names keep the field's exact casing, e.g. getC_PORT_CODE, so they map back to the
	 * field and to the column enum's constant of the same name.
	 */
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}

	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}

	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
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

	public String getC_CA_CODE() {
		return c_CA_CODE;
	}

	public void setC_CA_CODE(String c_CA_CODE) {
		this.c_CA_CODE = c_CA_CODE;
	}

	public String getC_ACCOUNT_TYPE() {
		return c_ACCOUNT_TYPE;
	}

	public void setC_ACCOUNT_TYPE(String c_ACCOUNT_TYPE) {
		this.c_ACCOUNT_TYPE = c_ACCOUNT_TYPE;
	}

	public String getC_HOLDER() {
		return c_HOLDER;
	}

	public void setC_HOLDER(String c_HOLDER) {
		this.c_HOLDER = c_HOLDER;
	}
}
