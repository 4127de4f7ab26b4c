/*
 * Holds the settings of a per-minute timing rule as plain text fields: a begin date, a disabled
 * date, a begin and an end time, and a per-minute value.
 */
package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * Settings of a per-minute rule, filled from the JSON after the "[Minute]" prefix in TaskGroupPojo.set.
 */
public class TaskMinutePojo extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as "" rather than null, so a getter returns an empty string until its
	 * setter is called.
	 */
	private String beginDate = "";
	private String disabledDate = "";
	private String beginTime = "";
	private String endTime = "";
	/**
	 * Kept as text; nothing here parses it or checks that it is a positive number.
	 */
	private String excutePerMinute = "";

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

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExcutePerMinute() {
		return excutePerMinute;
	}

	public void setExcutePerMinute(String excutePerMinute) {
		this.excutePerMinute = excutePerMinute;
	}

}
