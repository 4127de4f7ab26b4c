package com.brabelor.uco.dataintegration.support.dataservice.service.impl;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.platform.support.hday.service.IHdayService;
import com.brabelor.uco.dataintegration.support.dataservice.service.IImportDataService;

import org.osgi.framework.ServiceException;

/**
 * The import data service, as far as the tree calls it: the days that path templates name
 * (PathNameParse's ${yyyyMMdd,-1,W}).
 */
public class ImportDataService implements IImportDataService {

	/**
	 * The day offset days from date (yyyy-MM-dd) on the holiday calendar hdayCode, as yyyy-MM-dd:
	 * working days for day type "W", natural days for any other (the platform's holiday service).
	 */
	@Override
	public String getDay(String date, String offset, String hdayCode, String dayType) throws ServiceException {
		// Looks up the platform holiday service on every call and returns its answer, yyyy-MM-dd,
		// as it is.
		return YssServiceFactory.getInstance().createService(IHdayService.class).getDay(date, offset, hdayCode, dayType);
	}
}
