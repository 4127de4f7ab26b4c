/*
 * Pairs a tooltip text with a CheckResultType that marks it as success, warning or failure.
 */
package com.brabelor.uco.deployment.config.check.pojo;

import com.brabelor.uco.deployment.config.check.enums.CheckResultType;

/** 
 * 配置项对应的帮助对象
 */

public class ToolTipInfo {
	public ToolTipInfo(){}
	public ToolTipInfo(String toolTip){
		this.toolTip = toolTip;
	}
	
	public ToolTipInfo(String toolTip,CheckResultType toolTipType){
		this.toolTip = toolTip;
		this.toolTipType = toolTipType;
	}
	
	/**
	 * The field initializer runs before the constructor bodies. The no-argument and one-argument
	 * constructors therefore leave the type as SUCCESS, and only the two-argument one overrides
	 * it, even to null.
	 */
	private CheckResultType toolTipType = CheckResultType.SUCCESS;
	
	private String toolTip;

	public CheckResultType getToolTipType() {
		return toolTipType;
	}

	public void setToolTipType(CheckResultType toolTipType) {
		this.toolTipType = toolTipType;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
}
