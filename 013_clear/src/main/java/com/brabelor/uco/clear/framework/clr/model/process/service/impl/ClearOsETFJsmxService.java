/*
 * Fronts a ClearOsETFJsmx model for IClearOsETFJsmxService and delegates every method to one
 * instance. Setup values go to the model unchanged. doClearTrade returns the model's result or
 * lets its exception propagate. The service holds no other state and does not check that setup
 * happened first.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFJsmxService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsETFJsmx;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsETFJsmxService implements IClearOsETFJsmxService {

	
	/**
	 * Lives as long as the service, so all forwarded settings build up on this one model before it
	 * runs.
	 */
	private ClearOsETFJsmx clearModel = new ClearOsETFJsmx() ;
	
	@Override
	public void init(String portCode, Date assetDate, String storageCode,
			String mktConfig) {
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
	public void setRunLog(RunningLog log) {
		clearModel.setRunLog(log) ;		
	}

	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearModel.setLstBusiness(lstBusinessData) ;
	}

	@Override
	public void setConnection(Connection con) {
		clearModel.setConnection(con) ;
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}

}
