/*
 * Holds the settings of a monthly schedule rule: start time, end date, the execute-by-day mode, a
 * day of the month, a week index, a weekday and the selected months. It is filled from the JSON
 * after a "[Month]" prefix by TaskGroupPojo and written back there. All fields are independent
 * strings that start empty. This class does not tie excuteByDay to which of excuteDay or
 * excuteWeekIndex and dayOfWeek must be filled, and it parses none of them.
 */
package com.brabelor.uco.transfer.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

public class TaskMonthPojo extends BaseBean {


	private static final long serialVersionUID = -5758876666865632162L;

    /**
     * 开始时间
     */
    private String beginTime="";
    
    /**
     * 结束日期
     */
    private String disabledDate="";
    
    /**
     * 按日执行
             每月第几天/每月第几个星期/月
     */
    private String excuteByDay="";
    
    /**
     * 执行日期
     */
    private String excuteDay="";
    
    
    /**
     * 执行周别
     */
    private String excuteWeekIndex="";
    
    /**
     * 执行星期
     */
    private String dayOfWeek="";
    
	/**
     * 选择月份
     */
    private String selectedMonth="";
    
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
