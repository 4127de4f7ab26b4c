/*
 * Fronts a ClearOsETFRQFII model for IClearOsETFRQFIIService and delegates every method to one
 * instance. init, setDate, the log setters, setLstBusiness and setConnection pass their values
 * through unchanged. doClearTrade returns the model's result or lets its exception propagate. The
 * service holds no other state and does not enforce any call order.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFRQFIIService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsETFRQFII;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsETFRQFIIService implements IClearOsETFRQFIIService {

	 /**
	  * Created with the service, so every setter and the run act on this single model.
	  */
	 private ClearOsETFRQFII clearModel = new ClearOsETFRQFII();
		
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
		clearModel.setRunLog(log);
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
