/*
 * Wraps one CjylZhjxInfo model and forwards every interface call to it unchanged, so the service
 * keeps no state of its own. init and the setters pass the port, dates, log ids, run log, market,
 * business list, connection and log wrapper straight into the model. doClearTrade returns the
 * model's own string result. Because each factory call builds a new service, and each service
 * builds its own model, separate instances clear independently.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.ICjylZhjxInfoService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.CjylZhjxInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class CjylZhjxInfoService implements ICjylZhjxInfoService {
	
	/**
	 * Created together with the service and never replaced, so every call on this instance reaches
	 * the same model.
	 */
	private CjylZhjxInfo zhjxInfo=new CjylZhjxInfo();
	
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		zhjxInfo.init(portCode, date,clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate,Date endDate) {
		zhjxInfo.setDate(startDate,endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		zhjxInfo.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		zhjxInfo.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		zhjxInfo.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		zhjxInfo.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		zhjxInfo.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return zhjxInfo.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		zhjxInfo.setLogWraper(logWraper);
	}
	
	

}
