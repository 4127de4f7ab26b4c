/*
 * Holds the settings of a daily schedule rule: start time, start date, end date, the weekdays
 * included and the times per day. All of them are plain strings that start empty and are never
 * parsed here. TaskGroupPojo.set fills an instance from the JSON after a "[Day]" prefix, and its
 * toString writes the instance back in that same form.
 */
package com.brabelor.uco.transfer.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskDayPojo extends BaseBean {
    private static final long serialVersionUID = 7280025540400933521L;
	
    /**
     * 开始时间
     */
    private String beginTime = "";
    /**
     * 开始日期
     */
    private String beginDate = "";
    /**
     * 结束日期
     */
    private String disabledDate = "";
    /**
     * 包含星期
     */
    private String excuteWithWeekday = "";
    /**
     * 每天执行时间
     */
    private String excutePerDay = "";
    
    
    
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getDisabledDate() {
		return disabledDate;
	}
	public void setDisabledDate(String disabledDate) {
		this.disabledDate = disabledDate;
	}
	public String getExcuteWithWeekday() {
		return excuteWithWeekday;
	}
	public void setExcuteWithWeekday(String excuteWithWeekday) {
		this.excuteWithWeekday = excuteWithWeekday;
	}
	public String getExcutePerDay() {
		return excutePerDay;
	}
	public void setExcutePerDay(String excutePerDay) {
		this.excutePerDay = excutePerDay;
	}
    
    
}
