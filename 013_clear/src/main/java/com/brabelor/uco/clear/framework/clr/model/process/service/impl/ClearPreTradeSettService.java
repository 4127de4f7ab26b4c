/*
 * Wraps one ClearPreTradeSett model behind IClearPreTradeSettService and forwards each call
 * unchanged. The caller supplies port code, date, clearing and config codes through init, then a
 * start and end date, running-log ids, market, business list, connection and loggers. It then
 * calls doClearTrade, whose result string comes straight from the model. The wrapper stores
 * nothing itself, so any required order or validation is the model's.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearPreTradeSettService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearPreTradeSett;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearPreTradeSettService implements IClearPreTradeSettService {
	/**
	 * One model per service instance; it is created eagerly and never replaced.
	 */
	private ClearPreTradeSett clearPreTradeSett = new ClearPreTradeSett();

	@Override
	public void init(String portCode, Date date, String clrCode,
			String cfgCode) {
		clearPreTradeSett.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearPreTradeSett.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearPreTradeSett.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearPreTradeSett.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		clearPreTradeSett.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearPreTradeSett.doClearTrade();
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		clearPreTradeSett.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		clearPreTradeSett.setMkt(mkt);
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearPreTradeSett.setLogWraper(logWraper);
	}

	
	
}
