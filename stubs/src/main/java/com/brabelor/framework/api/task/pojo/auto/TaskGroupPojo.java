// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.auto.TaskGroupPojo: a plan's timing rule, "[Type]{json}" (Type: DayHour, Day, Week, Month, Minute, Disposable).
package com.brabelor.framework.api.task.pojo.auto;

import java.io.Serializable;

public class TaskGroupPojo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ruleType;
	private String ruleBody;

	/** Splits "[Type]{json}" into the type and the JSON settings; other text is kept whole as the body. */
	public void set(String ruleStr) {
		if (ruleStr != null && ruleStr.startsWith("[") && ruleStr.indexOf(']') > 0) {
			ruleType = ruleStr.substring(1, ruleStr.indexOf(']'));
			ruleBody = ruleStr.substring(ruleStr.indexOf(']') + 1);
		} else {
			ruleType = null;
			ruleBody = ruleStr;
		}
	}

	public String getRuleType() { return ruleType; }
	public String getRuleBody() { return ruleBody; }
}
