/*
 * Implements IHolidaysAideUtilService by passing every call, with its arguments unchanged, to the
 * matching static HolidaysAide method and returning its result. Callers reach the holiday-calendar
 * logic through the interface rather than the static helper; any YssException propagates
 * untouched.
 */
package com.brabelor.uco.monitor.util;

import com.brabelor.ams.base.information.support.util.holidays.HolidaysAide;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.uco.monitor.support.service.IHolidaysAideUtilService;

import java.util.Date;

public class HolidaysAideUtilService implements IHolidaysAideUtilService{

	@Override
	public boolean isHoliday(Date date, String holidaysCode) throws YssException {
		return HolidaysAide.isHoliday(date, holidaysCode);
	}

	@Override
	public boolean isWorkDay(Date date, String holidaysCode) throws YssException {
		return HolidaysAide.isWorkDay(date, holidaysCode);
	}

	@Override
	public boolean isLastWorkDayOnMonth(Date paramDate, String holidaysCode) throws YssException {
		return HolidaysAide.isLastWorkDayOnMonth(paramDate, holidaysCode);
	}

	@Override
	public boolean isFirstWorkDayOfWeek(Date date, String hdayCode) throws YssException {
		return HolidaysAide.isFirstWorkDayOfWeek(date, hdayCode);
	}

	@Override
	public boolean isWorkDayorFirstHoliDay(Date date, String holidaysCode) throws YssException {
		return HolidaysAide.isWorkDayorFirstHoliDay(date, holidaysCode);
	}

	@Override
	public Date getWorkDayByHolidayCode(Date specifiedDate, int offset, String holidaysCode) throws YssException {
		// The holiday-code variant maps to getWorkDayByHdayCode, not to getWorkDay.
		return HolidaysAide.getWorkDayByHdayCode(specifiedDate, offset, holidaysCode);
	}

	@Override
	public Date getWorkDayByMktCode(Date specifiedDate, int offset, String marketCode) throws YssException {
		// Keyed by market code rather than holiday code; the offset is passed through as given.
		return HolidaysAide.getWorkDay(specifiedDate, offset, marketCode);
	}

}
