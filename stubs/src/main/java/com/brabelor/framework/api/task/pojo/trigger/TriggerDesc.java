// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.trigger.TriggerDesc: when a task fires: its rule ("[Type]{json}" of the plan) and the task it belongs to.
package com.brabelor.framework.api.task.pojo.trigger;

import java.io.Serializable;

public class TriggerDesc implements Serializable {
	private static final long serialVersionUID = 1L;

	private String taskDesc;
	private String ruleType;
	private String rule;

	public String getTaskDesc() { return taskDesc; }
	public void setTaskDesc(String taskDesc) { this.taskDesc = taskDesc; }
	public String getRuleType() { return ruleType; }
	public void setRuleType(String ruleType) { this.ruleType = ruleType; }
	public String getRule() { return rule; }
	public void setRule(String rule) { this.rule = rule; }
}
