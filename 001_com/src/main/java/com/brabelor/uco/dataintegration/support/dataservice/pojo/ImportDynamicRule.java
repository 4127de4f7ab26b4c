/*
 * Plain bean holding a keyword, the content it matches and a port-code string for a rule built
 * before import.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 接口前置处理器：导入数据前动态生成匹配规则
 *
 */
public class ImportDynamicRule extends BasePojo {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 关键字
	 */
	private String c_KEYWORD;

	/**
	 * 匹配内容
	 */
	private String c_CONTENT;

	/**
	 * 组合编码
	 */
	private String portCodes = "";

	public String getC_KEYWORD() {
		return c_KEYWORD;
	}

	public void setC_KEYWORD(String c_KEY_WORD) {
		this.c_KEYWORD = c_KEY_WORD;
	}

	public String getC_CONTENT() {
		return c_CONTENT;
	}

	public void setC_CONTENT(String c_CONTENT) {
		this.c_CONTENT = c_CONTENT;
	}

	/**
	 * Starts as "" while keyword and content start null, so an unset port-code value reads as
	 * empty text, not null.
	 */
	public String getPortCodes() {
		return portCodes;
	}

	public void setPortCodes(String portCodes) {
		this.portCodes = portCodes;
	}

}
