/*
 * Parses one rule string of the form "[Type]json" into the matching schedule bean and formats it
 * back. set reads the bracketed prefix, records the TaskRuleType, and passes the rest to
 * JsonUtil.toBean for that type's bean. toString does the reverse, using ruleType to pick which
 * bean to serialize. Calling set with no matching prefix leaves the object unchanged, and toString
 * then throws because ruleType is still null.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.util.JsonUtil;

public class TaskGroupPojo extends BaseBean {

	private static final long serialVersionUID = -6310594723279696261L;
	
	/**
	 * Null until set matches a prefix; it decides which of the beans below toString writes.
	 */
	private TaskRuleType 		ruleType;
	
	private TaskDayHourPojo 	hourPojo;
	
	private 	TaskDayPojo 		dayPojo;
	
	private 	TaskMonthPojo 		monthPojo;

	private 	TaskWeekPojo 		weekPojo;
	
	private 	TaskDisposablePojo 	dispPojo;
	
	private 	TaskMinutePojo 	    minutePojo;
	
	/**
	 * Calling set again does not clear a bean filled by an earlier call, so several beans can be
	 * non-null while only the one for the current ruleType is used. A null ruleStr throws
	 * NullPointerException, and text with no known prefix changes nothing.
	 */
	public void set(String ruleStr) {
		String value = "";
		
		// The closing bracket keeps "[DayHour]" from matching "[Day]", so the order of these tests
		// does not matter. For example, for "[Day]{...}" the prefix "[Day]" has length 5, and
		// substring(5) leaves "{...}" for JsonUtil.
		if (ruleStr.startsWith("[" + String.valueOf(TaskRuleType.DayHour) + "]")) {
			ruleType = TaskRuleType.DayHour;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.DayHour) + "]").length());
			hourPojo = (TaskDayHourPojo)JsonUtil.toBean(value, TaskDayHourPojo.class);
		} else if (ruleStr.startsWith("[" + String.valueOf(TaskRuleType.Day) + "]")){
			ruleType = TaskRuleType.Day;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.Day) + "]").length());
			dayPojo = (TaskDayPojo)JsonUtil.toBean(value, TaskDayPojo.class);
		} else if (ruleStr.startsWith("[" + String.valueOf(TaskRuleType.Week) + "]")){
			ruleType = TaskRuleType.Week;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.Week) + "]").length());
			weekPojo = (TaskWeekPojo)JsonUtil.toBean(value, TaskWeekPojo.class);
		} else if (ruleStr.startsWith("[" + String.valueOf(TaskRuleType.Month) + "]")){
			ruleType = TaskRuleType.Month;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.Month) + "]").length());
			monthPojo = (TaskMonthPojo)JsonUtil.toBean(value, TaskMonthPojo.class);
		}   else if(ruleStr.startsWith("[" + String.valueOf(TaskRuleType.Disposable) + "]")) {
			ruleType = TaskRuleType.Disposable;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.Disposable) + "]").length());
			dispPojo = (TaskDisposablePojo)JsonUtil.toBean(value, TaskDisposablePojo.class);
		}
		else if(ruleStr.startsWith("[" + String.valueOf(TaskRuleType.Minute) + "]")) {
			ruleType = TaskRuleType.Minute;
			value = ruleStr.substring(("[" + String.valueOf(TaskRuleType.Minute) + "]").length());
			minutePojo = (TaskMinutePojo)JsonUtil.toBean(value, TaskMinutePojo.class);
		}
		

	}
	
	/**
	 * Writes the type in brackets followed by the JSON, for example "[Day]{...}", the form that set
	 * expects. Throws if ruleType is
	 * null.
	 */
	public String toString() {
		String pix = ruleType.toString();
		switch (ruleType) {
		case DayHour:
			
			// Only the bean for the current ruleType is written. If set was called with another
			// type earlier, that bean is dropped from the output.
			return "[" + pix + "]" + JsonUtil.toString(hourPojo);
			
		case Day:
			
			return "[" + pix + "]" + JsonUtil.toString(dayPojo);
			
		case Week:
			
			return "[" + pix + "]" + JsonUtil.toString(weekPojo);
			
		case Month:
			return "[" + pix + "]" + JsonUtil.toString(monthPojo);
		case Minute:
			return "[" + pix + "]" + JsonUtil.toString(minutePojo);
		case Disposable:
			return "[" + pix + "]" + JsonUtil.toString(dispPojo);
		// No case reaches this for the six current constants. A constant added without its own
		// case would produce the empty string, which set would not parse back.
		default:
			return "";
		}
	}
	
	public TaskRuleType getRuleType() {
		return ruleType;
	}

	
	public TaskDayPojo getDayPojo() {
		return dayPojo;
	}

	
	public TaskMonthPojo getMonthPojo() {
		return monthPojo;
	}

	
	public TaskWeekPojo getWeekPojo() {
		return weekPojo;
	}

	public TaskDisposablePojo getDispPojo() {
		return dispPojo;
	}
	
	public TaskDayHourPojo getHourPojo() {
		return hourPojo;
	}

	public TaskMinutePojo getMinutePojo() {
		return minutePojo;
	}
	
}
