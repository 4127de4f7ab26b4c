/*
 * Holds one schedule rule stored as a bracketed type name followed by JSON, such as "[Week]{...}".
 * set picks the rule type from the prefix and deserializes the rest into the matching settings
 * object. toString rebuilds the same text from ruleType and that object. Only the object for the
 * chosen type is filled on each call. Callers should read getRuleType first and then the matching
 * getter.
 */
package com.brabelor.uco.transfer.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.workflow.support.task.pojo.auto.TaskDayHourPojo;
import com.brabelor.uco.workflow.support.task.pojo.auto.TaskDisposablePojo;
import com.brabelor.uco.workflow.support.task.pojo.auto.TaskMinutePojo;

public class TaskGroupPojo extends BaseBean {

	private static final long serialVersionUID = -6310594723279696261L;

    /**
     * Null until set matches a known prefix, and toString needs it non-null.
     */
    private TaskRuleType ruleType;
	
	/**
	 * Each settings field is filled only by set for its own type, and set never clears the others.
	 * Calling set twice with different types therefore leaves the older object still reachable
	 * through its getter.
	 */
	private TaskDayHourPojo hourPojo;
	
	private TaskDayPojo dayPojo;
	
	private TaskMonthPojo monthPojo;
	
	private TaskWeekPojo weekPojo;
	
	private TaskDisposablePojo dispPojo;
	
	private TaskMinutePojo minutePojo;
	
	/**
	 * @param str
	 */
	public void set(String str) {
		String value = "";
		// The prefix is the enum's toString in brackets, so "[DayHour]" is 9 characters and
		// substring(9) leaves only the JSON. The closing bracket keeps "[Day]" from matching a
		// DayHour string.
		if(str.startsWith("["+TaskRuleType.DayHour+"]")){
			ruleType = TaskRuleType.DayHour;
			value = str.substring(("["+TaskRuleType.DayHour+"]").length());
			hourPojo = (TaskDayHourPojo) JsonUtil.toBean(value,TaskDayHourPojo.class);
		}else if(str.startsWith("["+TaskRuleType.Day+"]")){
			ruleType = TaskRuleType.Day;
			value = str.substring(("["+TaskRuleType.Day+"]").length());
			dayPojo = (TaskDayPojo) JsonUtil.toBean(value,TaskDayPojo.class);
		}else if(str.startsWith("["+TaskRuleType.Week+"]")){
			ruleType = TaskRuleType.Week;
			// For "[Week]{...}", the prefix length is 6, so value is the text from index 6 onward,
			// which is passed to JsonUtil as a TaskWeekPojo.
			value = str.substring(("["+TaskRuleType.Week+"]").length());
			weekPojo = (TaskWeekPojo) JsonUtil.toBean(value,TaskWeekPojo.class);
		}else if(str.startsWith("["+TaskRuleType.Month+"]")){
			ruleType = TaskRuleType.Month;
			value = str.substring(("["+TaskRuleType.Month+"]").length());
			monthPojo = (TaskMonthPojo) JsonUtil.toBean(value,TaskMonthPojo.class);
		}else if(str.startsWith("["+TaskRuleType.Disposable+"]")){
			ruleType = TaskRuleType.Disposable;
			value = str.substring(("["+TaskRuleType.Disposable+"]").length());
			dispPojo = (TaskDisposablePojo) JsonUtil.toBean(value,TaskDisposablePojo.class);
		}else if(str.startsWith("["+TaskRuleType.Minute+"]")){
			ruleType = TaskRuleType.Minute;
			value = str.substring(("["+TaskRuleType.Minute+"]").length());
			minutePojo = (TaskMinutePojo) JsonUtil.toBean(value,TaskMinutePojo.class);
		}
		
		
	}

	@Override
	public String toString() {
		// Requires an earlier successful set; with ruleType still null, this line throws
		// NullPointerException.
		String pix = ruleType.toString();
		switch(ruleType){
		// Output is "[Day]{json}", the same form that set reads.
		case Day:return "["+pix+"]"+JsonUtil.toString(dayPojo);
		case DayHour:return "["+pix+"]"+JsonUtil.toString(hourPojo);
		case Month:return "["+pix+"]"+JsonUtil.toString(monthPojo);
		case Week:return "["+pix+"]"+JsonUtil.toString(weekPojo);
		case Minute:return "["+pix+"]"+JsonUtil.toString(minutePojo);
		case Disposable:return "["+pix+"]"+JsonUtil.toString(dispPojo);
		default:return "";
		}
	}
	
	

	/**
	 * @return the ruleType
	 */
	public TaskRuleType getRuleType() {
		return ruleType;
	}

	/**
	 * @return the dayPojo
	 */
	public TaskDayPojo getDayPojo() {
		return dayPojo;
	}
	
	/**
	 * @return the monthPojo
	 */
	public TaskMonthPojo getMonthPojo() {
		return monthPojo;
	}

	/**
	 * @return the weekPojo
	 */
	public TaskWeekPojo getWeekPojo() {
		return weekPojo;
	}

	/**
	 * @return the dispPojo
	 */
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
