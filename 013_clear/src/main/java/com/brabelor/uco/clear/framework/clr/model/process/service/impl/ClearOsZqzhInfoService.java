/*
 * Adapts one ClearOsZqzhInfo model to the IClearOsZqzhInfoService interface: every method forwards
 * its arguments to that model, and doClearTrade returns the model's result string as is. Context
 * such as port code, date range, market, business list, connection and logs is held only by the
 * model, so the wrapper keeps no state beyond the model reference. Any checks, required call order
 * or exceptions come from the model and pass straight through.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqzhInfoService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsZqzhInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsZqzhInfoService implements IClearOsZqzhInfoService {

	private ClearOsZqzhInfo	clearOsZqzhInfo	= new ClearOsZqzhInfo();

	@Override
	public void init(String portCode, Date cDate, String clrId, String CfgCode) {
		this.clearOsZqzhInfo.init(portCode, cDate, clrId, CfgCode);
	}

	@Override
	public void setDate(Date dBegin, Date dEnd) {
		this.clearOsZqzhInfo.setDate(dBegin, dEnd);
	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		this.clearOsZqzhInfo.setRunningLogId(taskId, clearCode);

	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearOsZqzhInfo.setLstBusiness(lstBusiness);

	}

	@Override
	public void setRunLog(RunningLog log) {
		this.clearOsZqzhInfo.setRunLog(log);

	}

	@Override
	public void setMkt(String mkt) {
		this.clearOsZqzhInfo.setMkt(mkt);
	}

	@Override
	public void setConnection(Connection con) {
		this.clearOsZqzhInfo.setConnection(con);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearOsZqzhInfo.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearOsZqzhInfo.setLogWraper(logWraper);

	}

}
