/*
 * Holds the settings of a weekly schedule rule: start time, end date, the week interval and the
 * selected weekdays. All are strings that start empty and are not parsed here. TaskGroupPojo fills
 * an instance from the JSON after a "[Week]" prefix and serializes it back with that prefix.
 */
package com.brabelor.uco.transfer.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskWeekPojo extends BaseBean {


	private static final long serialVersionUID = 7752856714322220215L;

    /**
     * 开始时间
     */
    private String beginTime = "";
    /**
     * 结束日期
     */
    private String disabledDate = "";
    /**
     * 每星期
     */
    private String perWeek = "";
    
    /**
     * 选择星期 
     */
    private String selectedWeekDay = "";
    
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
