/*
 * Names the six schedule kinds. toString returns the constructor string, which TaskGroupPojo wraps
 * in brackets to prefix a stored rule.
 */
package com.brabelor.uco.transfer.support.task.pojo.auto;

public enum TaskRuleType {
	DayHour("DayHour"),Day("Day"),Week("Week"),Month("Month"),Minute("Minute"),Disposable("Disposable");
	
	private String v;
	
	private TaskRuleType(String v) {
		this.v =v;
	}
	
	public String toString(){
		return this.v.toString();
	}
}
