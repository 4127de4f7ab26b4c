/*
 * Adapts one ClearOsZqtInfo model to the IClearOsZqtInfoService interface by forwarding every call
 * to it. The setters pass the run's context straight into that model: port code, date, clearing
 * and config codes, date range, running-log ids, business list, market, connection and log
 * wrapper. Each do...ClearTrade method returns the model's result string unchanged, so all state
 * lives in the model. The wrapper adds no checks and no call order of its own, and exceptions from
 * the model reach the caller as thrown.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqtInfoService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsZqtInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsZqtInfoService implements IClearOsZqtInfoService {

	/**
	 * Created with the service, so each service instance works on its own model, and state set
	 * through one instance never reaches another.
	 */
	private ClearOsZqtInfo	clearOsZqtInfo	= new ClearOsZqtInfo();

	@Override
	public void init(String portCode, Date cDate, String clrId, String CfgCode) {
		this.clearOsZqtInfo.init(portCode, cDate, clrId, CfgCode);
	}

	@Override
	public void setDate(Date dBegin, Date dEnd) {
		this.clearOsZqtInfo.setDate(dBegin, dEnd);
	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		this.clearOsZqtInfo.setRunningLogId(taskId, clearCode);

	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearOsZqtInfo.setLstBusiness(lstBusiness);

	}

	@Override
	public void setRunLog(RunningLog log) {
		this.clearOsZqtInfo.setRunLog(log);

	}

	@Override
	public void setMkt(String mkt) {
		this.clearOsZqtInfo.setMkt(mkt);
	}

	@Override
	public void setConnection(Connection con) {
		this.clearOsZqtInfo.setConnection(con);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearOsZqtInfo.doClearTrade();
	}

	@Override
	public String doSzjzClearTrade() throws Exception {
		return this.clearOsZqtInfo.doSzjzClearTrade();
	}

	@Override
	public String doMryjbctqClearTrade() throws Exception {
		// Delegates to the model's doMryjbcClearTrade method, whose name differs from this
		// method's.
		return this.clearOsZqtInfo.doMryjbcClearTrade();
	}

	@Override
	public String doZxgtfyClearTrade() throws Exception {
		return this.clearOsZqtInfo.doZxgtfyClearTrade();
	}

	public String doSzjzywqsClearTrade() throws Exception {
		return this.clearOsZqtInfo.doSzjzywqsClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearOsZqtInfo.setLogWraper(logWraper);

	}
	
}
