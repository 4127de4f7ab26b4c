/*
 * Carries one input field of a detail page: its code, label and value, plus how it is entered and
 * validated. Its defaults are a text input, not required, editable, no number range and an empty
 * option map.
 */
package com.brabelor.uco.deployment.config.check.pojo;

import com.brabelor.uco.deployment.config.check.enums.InputType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 配置明细项：控制台详情页的一个输入项
 */
public class DetailConfigInfo {
	private String code;//编码
	private String name;//名称
	private String value;//值
	/**
	 * Defaults to TEXT, so an item built without a type is a plain text input.
	 */
	private InputType inputType = InputType.TEXT;//输入类型
	private ToolTipInfo toolTip;//帮助
	private boolean must;//是否必填
	private boolean readOnly;//是否只读
	/**
	 * Null until set, meaning no range is attached.
	 */
	private NumLimit numLimit;//数字范围
	/**
	 * A LinkedHashMap, so options come back in the order they were put; setSelectMap replaces it
	 * with whatever map is passed, including null.
	 */
	private Map<String, String> selectMap = new LinkedHashMap<String, String>();//下拉选项

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public InputType getInputType() {
		return inputType;
	}

	public void setInputType(InputType inputType) {
		this.inputType = inputType;
	}

	public ToolTipInfo getToolTip() {
		return toolTip;
	}

	public void setToolTip(ToolTipInfo toolTip) {
		this.toolTip = toolTip;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public NumLimit getNumLimit() {
		return numLimit;
	}

	public void setNumLimit(NumLimit numLimit) {
		this.numLimit = numLimit;
	}

	public Map<String, String> getSelectMap() {
		return selectMap;
	}

	public void setSelectMap(Map<String, String> selectMap) {
		this.selectMap = selectMap;
	}
}
