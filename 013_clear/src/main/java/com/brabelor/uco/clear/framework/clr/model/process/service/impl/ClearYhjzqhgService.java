/*
 * Forwards every IClearYhjzqhgService call to one ClearYhjzqhg model created with the service.
 * Connection, business list, init values, date range, running-log ids and log, market and log
 * wrapper are passed straight in. doClearTrade returns the model's result string, and exceptions
 * propagate unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearYhjzqhgService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearYhjzqhg;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 银行间交易清算回购处理服务
 */
public class ClearYhjzqhgService implements IClearYhjzqhgService {
	
	/**
	 * Package-private and not final, so other classes in this package can read or replace the
	 * model that all calls forward to.
	 */
	ClearYhjzqhg clearYhjzqhg = new ClearYhjzqhg();
	
	@Override
	public void setConnection(Connection con) {
		clearYhjzqhg.setConnection(con);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearYhjzqhg.setLstBusiness(lstBusiness);
	}
	
	@Override
	public void init(String portCode, Date cDate, String clrId, String CfgCode) {
		clearYhjzqhg.init(portCode, cDate, clrId, CfgCode);
	}

	@Override
	public void setDate(Date date, Date date2) {
		clearYhjzqhg.setDate(date, date2);
	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		clearYhjzqhg.setRunningLogId(taskId, clearCode);
	}

	@Override
	public void setRunLog(RunningLog log) {
		clearYhjzqhg.setRunLog(log);
	}

	@Override
	public void setMkt(String mkt) {
		clearYhjzqhg.setMkt(mkt);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearYhjzqhg.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearYhjzqhg.setLogWraper(logWraper);
	}
}
