/*
 * Holds one futures trading account's connection settings as plain String properties with matching
 * getters and setters. The settings are the identifier, portfolio code and name, related code,
 * trading-channel name, market name, login address, account and password. The class extends
 * BasePojo and adds no logic or validation, so each field stays null until set.
 */
package com.brabelor.uco.monitor.external.futureData.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class MonitorFutureAccData extends BasePojo{
	
	/**
	 * Fields keep upper-case, underscore-separated names, and each accessor pair repeats the name
	 * exactly; for example, C_PORT_CODE is read with getC_PORT_CODE.
	 */
	private String C_IDEN;               //标识
	private String C_PORT_CODE;          //组合代码
	private String C_PORT_NAME;          //组合名称
	private String C_RELA_CODE;          //关联代码
	private String C_TD_CHAN_NAME;       //交易通道名称
	private String C_MKT_NAME;           //市场名称
	private String C_LOGIN_SITE;         //登录地址
	private String C_ACCOUNT;            //账号
	/**
	 * The password is held and returned exactly as set, with no encoding or masking in this class.
	 */
	private String C_PASSWORD;           //密码
	
	
	public String getC_IDEN() {
		return C_IDEN;
	}
	public void setC_IDEN(String c_IDEN) {
		C_IDEN = c_IDEN;
	}
	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		C_PORT_CODE = c_PORT_CODE;
	}
	public String getC_PORT_NAME() {
		return C_PORT_NAME;
	}
	public void setC_PORT_NAME(String c_PORT_NAME) {
		C_PORT_NAME = c_PORT_NAME;
	}
	public String getC_RELA_CODE() {
		return C_RELA_CODE;
	}
	public void setC_RELA_CODE(String c_RELA_CODE) {
		C_RELA_CODE = c_RELA_CODE;
	}
	public String getC_TD_CHAN_NAME() {
		return C_TD_CHAN_NAME;
	}
	public void setC_TD_CHAN_NAME(String c_TD_CHAN_NAME) {
		C_TD_CHAN_NAME = c_TD_CHAN_NAME;
	}
	public String getC_MKT_NAME() {
		return C_MKT_NAME;
	}
	public void setC_MKT_NAME(String c_MKT_NAME) {
		C_MKT_NAME = c_MKT_NAME;
	}
	public String getC_LOGIN_SITE() {
		return C_LOGIN_SITE;
	}
	public void setC_LOGIN_SITE(String c_LOGIN_SITE) {
		C_LOGIN_SITE = c_LOGIN_SITE;
	}
	public String getC_ACCOUNT() {
		return C_ACCOUNT;
	}
	public void setC_ACCOUNT(String c_ACCOUNT) {
		C_ACCOUNT = c_ACCOUNT;
	}
	public String getC_PASSWORD() {
		return C_PASSWORD;
	}
	public void setC_PASSWORD(String c_PASSWORD) {
		C_PASSWORD = c_PASSWORD;
	}
	
	
}
