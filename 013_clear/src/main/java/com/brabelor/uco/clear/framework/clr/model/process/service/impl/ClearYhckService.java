/*
 * Forwards each IClearYhckService call to one ClearYhck model. The setters carry port code, date,
 * clearing and config codes, a date range, running-log ids and log, connection, business list and
 * log wrapper into the model. doClearYhck runs the model and returns its string. Its entry point
 * is doClearYhck rather than doClearTrade, it takes no market, and it adds no checks or call
 * ordering of its own.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearYhckService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearYhck;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 
 * 银行存款 服务类
 * 
 */
public class ClearYhckService implements IClearYhckService {

	private ClearYhck	clearModel	= new ClearYhck();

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
	public void setRunLog(RunningLog runLog) {
		clearModel.setRunLog(runLog);

	}

	@Override
	public void setConnection(Connection con) {
		clearModel.setConnection(con);

	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearModel.setLstBusiness(lstBusiness);

	}

	@Override
	public String doClearYhck() throws Exception {
		return clearModel.doClearYhck();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);

	}
}
