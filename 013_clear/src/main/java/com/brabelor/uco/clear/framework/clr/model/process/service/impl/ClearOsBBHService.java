/*
 * Wraps one ClearOsBBH model behind IClearOsBBHService and forwards every call to it unchanged.
 * The setup calls (init, setDate, the log and run-log setters, setLstBusiness, setMkt and
 * setConnection) pass their values through. doClearTrade and doClearFundchg each return the
 * model's result string and let its exceptions propagate. getMkt reads the value back from the
 * model, so it shows what the model holds rather than a copy kept here.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBBHService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsBBH;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsBBHService implements IClearOsBBHService {

    	/**
    	 * The service's only state, used by both run entry points.
    	 */
    	private    	ClearOsBBH clearOsBBH = new ClearOsBBH();


		@Override
		public void init(String portCode, Date assetDate, String storageCode,
				String mktConfig) {
			clearOsBBH.init(portCode, assetDate, storageCode, mktConfig) ;
		}


		@Override
		public void setDate(Date dataBegin, Date dataEnd) {
			clearOsBBH.setDate(dataBegin,dataEnd) ;
		}


		@Override
		public void setRunningLogId(String runningLogCode, String clearPart) {
			clearOsBBH.setRunningLogId(runningLogCode, clearPart) ;		
		}

		@Override
		public void setLstBusiness(List<String> lstBusinessData) {
			clearOsBBH.setLstBusiness(lstBusinessData) ;
		}


		@Override
		public void setRunLog(RunningLog log) {
			clearOsBBH.setRunLog(log);
		}


		@Override
		public void setMkt(String marketCode) {
			clearOsBBH.setMkt(marketCode);
		}


		@Override
		public void setConnection(Connection con) {
			clearOsBBH.setConnection(con);
		}


		@Override
		public String doClearTrade() throws Exception {
			return clearOsBBH.doClearTrade();
		}


		@Override
		public String getMkt() {
			return clearOsBBH.getMkt();
		}


		/**
		 * A second run entry point on the same model, separate from doClearTrade, so both see the
		 * same earlier settings.
		 */
		@Override
		public String doClearFundchg() throws Exception {
			return clearOsBBH.doClearFundchg();
		}


		@Override
		public void setLogWraper(ClearLogWraper logWraper) {
			clearOsBBH.setLogWraper(logWraper);		
		}


	
}
