/*
 * Only a model, a business list and a log wrapper are given before doClearTrade; there is no init,
 * date range or connection.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import java.util.List;

/**
 * 清算服务
 */
public interface IClearFzYhjTradeService {
	public void setModel(BaseModel model);

	public void setLstBusiness(List<String> lstBusiness);

	public void setLogWraper(ClearLogWraper logWraper);

	public String doClearTrade() throws Exception;
}
