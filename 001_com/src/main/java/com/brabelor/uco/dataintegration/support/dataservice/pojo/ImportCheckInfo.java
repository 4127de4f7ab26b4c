/*
 * Plain bean with no XML mapping that holds one import check: what is checked, the rule or SQL
 * that checks it, and an optional ImportDynamicRule.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class ImportCheckInfo extends BasePojo {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 校验内容
     */
 	private String c_CHECK_TYPE;

 	/**
     * 校验规则 校验sql
     */
 	private String c_CHECK_RULE;
 	
 	/**
     * 动态校验规则
     */
 	private ImportDynamicRule dynamicRule = null;

	public String getC_CHECK_TYPE() {
		return c_CHECK_TYPE;
	}
	
	public void setC_CHECK_TYPE(String c_CHECK_TYPE) {
		this.c_CHECK_TYPE = c_CHECK_TYPE;
	}
	public String getC_CHECK_RULE() {
		return c_CHECK_RULE;
	}
	
	public void setC_CHECK_RULE(String c_CHECK_RULE) {
		this.c_CHECK_RULE = c_CHECK_RULE;
	}

	/**
	 * Null unless setDynamicRule has stored a rule, so callers must check before use.
	 */
	public ImportDynamicRule getDynamicRule() {
		return dynamicRule;
	}

	public void setDynamicRule(ImportDynamicRule dynamicRule) {
		this.dynamicRule = dynamicRule;
	}
 	
}
