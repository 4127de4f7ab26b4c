/*
 * Wraps one ClearWxIpoTrade model behind IClearWxIpoTradeService and forwards each call unchanged.
 * It accepts context in both ways seen in this package: the init, date, market and connection
 * setters, and a BaseModel through setModel. It offers two entry points, doClearTrade and
 * doWxipoClearTrade, each returning the model's own result string. How the two context styles
 * combine, and which entry point uses which, is decided inside the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearWxIpoTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearWxIpoTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearWxIpoTradeService implements IClearWxIpoTradeService {

	/**
	 * Created with the service and never reassigned, so both entry points run against the same
	 * accumulated state.
	 */
	private ClearWxIpoTrade	clearModel	= new ClearWxIpoTrade();

	@Override
	public void init(String portCode, Date cDate, String clrCode, String cfgCode) {
		clearModel.init(portCode, cDate, clrCode, cfgCode);

	}

	@Override
	public void setDate(Date dBegin, Date dEnd) {
		clearModel.setDate(dBegin, dEnd);

	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		clearModel.setRunningLogId(taskId, clearCode);

	}

	@Override
	public void setRunLog(RunningLog log) {
		clearModel.setRunLog(log);

	}

	@Override
	public void setMkt(String mkt) {
		clearModel.setMkt(mkt);

	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearModel.setLstBusiness(lstBusiness);

	}

	@Override
	public void setConnection(Connection con) {
		clearModel.setConnection(con);

	}

	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade();
	}

	@Override
	public void setModel(BaseModel model) {
		clearModel.setModel(model);

	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}

	@Override
	public String doWxipoClearTrade() throws Exception {
		return clearModel.doWxipoClearTrade();
	}
}
