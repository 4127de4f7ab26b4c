/*
 * Delegates every IClearAccrDefeService call to a single ClearAccrDefeTrade created with the
 * service. init, the date, run-log, business-list, connection and market setters, and setModel
 * pass their arguments straight into that model. doClearTrade returns the model's result
 * unchanged. Unlike several of the neighbouring services, this one forwards no log wrapper, and it
 * holds no state apart from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearAccrDefeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearAccrDefeTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearAccrDefeService implements IClearAccrDefeService {
	private ClearAccrDefeTrade clearModel=new ClearAccrDefeTrade();

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearModel.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearModel.setDate(startDate,endDate);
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

	@Override
	public void setMkt(String mkt) {
		clearModel.setMkt(mkt);
	}

	/**
	 * Passes the BaseModel through to the trade model; this setter is the only way this service
	 * can supply one.
	 */
	@Override
	public void setModel(BaseModel model){
		clearModel.setModel(model);
	}
	
}
