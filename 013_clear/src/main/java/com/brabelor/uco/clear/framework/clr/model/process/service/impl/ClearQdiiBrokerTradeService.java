/*
 * Presents one ClearQdiiBrokerTrade model as an IClearQdiiBrokerTradeService by forwarding each
 * method to it with the same arguments. The configuration calls only pass data into the model:
 * init with port, date, clearing id and config code, the date range, running-log ids and log,
 * market, business list, connection and log wrapper. doClearTrade returns whatever string the
 * model produces. Exceptions from the model are not caught here.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearQdiiBrokerTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearQdiiBrokerTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearQdiiBrokerTradeService implements IClearQdiiBrokerTradeService {

	/**
	 * Assigned once at construction and only read afterwards, so every forwarded call lands on the
	 * same object.
	 */
	private ClearQdiiBrokerTrade clearQdiiBrokerTrade = new ClearQdiiBrokerTrade();

	@Override
	public void init(String portCode, Date cDate, String clrId, String CfgCode) {
		this.clearQdiiBrokerTrade.init(portCode, cDate, clrId, CfgCode);
	}

	@Override
	public void setDate(Date dBegin, Date dEnd) {
		this.clearQdiiBrokerTrade.setDate(dBegin, dEnd);
	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		this.clearQdiiBrokerTrade.setRunningLogId(taskId, clearCode);
	}

	@Override
	public void setRunLog(RunningLog log) {
		this.clearQdiiBrokerTrade.setRunLog(log);
	}

	@Override
	public void setMkt(String mkt) {
		this.clearQdiiBrokerTrade.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearQdiiBrokerTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection con) {
		this.clearQdiiBrokerTrade.setConnection(con);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearQdiiBrokerTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearQdiiBrokerTrade.setLogWraper(logWraper);
	}
}
