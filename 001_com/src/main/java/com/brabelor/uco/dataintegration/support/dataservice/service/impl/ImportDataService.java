package com.brabelor.uco.dataintegration.support.dataservice.service.impl;

import com.brabelor.framework.api.util.YssFun;
import com.brabelor.pub.util.HolidaysAide;
import com.brabelor.uco.dataintegration.support.dataservice.service.IImportDataService;

import org.osgi.framework.ServiceException;

/**
 * The import data service, as far as the tree calls it: the days that path templates name
 * (PathNameParse's ${yyyyMMdd,-1,W}).
 */
public class ImportDataService implements IImportDataService {

	/**
	 * The day offset days from date (yyyy-MM-dd) on the holiday calendar hdayCode, as yyyy-MM-dd:
	 * working days for day type "W", natural days for any other.
	 */
	@Override
	public String getDay(String date, String offset, String hdayCode, String dayType) throws ServiceException {
		try {
			return YssFun.formatDate(HolidaysAide.getTargetDateOnHoliday(YssFun.toDate(date), hdayCode,
					YssFun.toInt(offset), "W".equals(dayType) ? "DATETYPE_WORK" : dayType));
		} catch (Exception e) {
			throw new ServiceException("日期计算失败：" + date + "," + offset + "," + hdayCode + "," + dayType, e);
		}
	}
}
