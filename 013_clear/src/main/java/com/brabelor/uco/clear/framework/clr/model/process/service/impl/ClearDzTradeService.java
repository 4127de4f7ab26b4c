/*
 * Delegates every IClearDzTradeService call to one ClearDzTrade created with the service. init and
 * the setters for dates, run-log ids, run log, market, business list, connection and log wrapper
 * pass their arguments straight through. doClearTrade returns the model's string result. No
 * BaseModel setter exists here, and the service keeps no state apart from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearDzTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearDzTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearDzTradeService implements IClearDzTradeService {

	
	/**
	 * One model per service instance, so separate instances from the factory keep separate
	 * configuration.
	 */
	private ClearDzTrade clearDzTrade=new ClearDzTrade();
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearDzTrade.init(portCode, date,clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearDzTrade.setDate(startDate, endDate);
		
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearDzTrade.setRunningLogId(executeId, itemId);
		
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		clearDzTrade.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		clearDzTrade.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearDzTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		clearDzTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearDzTrade.doClearTrade();
	}
	
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearDzTrade.setLogWraper(logWraper);
	}

}
