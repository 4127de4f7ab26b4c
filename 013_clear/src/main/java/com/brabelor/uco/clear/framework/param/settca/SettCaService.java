/*
 * Data service for settlement CA records. buildDataToTempTable hands the model to
 * SettCaBuilderAdmin. getSettCaCode looks up a TdSettCa through ITdSettCaCopyService and returns
 * its C_CA_CODE.
 */
package com.brabelor.uco.clear.framework.param.settca;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.support.comm.pojo.TdSettCa;

import dataservice.service.ISettCaDataService;
import dataservice.service.ITdSettCaCopyService;

import java.util.List;

public class SettCaService implements ISettCaDataService {
	
	@Override
	public void buildDataToTempTable(BaseModel model) throws Exception {
		SettCaBuilderAdmin builder = new SettCaBuilderAdmin(model);
		builder.buildDataToTempTable();
	}
	
	/**
	 * Returns null when the lookup finds no record, so callers must handle a missing code.
	 */
	@Override
	public String getSettCaCode(TdSettCa settCa) throws ServiceException {
		TdSettCa settCA = getSettCa(settCa);
		if(null != settCA) {
			return settCA.getC_CA_CODE();
		} else {
			return null;
		}
		
	}
	
	/**
	 * Gets a new ITdSettCaCopyService from YssServiceFactory on every call and passes the given
	 * TdSettCa to it unchanged.
	 */
	public TdSettCa getSettCa(TdSettCa settCa) throws ServiceException {
		ITdSettCaCopyService settCaService = (ITdSettCaCopyService) YssServiceFactory.getInstance().createService(ITdSettCaCopyService.class);
		return settCaService.getSettCa(settCa);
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
