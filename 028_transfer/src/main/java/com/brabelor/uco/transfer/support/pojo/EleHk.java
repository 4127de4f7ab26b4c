package com.brabelor.uco.transfer.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * Electronic remittance information of one portfolio and payment type (T_Z_BI_ELEC): the payment
 * code and the account the electronic remittance is sent from.
 */
public class EleHk extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as "", so an unset value reads as empty, not null. The setters store
	 * whatever they get, null included.
	 */
	private String C_PORT_CODE = ""; //组合代码
	private String C_PAY_TYPE = ""; //划款类型
	private String C_PAY_CODE = ""; //电子汇款业务代码
	private String C_OPEN_ACC_NO = ""; //汇款账号
	private String C_DESC = ""; //描述

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}
	public String getC_PAY_TYPE() {
		return C_PAY_TYPE;
	}
	public void setC_PAY_TYPE(String c_PAY_TYPE) {
		C_PAY_TYPE = c_PAY_TYPE;
	}
	public String getC_PAY_CODE() {
		return C_PAY_CODE;
	}
	public void setC_PAY_CODE(String c_PAY_CODE) {
		C_PAY_CODE = c_PAY_CODE;
	}
	public String getC_OPEN_ACC_NO() {
		return C_OPEN_ACC_NO;
	}
	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		C_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}
	public String getC_DESC() {
		return C_DESC;
	}
	public void setC_DESC(String c_DESC) {
		C_DESC = c_DESC;
	}
}
