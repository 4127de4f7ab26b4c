/*
 * Forwards its configuration calls to one ClearBaseInfoSet held for the life of the service: the
 * business list, BaseModel, init arguments, dates, run-log id, run log, connection and log wrapper
 * each go straight through. doClearTrade runs the model's clearing but ignores whatever the model
 * returns, so this service always hands back null. No market setter is offered.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearBaseInfoSetService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearBaseInfoSet;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearBaseInfoSetService implements IClearBaseInfoSetService {
	private ClearBaseInfoSet clearBaseInfoSet =new ClearBaseInfoSet();
	public void setLstBusiness(List<String> lstBusiness) {
		clearBaseInfoSet.setLstBusiness(lstBusiness);
	}
	public String doClearTrade() throws Exception {
		// Any exception from the model propagates to the caller; only a normal finish reaches the
		// null return.
		clearBaseInfoSet.doClearTrade();
		return null;
	}
	@Override
	public void setModel(BaseModel model) {
		clearBaseInfoSet.setModel(model);
	}
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearBaseInfoSet.init(portCode, date, clrCode, cfgCode);
	}
	@Override
	public void setDate(Date startDate, Date endDate) {
		clearBaseInfoSet.setDate(startDate,endDate);
	}
	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearBaseInfoSet.setRunningLogId(executeId, itemId);
		
	}
	@Override
	public void setRunLog(RunningLog runLog) {
		clearBaseInfoSet.setRunLog(runLog);
	}
	@Override
	public void setConnection(Connection conn) {
		clearBaseInfoSet.setConnection(conn);
	}
	
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearBaseInfoSet.setLogWraper(logWraper);
	}
}
