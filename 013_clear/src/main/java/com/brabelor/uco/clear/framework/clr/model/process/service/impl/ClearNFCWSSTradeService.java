/*
 * Forwards each IClearNFCWSSTradeService call to one ClearNFCWSSTrade created with the service.
 * The init values, dates, run-log ids, run log, market, business list and connection all end up in
 * that model, so they shape what doClearTrade does. Its result string or exception comes back
 * unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearNFCWSSTradeService;
import com.brabelor.uco.clear.framework.clr.model.ClearNFCWSSTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearNFCWSSTradeService implements IClearNFCWSSTradeService {

/**
 * Each service owns its own model, so settings made on one service do not reach another.
 */
private ClearNFCWSSTrade clearModel=new ClearNFCWSSTrade();
	
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		 clearModel.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		 clearModel.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		 clearModel.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		 clearModel.setRunLog(runLog);
	}


	@Override
	public void setMkt(String mkt) {
		clearModel.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		 clearModel.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		 clearModel.setConnection(conn);
	}
	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade();
	}

}
