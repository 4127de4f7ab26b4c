/*
 * Carries one template relation row as a serializable bean: the portfolio, template type and code,
 * payment type and description, the template's name, and the names and numbers of the other side's
 * and the own account, each a String reached through its getter and setter.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * The template a portfolio uses for one payment type between two accounts (T_C_CP_TPL_RELA).
 */
public class HkTplateRela extends AuditableParamPojo {

	/**
	 * Fixed, so the serialized form keeps its version when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so each getter returns "" until a setter stores
	 * another value, null included.
	 */
	private String C_PORT_CODE = ""; //组合代码
	private String C_DV_TPL_TYPE = ""; //模板类型
	private String C_TPL_CODE = ""; //模板代码
	private String C_PAY_TYPE = ""; //划款类型
	private String C_DESC = ""; //描述
	/**
	 * Not a column of the relation table: the relation query reads it from the joined template
	 * table, matched by template code.
	 */
	private String C_TPL_NAME = ""; //模板名称
	private String C_OPEN_ACC_NAME = ""; //对方账户名称
	private String C_OPEN_ACC_NO = ""; //对方账号
	private String C_OPEN_ACC_NAME_I = ""; //本方账户名称
	private String C_OPEN_ACC_NO_I = ""; //本方账号

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}
	public String getC_DV_TPL_TYPE() {
		return C_DV_TPL_TYPE;
	}
	public void setC_DV_TPL_TYPE(String c_DV_TPL_TYPE) {
		C_DV_TPL_TYPE = c_DV_TPL_TYPE;
	}
	public String getC_TPL_CODE() {
		return C_TPL_CODE;
	}
	public void setC_TPL_CODE(String c_TPL_CODE) {
		C_TPL_CODE = c_TPL_CODE;
	}
	public String getC_PAY_TYPE() {
		return C_PAY_TYPE;
	}
	public void setC_PAY_TYPE(String c_PAY_TYPE) {
		C_PAY_TYPE = c_PAY_TYPE;
	}
	public String getC_DESC() {
		return C_DESC;
	}
	public void setC_DESC(String c_DESC) {
		C_DESC = c_DESC;
	}
	public String getC_TPL_NAME() {
		return C_TPL_NAME;
	}
	public void setC_TPL_NAME(String c_TPL_NAME) {
		C_TPL_NAME = c_TPL_NAME;
	}
	public String getC_OPEN_ACC_NAME() {
		return C_OPEN_ACC_NAME;
	}
	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		C_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}
	public String getC_OPEN_ACC_NO() {
		return C_OPEN_ACC_NO;
	}
	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		C_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}
	public String getC_OPEN_ACC_NAME_I() {
		return C_OPEN_ACC_NAME_I;
	}
	public void setC_OPEN_ACC_NAME_I(String c_OPEN_ACC_NAME_I) {
		C_OPEN_ACC_NAME_I = c_OPEN_ACC_NAME_I;
	}
	public String getC_OPEN_ACC_NO_I() {
		return C_OPEN_ACC_NO_I;
	}
	public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
		C_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
	}
}
