/*
 * Serves IClearHsjycxTradeService by forwarding every call to one ClearOsForHsjycxTrade held from
 * construction. The init values, date range, run-log ids, connection, market and model set here
 * are all stored in that object, so they are what doClearTrade uses. Its result string and any
 * exception come back unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearHsjycxTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearOsForHsjycxTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearHsjycxTradeService implements IClearHsjycxTradeService
{
	/**
	 * Created with the service, so each service owns one model and settings do not cross between
	 * services.
	 */
	private ClearOsForHsjycxTrade clearOsTrade=new ClearOsForHsjycxTrade();

	@Override
	public BaseClearTradeModel getClearOsTrade() {
		return this.clearOsTrade;
	}

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		this.clearOsTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		this.clearOsTrade.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		this.clearOsTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		this.clearOsTrade.setRunLog(runLog);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearOsTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		this.clearOsTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearOsTrade.doClearTrade();
	}

	@Override
	public void setMkt(String mkt) {
		this.clearOsTrade.setMkt(mkt);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		this.clearOsTrade.setModel(baseModel);
	}
}
