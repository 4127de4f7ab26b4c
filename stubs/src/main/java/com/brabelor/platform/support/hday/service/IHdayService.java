// Stand-in for the maker's interface com.brabelor.platform.support.hday.service.IHdayService: holiday calendars.
package com.brabelor.platform.support.hday.service;

import java.util.Date;
import java.util.List;

public interface IHdayService {
	/** The date offset days from date (yyyy-MM-dd) in calendar hdayCode, counting working days for type "W"; as yyyy-MM-dd. */
	String getDay(String date, String offset, String hdayCode, String type);

	/** The holidays of calendar hdayCode. */
	List<Date> getHoidayByCode(String hdayCode);
}
