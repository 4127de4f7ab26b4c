/*
 * Settlement-days data service. buildDataToTempTable delegates to SettDaysBuilderAdmin. Each of
 * the three lookups gets ITdSettDaysDataService from YssServiceFactory, forwards its arguments
 * unchanged and returns the service's result as is.
 */
package com.brabelor.uco.clear.framework.param.settdays;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TdSettDays;

import dataservice.service.ISettDaysDataService;
import dataservice.service.ITdSettDaysDataService;

import java.util.Date;
import java.util.List;

public class SettDaysService implements ISettDaysDataService {
	
	@Override
	public void buildDataToTempTable(BaseModel model) throws Exception {
		SettDaysBuilderAdmin builder = new SettDaysBuilderAdmin(model);
		builder.buildDataToTempTable();
	}

	/**
	 * Looks up by a TdSettDays template plus a date; a new service instance is requested from the
	 * factory on each call.
	 */
	@Override
	public TdSettDays getSettDays(TdSettDays settDay, Date date) throws ServiceException {
		ITdSettDaysDataService tdSettDaysService = (ITdSettDaysDataService) YssServiceFactory.getInstance().createService(ITdSettDaysDataService.class);
		return tdSettDaysService.getSettDays(settDay, date);
	}

	/**
	 * Looks up by market, security variety, dtCode, trade channel, date, security and shareholder
	 * account, passed in the same order the underlying service takes them.
	 */
	@Override
	public TdSettDays getSettDays(String mktCode, String secVarCode, String dtCode, String tdChan, Date date, String secCode,
			String shAccCode) throws ServiceException {
		ITdSettDaysDataService tdSettDaysService = (ITdSettDaysDataService) YssServiceFactory.getInstance().createService(ITdSettDaysDataService.class);
		return tdSettDaysService.getSettDays(mktCode, secVarCode, dtCode, tdChan, date, secCode, shAccCode);
	}

	/**
	 * Takes the same seven arguments as the previous overload but returns the String from the
	 * service's getSettDaysApi instead of a TdSettDays.
	 */
	@Override
	public String getSettDaysApi(String mktCode, String secVarCode, String dtCode, String tdChan, Date date, String secCode,
			String shAccCode) throws ServiceException {
		ITdSettDaysDataService tdSettDaysService = (ITdSettDaysDataService) YssServiceFactory.getInstance().createService(ITdSettDaysDataService.class);
		return tdSettDaysService.getSettDaysApi(mktCode, secVarCode, dtCode, tdChan, date, secCode, shAccCode);
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {
		
	}
}
