/*
 * Wraps a single ClearCnHbjjHltz and forwards every interface call to it without change. init and
 * the setters for dates, run-log ids, run log, market, business list, connection and log wrapper
 * store their values in the model. doClearTrade returns the model's string result, and any
 * exception it throws reaches the caller. There is no setModel here, and the service keeps no
 * state apart from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearCnHbjjHltzService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearCnHbjjHltz;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearCnHbjjHltzService implements IClearCnHbjjHltzService {
	
	/**
	 * Owned by this service instance alone, so two services made by the factory never share
	 * configuration.
	 */
	private ClearCnHbjjHltz cnHbjjHltz=new ClearCnHbjjHltz();

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		cnHbjjHltz.init(portCode, date,clrCode, cfgCode);
	}


	@Override
	public void setDate(Date startDate, Date endDate) {
		cnHbjjHltz.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		cnHbjjHltz.setRunningLogId(executeId, itemId);
	}


	@Override
	public void setRunLog(RunningLog runLog) {
		cnHbjjHltz.setRunLog(runLog);
	}


	@Override
	public void setMkt(String mkt) {
		cnHbjjHltz.setMkt(mkt);
	}


	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		cnHbjjHltz.setLstBusiness(lstBusiness);
	}


	@Override
	public void setConnection(Connection conn) {
		cnHbjjHltz.setConnection(conn);
	}


	@Override
	public String doClearTrade() throws Exception {
		return cnHbjjHltz.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		cnHbjjHltz.setLogWraper(logWraper);
	}

	
}
