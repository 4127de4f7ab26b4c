/*
 * Forwards each IClearjymbdrService call to one Clearjymbdr model created with the service. Setup
 * goes through init, setDate and the setters for log, market, business list and connection.
 * doClearTrade then returns the model's String result, and any exception is passed through
 * unchanged. The service keeps no state apart from the model reference.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearjymbdrService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.Clearjymbdr;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearjymbdrService implements IClearjymbdrService{
	
	/**
	 * Package-private and not final, so code in this package can replace the model. Every
	 * forwarded call then goes to the replacement.
	 */
	Clearjymbdr clearjymbdr=new Clearjymbdr();

	@Override
	public void init(String portCode, Date startDate, String clrItem,
			String mktValueCury) {
		clearjymbdr.init(portCode, startDate, clrItem, mktValueCury);
	}

	@Override
	public void setDate(Date dBeginDate, Date dEndDate) {
		clearjymbdr.setDate(dBeginDate, dEndDate);
		
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clrCode) {
		clearjymbdr.setRunningLogId(runningLogCode, clrCode);
		
	}

	@Override
	public void setRunLog(RunningLog mRunLog) {
		clearjymbdr.setRunLog(mRunLog);
		
	}

	@Override
	public void setMkt(String mktCode) {
		clearjymbdr.setMkt(mktCode);
		
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearjymbdr.setLstBusiness(lstBusiness);
		
	}

	@Override
	public void setConnection(Connection connection) {
		clearjymbdr.setConnection(connection);
		
	}

	@Override
	public String doClearTrade() throws Exception {
		// Nothing is caught here, so model exceptions reach the caller directly.
		return clearjymbdr.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		clearjymbdr.setLogWraper(clearLogWraper);
		
	}

}
