/*
 * Wraps a ClearOsETFTagh model for IClearOsETFTaghService and forwards each setter unchanged to
 * one instance. There is no separate log-wrapper setter. Instead, doClearTrade receives the
 * wrapper as an argument, installs it on the model, then runs the model and returns its result.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFTaghService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsETFTagh;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsETFTaghService implements IClearOsETFTaghService {
	
	private ClearOsETFTagh clearModel = new ClearOsETFTagh() ;
	
	@Override
	public void init(String portCode, Date assetDate, String storageCode, String mktConfig){
		clearModel.init(portCode, assetDate, storageCode, mktConfig) ;
	}
	
	

	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearModel.setDate(dataBegin,dataEnd) ;
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearModel.setRunningLogId(runningLogCode, clearPart) ;
	}

	@Override
	public void setRunLog(RunningLog log){
		clearModel.setRunLog(log);
	}


	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearModel.setLstBusiness(lstBusinessData) ;
	}

	@Override
	public void setConnection(Connection con) {
		clearModel.setConnection(con);
	}

	@Override
	public String doClearTrade(ClearLogWraper logWraper) throws Exception {
		// Set before the run, so the model already holds this call's wrapper when doClearTrade
		// starts; each call replaces the previous wrapper.
		clearModel.setLogWraper(logWraper);
		return clearModel.doClearTrade() ;
	}

	/***
	 * 设置市场
	 */
	@Override
	public void setMkt(String marketCode) {
		clearModel.setMkt(marketCode);
	}

}
