/*
 * Records one confirmation of a monitor result for a portfolio and index: who confirmed it, when,
 * and a comment. It is a plain bean with no checks.
 */
package com.brabelor.uco.monitor.summary.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import java.util.Date;

/**
 * 监控结果确认记录: a row of T_S_MONITOR_CONFIRM.
 */
public class MonitorConfirmRecord extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String portCode;
	private String indexCode;
	/**
	 * confirmDate is a Date while confirmTime is text. They are set separately, and nothing here
	 * ties one to the other or checks that they agree.
	 */
	private Date confirmDate;
	private String confirmBy;
	private String confirmTime;
	/**
	 * The comment is free text and may be null when none was given.
	 */
	private String comment;

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}

	public Date getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(Date confirmDate) {
		this.confirmDate = confirmDate;
	}

	public String getConfirmBy() {
		return confirmBy;
	}

	public void setConfirmBy(String confirmBy) {
		this.confirmBy = confirmBy;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
