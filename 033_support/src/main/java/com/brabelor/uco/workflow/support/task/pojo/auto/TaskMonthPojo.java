/*
 * Holds the settings of a monthly schedule rule as strings. TaskGroupPojo fills it from the JSON
 * after a "[Month]" prefix and serializes it back with that prefix. Every field defaults to the
 * empty string, so unset values serialize as "" rather than null.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskMonthPojo extends BaseBean {

	private static final long serialVersionUID = -5758876666865632162L;
	
	public TaskMonthPojo() {
		super();
	}

	/**开始时间*/
	private String 		beginTime  ="";
	/**结束时间*/
	private String 		disabledDate  ="";
	/**按天*/
	private String 		excuteByDay  ="";
	/**天数*/
	private String 		excuteDay  ="";
	/**频率*/
	private String 		excuteWeekIndex  ="";
	/**按照周间时间设置*/
	private String 		dayOfWeek  ="";
	/**指定月份*/
	private String 		selectedMonth  ="";
	
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getDisabledDate() {
		return disabledDate;
	}
	public void setDisabledDate(String disabledDate) {
		this.disabledDate = disabledDate;
	}
	public String getExcuteByDay() {
		return excuteByDay;
	}
	public void setExcuteByDay(String excuteByDay) {
		this.excuteByDay = excuteByDay;
	}
	public String getExcuteDay() {
		return excuteDay;
	}
	public void setExcuteDay(String excuteDay) {
		this.excuteDay = excuteDay;
	}
	public String getExcuteWeekIndex() {
		return excuteWeekIndex;
	}
	public void setExcuteWeekIndex(String excuteWeekIndex) {
		this.excuteWeekIndex = excuteWeekIndex;
	}
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public String getSelectedMonth() {
		return selectedMonth;
	}
	public void setSelectedMonth(String selectedMonth) {
		this.selectedMonth = selectedMonth;
	}
}
