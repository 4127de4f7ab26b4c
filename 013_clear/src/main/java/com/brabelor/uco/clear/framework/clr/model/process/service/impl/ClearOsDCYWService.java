/*
 * Puts a ClearOsDCYW model behind IClearOsDCYWService. setModel, init, setDate, the log setters,
 * setLstBusiness and setConnection are forwarded to the model, and doClearTrade returns its
 * result. getClearDcyw also hands out the model itself as a BaseClearTradeModel, so callers can
 * reach it directly as well as through this service.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsDCYWService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearOsDCYW;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsDCYWService implements IClearOsDCYWService {

	/**
	 * Shared with any caller of getClearDcyw as well as used by every method here.
	 */
	private ClearOsDCYW clearOsDcyw = new ClearOsDCYW() ;
	
	/***
	 * 设置模型参数
	 */
	@Override
	public void setModel(BaseModel model) {
		clearOsDcyw.setModel(model);
	}
	
	@Override
	public void init(String portCode, Date assetDate, String storageCode,
			String mktConfig) {
		clearOsDcyw.init(portCode, assetDate, storageCode, mktConfig) ;
	}

	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearOsDcyw.setDate(dataBegin,dataEnd) ;
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearOsDcyw.setRunningLogId(runningLogCode, clearPart) ;		
	}

	@Override
	public void setRunLog(RunningLog log) {
		clearOsDcyw.setRunLog(log) ;		
	}

	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearOsDcyw.setLstBusiness(lstBusinessData) ;
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearOsDcyw.doClearTrade();
	}

	@Override
	public void setConnection(Connection con) {
		clearOsDcyw.setConnection(con) ;
	}


	@Override
	public BaseClearTradeModel getClearDcyw() {
		// Returns the live instance, not a copy, so changes a caller makes through it show up in
		// later calls on this service.
		return this.clearOsDcyw ;
	} 	


}
