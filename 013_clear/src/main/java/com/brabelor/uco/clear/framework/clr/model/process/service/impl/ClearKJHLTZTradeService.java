/*
 * Puts a ClearKJHLTZTrade behind IClearKJHLTZTradeService by forwarding each call to one instance
 * created with the service. All settings given here, from init and the date range to the
 * connection, market, model and log wrapper, are held only in that model. They govern what
 * doClearTrade later does, and its result string and any exception pass through unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearKJHLTZTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearKJHLTZTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearKJHLTZTradeService implements IClearKJHLTZTradeService
{
	/**
	 * There is one model per service instance, so two services never share settings.
	 */
	private ClearKJHLTZTrade clearKJHLTZTrade = new ClearKJHLTZTrade();

	@Override
	public BaseClearTradeModel getClearOsTrade() {
		return this.clearKJHLTZTrade;
	}

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		this.clearKJHLTZTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		this.clearKJHLTZTrade.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		this.clearKJHLTZTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		this.clearKJHLTZTrade.setRunLog(runLog);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearKJHLTZTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		this.clearKJHLTZTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearKJHLTZTrade.doClearTrade();
	}

	@Override
	public void setMkt(String mkt) {
		this.clearKJHLTZTrade.setMkt(mkt);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		this.clearKJHLTZTrade.setModel(baseModel);
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper)
	{
		this.clearKJHLTZTrade.setLogWraper(logWraper);
	}
}
