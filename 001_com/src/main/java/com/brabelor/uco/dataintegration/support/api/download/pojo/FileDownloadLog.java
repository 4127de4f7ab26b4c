/*
 * Carries one download log record as bean properties, extending the framework's BasePojo, and
 * holds the list of FileDownloadLogDetail rows for it. Times are kept as plain strings, while the
 * trade date is a Date. Only the detail list's getter carries the NoColumnName annotation.
 */
package com.brabelor.uco.dataintegration.support.api.download.pojo;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileDownloadLog extends BasePojo{
	private static final long serialVersionUID = -8125256932886038783L;

	private String c_EXEC_ID;

	private String c_INSTANCE_ID;
	
	private String c_TASK_INSTANCE_ID;

	private String c_FILE_CODE;

	/**
	 * Kept as text, so no date format is enforced and begin/end order is not checked.
	 */
	private String c_BEGIN_TIME;

	private String c_END_TIME;

	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int n_COMPLETE_FLAG;

	private int n_CYPE;

	private String c_MESSAGE;

	/**
	 * The record's only Date-typed field; the begin and end times above stay strings.
	 */
	private Date d_TRADE;
	
	/**
	 * Starts as an empty list, so the getter returns a usable list rather than null until the
	 * setter is handed null.
	 */
	private List<FileDownloadLogDetail> fileDownloadLogDetails = new ArrayList<>();
	
	@NoColumnName//非字段属性
	public List<FileDownloadLogDetail> getFileDownloadLogDetails() {
		return fileDownloadLogDetails;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setFileDownloadLogDetails(List<FileDownloadLogDetail> fileDownloadLogDetails) {
		this.fileDownloadLogDetails = fileDownloadLogDetails;
	}

	public String getC_EXEC_ID() {
		return c_EXEC_ID;
	}

	public void setC_EXEC_ID(String c_EXEC_ID) {
		this.c_EXEC_ID = c_EXEC_ID;
	}

	public String getC_INSTANCE_ID() {
		return c_INSTANCE_ID;
	}

	public void setC_INSTANCE_ID(String c_INSTANCE_ID) {
		this.c_INSTANCE_ID = c_INSTANCE_ID;
	}
	
	public String getC_TASK_INSTANCE_ID() {
		return c_TASK_INSTANCE_ID;
	}

	public void setC_TASK_INSTANCE_ID(String c_TASK_INSTANCE_ID) {
		this.c_TASK_INSTANCE_ID = c_TASK_INSTANCE_ID;
	}

	public String getC_FILE_CODE() {
		return c_FILE_CODE;
	}

	public void setC_FILE_CODE(String c_FILE_CODE) {
		this.c_FILE_CODE = c_FILE_CODE;
	}

	public String getC_BEGIN_TIME() {
		return c_BEGIN_TIME;
	}

	public void setC_BEGIN_TIME(String c_BEGIN_TIME) {
		this.c_BEGIN_TIME = c_BEGIN_TIME;
	}

	public String getC_END_TIME() {
		return c_END_TIME;
	}

	public void setC_END_TIME(String c_END_TIME) {
		this.c_END_TIME = c_END_TIME;
	}

	public int getN_COMPLETE_FLAG() {
		return n_COMPLETE_FLAG;
	}

	public void setN_COMPLETE_FLAG(int n_COMPLETE_FLAG) {
		this.n_COMPLETE_FLAG = n_COMPLETE_FLAG;
	}

	public int getN_CYPE() {
		return n_CYPE;
	}

	public void setN_CYPE(int n_CYPE) {
		this.n_CYPE = n_CYPE;
	}

	public String getC_MESSAGE() {
		return c_MESSAGE;
	}

	public void setC_MESSAGE(String c_MESSAGE) {
		this.c_MESSAGE = c_MESSAGE;
	}

	public Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}
	
	

}
