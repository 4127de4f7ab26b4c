/*
 * Forwards every IClearCwjjssService call to one ClearCwjjss created with the service. init, the
 * dates, run-log id, run log, market, business list, connection, BaseModel and log wrapper are all
 * handed straight to that model. doClearTrade returns the model's string result unchanged. This
 * service accepts both a BaseModel and a log wrapper, and it holds no other state.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearCwjjssService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearCwjjss;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearCwjjssService implements IClearCwjjssService {
	/**
	 * Lives as long as the service and is never swapped, so every setter and the clearing call act
	 * on the same model.
	 */
	private ClearCwjjss clearCwjjss=new ClearCwjjss();

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearCwjjss.init(portCode, date,clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearCwjjss.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearCwjjss.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		clearCwjjss.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		clearCwjjss.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearCwjjss.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		clearCwjjss.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearCwjjss.doClearTrade();
	}

	@Override
	public void setModel(BaseModel model){
		clearCwjjss.setModel(model);
	}
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearCwjjss.setLogWraper(logWraper);
	}
}
