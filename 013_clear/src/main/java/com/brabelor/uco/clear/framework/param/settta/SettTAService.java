/*
 * Data service whose one working entry point, buildDataToTempTable, hands the model to
 * SettTABuilderAdmin, which fills R_P_CO_SETT in eight matching passes.
 */
package com.brabelor.uco.clear.framework.param.settta;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.util.List;

public class SettTAService implements IDataService {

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

	/**
	 * Makes a new builder for each call, bound to the given model's connection, configuration code
	 * and date.
	 */
	public void buildDataToTempTable(BaseModel model) throws Exception {
		SettTABuilderAdmin builder = new SettTABuilderAdmin(model);
		builder.buildDataToTempTable();
	}

}
