/*
 * Settlement days contract extending IDataService. Besides staging, it offers three lookups for a
 * date: one from a TdSettDays template, and two from mktCode, secVarCode, dtCode, tdChan, secCode
 * and shAccCode.
 */
package dataservice.service;

import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TdSettDays;

import java.util.Date;

/**
 * 清算结算天数参数服务
 */
public interface ISettDaysDataService extends IDataService {
	/** 把当前模型的结算天数参数写入临时表 */
	public void buildDataToTempTable(BaseModel model) throws Exception;

	public TdSettDays getSettDays(TdSettDays settDay, Date date) throws ServiceException;

	public TdSettDays getSettDays(String mktCode, String secVarCode, String dtCode, String tdChan, Date date,
			String secCode, String shAccCode) throws ServiceException;

	/**
	 * Takes the same inputs as the overload above, but returns a String instead of a TdSettDays.
	 */
	public String getSettDaysApi(String mktCode, String secVarCode, String dtCode, String tdChan, Date date,
			String secCode, String shAccCode) throws ServiceException;
}
