/*
 * Holds process configuration text for validation together with condition expressions, each given
 * as a map of strings rather than a plain string. It also carries a separate validation flag.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.List;
import java.util.Map;

/**
 * 验证流程配置文本对象
 */
public class ValidateProcessTextMapVo {
	/**
	 * 条件表达式列表
	 */
	private List<Map<String, String>> conditonExpressionList;
	/** 流程配置文本 */
	private String processText;
	/**
	 * A Boolean wrapper, so an unset value stays null and is distinct from false; its accessor is
	 * named getIsValidate rather than using the is- form.
	 */
	private Boolean isValidate;

	public List<Map<String, String>> getConditonExpressionList() {
		return conditonExpressionList;
	}

	public void setConditonExpressionList(List<Map<String, String>> conditonExpressionList) {
		this.conditonExpressionList = conditonExpressionList;
	}

	public String getProcessText() {
		return processText;
	}

	public void setProcessText(String processText) {
		this.processText = processText;
	}

	public Boolean getIsValidate() {
		return isValidate;
	}

	public void setIsValidate(Boolean isValidate) {
		this.isValidate = isValidate;
	}

}
