/*
 * Routes every IClearOsBpqyService call to a ClearOsBpqy model created in the constructor. The
 * setters forward parameters, dates, log identifiers, the business list, the connection and the
 * log wrapper unchanged. doClearTrade returns the model's result string. The service keeps no
 * other state.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBpqyService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsBpqy;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsBpqyService implements IClearOsBpqyService {

	/**
	 * Starts as null, but the constructor assigns it before any method can run, so the delegating
	 * calls never see null.
	 */
	private ClearOsBpqy clearOsBpqy = null ;
	
	public ClearOsBpqyService() {
		super();
		// Has to happen in the constructor, because every method uses this field without a null
		// check.
		clearOsBpqy = new ClearOsBpqy() ;
	}

	@Override
	public void init(String portCode, Date assetDate, String storageCode,
			String mktConfig) {
		clearOsBpqy.init(portCode, assetDate, storageCode, mktConfig) ;
	}

	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearOsBpqy.setDate(dataBegin,dataEnd) ;
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearOsBpqy.setRunningLogId(runningLogCode, clearPart) ;
	}

	
	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearOsBpqy.setLstBusiness(lstBusinessData) ;
	}

	@Override
	public void setRunLog(RunningLog log) {
		clearOsBpqy.setRunLog(log) ;		
	}

	@Override
	public void setConnection(Connection con) {
		clearOsBpqy.setConnection(con) ;
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearOsBpqy.doClearTrade() ;
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearOsBpqy.setLogWraper(logWraper);		
	} 
	

}
