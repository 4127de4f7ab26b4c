/*
 * Holds a success flag that starts true, a message, and a detail text that setDetailMesssage fills
 * from an exception.
 */
package com.brabelor.uco.deployment.servlet.pojo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 请求处理结果，字段名见PropertyConstant
 */
public class ResultDto {
	private boolean success = true;
	private String message;
	private String detailMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	/**
	 * 以异常堆栈作为明细信息
	 */
	public void setDetailMesssage(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		// Captures the full printStackTrace output, cause chain included, as one string; no
		// plain-text setter exists for the detail.
		this.detailMessage = sw.toString();
	}
}
