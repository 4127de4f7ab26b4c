/*
 * Holds one per-file row of a download log, with the same execution, instance, task-instance and
 * file-code fields as FileDownloadLog plus source name, destination name and download time. It has
 * no reference back to a FileDownloadLog, so these shared identifier values are the only data the
 * two types have in common. All members are plain properties on top of BasePojo.
 */
package com.brabelor.uco.dataintegration.support.api.download.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FileDownloadLogDetail extends BasePojo {

	private static final long serialVersionUID = -9221251347443516588L;
	
	private String c_EXEC_ID;

	private String c_INSTANCE_ID;
	
	private String c_TASK_INSTANCE_ID;

	private String c_FILE_CODE;

	/**
	 * Source and destination names are separate fields, so a renamed file keeps both names.
	 */
	private String c_SOURCE_NAME;

	private String c_DEST_NAME;

	/**
	 * A string like the log's begin and end times, so no format is checked.
	 */
	private String c_DOWN_TIME;

	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int n_CYPE;

	private String c_MESSAGE;
	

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

	public String getC_SOURCE_NAME() {
		return c_SOURCE_NAME;
	}

	public void setC_SOURCE_NAME(String c_SOURCE_NAME) {
		this.c_SOURCE_NAME = c_SOURCE_NAME;
	}

	public String getC_DEST_NAME() {
		return c_DEST_NAME;
	}

	public void setC_DEST_NAME(String c_DEST_NAME) {
		this.c_DEST_NAME = c_DEST_NAME;
	}

	public String getC_DOWN_TIME() {
		return c_DOWN_TIME;
	}

	public void setC_DOWN_TIME(String c_DOWN_TIME) {
		this.c_DOWN_TIME = c_DOWN_TIME;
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

}
