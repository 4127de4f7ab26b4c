/*
 * Links one system user code to a third-party user name and password, each a String with no
 * initializer, so getters return null until set. The accessors store and return values unchanged,
 * with no checks.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 系统用户与第三方用户对应关系
 *
 */
public class ThirdUserRela extends AuditableParamPojo{

	private static final long serialVersionUID = 3651587557715324876L;
	/*
	 * 用户代码
	 */
	private String c_USER_CODE;
	/*
	 * 第三方用户
	 */
	private String c_THD_USER;
	/*
	 * 第三方密码
	 */
	private String c_THD_PWD;
	
	public String getC_USER_CODE() {
		return c_USER_CODE;
	}
	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}
	public String getC_THD_USER() {
		return c_THD_USER;
	}
	public void setC_THD_USER(String c_THD_USER) {
		this.c_THD_USER = c_THD_USER;
	}
	public String getC_THD_PWD() {
		return c_THD_PWD;
	}
	public void setC_THD_PWD(String c_THD_PWD) {
		this.c_THD_PWD = c_THD_PWD;
	}
}
