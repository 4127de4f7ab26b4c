/*
 * Holds fast-export conditions in a lazily created singleton, with each value in its own
 * ThreadLocal so a thread reads only what it set itself. A thread calls initConditions or
 * initParam before calling the getters. Any value not yet set on the current thread reads as null.
 */
package com.brabelor.uco.dataintegration.support.api.context;

import java.util.Date;

public class FastExpContext {

	ThreadLocal<String> portCodes = new ThreadLocal<String>();

	ThreadLocal<String> begin = new ThreadLocal<String>();

	ThreadLocal<String> end = new ThreadLocal<String>();

	ThreadLocal<String> currDate = new ThreadLocal<String>();

	ThreadLocal<Date> bizDate = new ThreadLocal<Date>();
	
	/**
	 * Marked volatile so that the double-checked creation in getInstance hands other threads a
	 * fully built instance.
	 */
	private static volatile FastExpContext context = null;

	/**
	 * 获得单例
	 * 
	 * @return
	 */
	public static FastExpContext getInstance() {

		if (context == null) {
			synchronized (FastExpContext.class) {
				if (context == null) {
					context = new FastExpContext();
				}
			}
		}
		return context;
	}

	/**
	 * 初始化快速导出条件
	 * 
	 * @param portCodes
	 * @param begin
	 * @param end
	 * @param currDate
	 */
	public void initConditions(String portCodes, String begin, String end, String currDate) {
		this.portCodes.set(portCodes);
		this.begin.set(begin);
		this.end.set(end);
		this.currDate.set(currDate);
	}

	/**
	 * 初始化业务日期和端口参数
	 * 
	 * @param bizDate
	 * @param portCode
	 */
	public void initParam(Date bizDate, String portCode) {
		this.bizDate.set(bizDate);
		// This is the same slot that initConditions fills, so whichever of the two calls runs
		// later on a thread decides getPortCodes.
		this.portCodes.set(portCode);
	}

	public String getPortCodes() {
		return portCodes.get();
	}

	public String getBeginDate() {
		return begin.get();
	}

	public String getEndDate() {
		return end.get();
	}

	public Date getBizDate() {
		return bizDate.get();
	}

	public String getCurrDate() {
		return currDate.get();
	}
	

}
