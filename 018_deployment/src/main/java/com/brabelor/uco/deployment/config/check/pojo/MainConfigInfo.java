/*
 * Holds one configuration item: its name, current value, suggested value, the CheckResult from
 * checking it, and flags for whether it may be changed and whether a change needs a restart.
 * DeployContext keys these by string in its main config map, and FormedConfigInfo lists them in
 * groups.
 */
package com.brabelor.uco.deployment.config.check.pojo;

/** 
 * 配置项对象
 */

public class MainConfigInfo {
	
	private String name;//名称
	private String value;//值
	/**
	 * This stays null until set, because no default CheckResult is created.
	 */
	private CheckResult checkResult;//检查结果
	private String suggestValue;//建议值
	/**
	 * canChange starts true, while needRestartWhenChange starts false.
	 */
	private boolean canChange = true;//是否可修改
	private boolean needRestartWhenChange;//如果修改这个值，是否需要重启
	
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
	public CheckResult getCheckResult() {
		return checkResult;
	}
	public void setCheckResult(CheckResult checkResult) {
		this.checkResult = checkResult;
	}
	public String getSuggestValue() {
		return suggestValue;
	}
	public void setSuggestValue(String suggestValue) {
		this.suggestValue = suggestValue;
	}
	public boolean isCanChange() {
		return canChange;
	}
	public void setCanChange(boolean canChange) {
		this.canChange = canChange;
	}
	public boolean isNeedRestartWhenChange() {
		return needRestartWhenChange;
	}
	public void setNeedRestartWhenChange(boolean needRestartWhenChange) {
		this.needRestartWhenChange = needRestartWhenChange;
	}
	
	
}
