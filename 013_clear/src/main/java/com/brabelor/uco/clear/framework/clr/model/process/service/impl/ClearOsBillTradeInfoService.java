/*
 * Presents a ClearOsBillTradeInfo model as an IClearOsBillTradeInfoService by delegating every
 * method to one model instance. Each setter passes its arguments through unchanged, and getMkt
 * returns the model's current market value. doClearTrade returns the model's result or rethrows
 * its exception. Nothing is cached or validated here, so all settings live in the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBillTradeInfoService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsBillTradeInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsBillTradeInfoService implements IClearOsBillTradeInfoService {

	/**
	 * Created with the service and never replaced, so the setters and doClearTrade always reach
	 * the same model.
	 */
	private ClearOsBillTradeInfo clearModel = 
			new ClearOsBillTradeInfo() ;
	
	@Override
	public void init(String portCode, Date assetDate, String storageCode, String mktConfig) {
		clearModel.init(portCode, assetDate, storageCode, mktConfig) ;
	}

	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearModel.setDate(dataBegin, dataEnd) ;
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearModel.setRunningLogId(runningLogCode, clearPart) ;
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
	public void setRunLog(RunningLog log) {
		clearModel.setRunLog(log) ;
	}

	@Override
	public void setMkt(String marketCode) {
		clearModel.setMkt(marketCode) ;
	}

	@Override
	public String getMkt() {
		return clearModel.getMkt() ;
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade() ;
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}

}
