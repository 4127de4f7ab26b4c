package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * One variable a payment-instruction template may use, as read from the hkzlVar configuration.
 */
public class HkzlVar extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a getter returns null only after a setter was
	 * given null.
	 */
	private String varId = ""; //变量ID
	private String varCode = ""; //变量代码
	private String varName = ""; //变量名称
	private String varType = ""; //变量类型

	public String getVarId() {
		return varId;
	}
	public void setVarId(String varId) {
		this.varId = varId;
	}
	public String getVarCode() {
		return varCode;
	}
	public void setVarCode(String varCode) {
		this.varCode = varCode;
	}
	public String getVarName() {
		return varName;
	}
	public void setVarName(String varName) {
		this.varName = varName;
	}
	public String getVarType() {
		return varType;
	}
	public void setVarType(String varType) {
		this.varType = varType;
	}
}
