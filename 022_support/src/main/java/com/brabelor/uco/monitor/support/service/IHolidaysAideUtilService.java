package com.brabelor.uco.monitor.support.service;

import com.brabelor.framework.api.exception.YssException;

import java.util.Date;

/**
 * Every check depends on a holiday calendar picked by holidaysCode; getWorkDayByMktCode picks it
 * by market code instead.
 */
public interface IHolidaysAideUtilService {
	/**
	 * 判断是否是节假日
	 * 
	 * @param date
	 *            周期
	 * @param holidaysCode
	 *            假日代码
	 * @return true / false
	 */
	public boolean isHoliday(Date date, String holidaysCode) throws YssException;

	/**
	 * 判断是否是工作日
	 * 
	 * @param date
	 *            周期
	 * @param holidaysCode
	 *            假日代码
	 * @return true / false
	 */
	public boolean isWorkDay(Date date, String holidaysCode) throws YssException;

	/**
	 * 判断是否是月底最后一个工作日
	 * 
	 * @param date
	 *            周期
	 * @param holidaysCode
	 *            假日代码
	 * @return true / false
	 */
	public boolean isLastWorkDayOnMonth(Date date, String holidaysCode) throws YssException;

	/**
	 * 判断是否是每周第一个工作日
	 * 
	 * @param date
	 *            周期
	 * @param holidaysCode
	 *            假日代码
	 * @return true / false
	 */
	public boolean isFirstWorkDayOfWeek(Date date, String holidaysCode) throws YssException;

	/**
	 * 判断是否是工作日或者节假日前的最后一个自然日
	 * 
	 * @param date
	 *            周期
	 * @param holidaysCode
	 *            假日代码
	 * @return true / false
	 */
	public boolean isWorkDayorFirstHoliDay(Date date, String holidaysCode) throws YssException;

	/**
	 * 获取节假日指定时间前/后的工作日
	 * 
	 * @param date
	 *            周期
	 * @param cycle
	 *            工期
	 * @param holidaysCode
	 *            假日代码
	 * @return 日期
	 */
	public Date getWorkDayByHolidayCode(Date date, int cycle, String holidaysCode) throws YssException;

	/**
	 * 获取节假日指定时间前/后的工作日
	 * 
	 * @param date
	 *            周期
	 * @param cycle
	 *            工期
	 * @param mktCode
	 *            市场代码
	 * @return 日期
	 */
	public Date getWorkDayByMktCode(Date date, int cycle, String mktCode) throws YssException;

}
