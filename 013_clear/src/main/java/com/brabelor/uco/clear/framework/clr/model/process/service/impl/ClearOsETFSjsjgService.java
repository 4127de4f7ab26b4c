/*
 * Adapts a ClearOsETFSjsjg model to IClearOsETFSjsjgService by forwarding every call to one
 * instance. init, setDate, the log setters, setLstBusiness, setConnection and setMkt hand over
 * their values unchanged. doClearTrade returns the model's result or rethrows its exception. No
 * state besides the model is kept here.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFSjsjgService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsETFSjsjg;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 实现IClearOsETFSjsjgService接口
 */
public class ClearOsETFSjsjgService implements IClearOsETFSjsjgService {

	/**
	 * Held for the service's whole life, so the settings passed in earlier are on the model when
	 * doClearTrade runs it.
	 */
	private ClearOsETFSjsjg clearModel = new ClearOsETFSjsjg() ;
	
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
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade() ;
	}

	@Override
	public void setMkt(String mkt) {
		clearModel.setMkt(mkt);
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}

}
