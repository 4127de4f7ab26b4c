/*
 * Wraps one ClearFundIO model and forwards every interface call to it unchanged. init and the
 * setters for dates, run-log ids, run log, market, business list, connection and log wrapper store
 * their values in the model. doClearTrade returns the model's string result. No BaseModel setter
 * is offered, and the service keeps no state apart from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearFundIOService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearFundIO;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearFundIOService implements IClearFundIOService {

	/**
	 * Created with the service and shared by all of its methods, so a value set once stays in
	 * place for later calls.
	 */
	private ClearFundIO fundIO=new ClearFundIO();
	
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		fundIO.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		fundIO.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		fundIO.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		fundIO.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		fundIO.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		fundIO.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		fundIO.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return fundIO.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		fundIO.setLogWraper(logWraper);
	}

}
