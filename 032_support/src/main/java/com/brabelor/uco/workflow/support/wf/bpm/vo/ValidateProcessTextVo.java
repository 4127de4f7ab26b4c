/*
 * Carries process configuration text and its condition expressions as plain strings for a
 * validation request.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.List;

/**
 * 验证流程配置文本对象
 */
public class ValidateProcessTextVo {
	/**
	 * 条件表达式列表
	 */
	private List<String> conditonExpressionList;
	/** 流程配置文本 */
	private String processText;

	/**
	 * Returned exactly as stored, so it stays null unless the setter was called.
	 */
	public List<String> getConditonExpressionList() {
		return conditonExpressionList;
	}

	public void setConditonExpressionList(List<String> conditonExpressionList) {
		this.conditonExpressionList = conditonExpressionList;
	}

	public String getProcessText() {
		return processText;
	}

	public void setProcessText(String processText) {
		this.processText = processText;
	}

}
