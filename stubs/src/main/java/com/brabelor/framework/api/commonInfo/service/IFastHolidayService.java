// Stand-in for the maker's interface com.brabelor.framework.api.commonInfo.service.IFastHolidayService: whether a date is a holiday in a holiday group.
package com.brabelor.framework.api.commonInfo.service;

import java.util.Date;

public interface IFastHolidayService {
	/** "true" when the date is a holiday of the group, else "false". */
	String isHoliday(Date date, String holidayGroup);
}
