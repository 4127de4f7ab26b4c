/*
 * Offers the same three settlement-day lookups as ISettDaysDataService, but without IDataService
 * or staging. getSettDaysApi returns a String where the two overloads return TdSettDays.
 */
package dataservice.service;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.support.comm.pojo.TdSettDays;

import java.util.Date;

/**
 * 交易结算天数参数数据服务
 */
public interface ITdSettDaysDataService {
	public TdSettDays getSettDays(TdSettDays settDay, Date date) throws ServiceException;

	public TdSettDays getSettDays(String mktCode, String secVarCode, String dtCode, String tdChan, Date date,
			String secCode, String shAccCode) throws ServiceException;

	public String getSettDaysApi(String mktCode, String secVarCode, String dtCode, String tdChan, Date date,
			String secCode, String shAccCode) throws ServiceException;
}
