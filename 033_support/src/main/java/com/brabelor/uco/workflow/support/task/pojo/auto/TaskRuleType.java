/*
 * Lists the six schedule kinds. toString returns each constant's own name, which TaskGroupPojo
 * puts in brackets as the rule prefix.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

public enum TaskRuleType {

	DayHour("DayHour"),
    Day ("Day"),
    Week ("Week"),
    Month ("Month"),
    Minute("Minute"),
    Disposable ("Disposable");
	
	private String v;
	private TaskRuleType(String v) {
		
		this.v = v;
		
	}
	public String toString() {
		
    	return v.toString();
		
	}
}
