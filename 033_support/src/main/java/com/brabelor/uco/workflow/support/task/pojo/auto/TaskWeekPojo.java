/*
 * Holds the settings of a weekly schedule rule as strings. TaskGroupPojo builds it from the JSON
 * after a "[Week]" prefix and writes it back with that prefix. Every field starts as the empty
 * string, and no value is parsed or validated here.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskWeekPojo extends BaseBean {

	private static final long serialVersionUID = 7752856714322220215L;

	/**开始时间*/
	private String 		beginTime  ="";
	/**结束时间*/
	private String 		disabledDate  ="";
	/*频率*/
	private String 		perWeek  ="";
	/**指定日期*/
	private String 		selectedWeekDay  ="";
	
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
	public String getPerWeek() {
		return perWeek;
	}
	public void setPerWeek(String perWeek) {
		this.perWeek = perWeek;
	}
	public String getSelectedWeekDay() {
		return selectedWeekDay;
	}
	public void setSelectedWeekDay(String selectedWeekDay) {
		this.selectedWeekDay = selectedWeekDay;
	}
}
