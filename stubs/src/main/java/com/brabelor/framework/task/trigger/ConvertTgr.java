// Stand-in for the maker's class com.brabelor.framework.task.trigger.ConvertTgr: turns a plan's timing rule into the trigger description the scheduler keeps.
package com.brabelor.framework.task.trigger;

import com.brabelor.framework.api.task.pojo.auto.TaskGroupPojo;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;

public class ConvertTgr {
	public TriggerDesc Convert(TaskGroupPojo rule) {
		TriggerDesc d = new TriggerDesc();
		d.setRuleType(rule.getRuleType());
		d.setRule(rule.getRuleBody());
		return d;
	}
}
