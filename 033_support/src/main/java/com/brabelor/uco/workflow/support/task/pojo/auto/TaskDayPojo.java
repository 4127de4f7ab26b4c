/*
 * Holds the settings of a daily schedule rule as plain strings. TaskGroupPojo builds it from the
 * JSON that follows a "[Day]" prefix and writes it back the same way. Every field starts as the
 * empty string, so a getter returns null only after a setter has stored null.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskDayPojo extends BaseBean {

	private static final long serialVersionUID = 7280025540400933521L;
	  
	public TaskDayPojo() {
		super();
	}

	/**开始时间*/
	private String 		beginTime  ="";
	/**开始日期*/
	private String 		beginDate  ="";
	/**结束时间*/
	private String 		disabledDate  ="";
	/**是否在星期一到星期五执行*/
	private String 		excuteWithWeekday  ="";
	/**每天发生*/
	private String 		excutePerDay  ="";
   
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

	/**
	 * The value is stored as given; nothing here parses it or checks it against beginDate.
	 */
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
