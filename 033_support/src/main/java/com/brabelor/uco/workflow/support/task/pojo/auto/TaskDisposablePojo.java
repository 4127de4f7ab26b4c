package com.brabelor.uco.workflow.support.task.pojo.auto;

import com.brabelor.framework.api.common.co.BaseBean;

/**
 * Settings of a one-off rule, filled from the JSON after the "[Disposable]" prefix in TaskGroupPojo.set.
 */
public class TaskDisposablePojo extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Both settings default to "", so a one-off rule without a date or time reads as empty, not
	 * null.
	 */
	private String excuteDate = "";
	private String excuteTime = "";

	public String getExcuteDate() {
		return excuteDate;
	}

	public void setExcuteDate(String excuteDate) {
		this.excuteDate = excuteDate;
	}

	public String getExcuteTime() {
		return excuteTime;
	}

	public void setExcuteTime(String excuteTime) {
		this.excuteTime = excuteTime;
	}

}
