/*
 * Implements IClearFzTradeService by forwarding each call to a ClearHsFzTrade created in the
 * constructor. All settings, from init through the connection and the log wrapper, live only in
 * that model, so they are what doClearTrade works with. The result string and any exception are
 * passed back unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearFzTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearHsFzTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearHsFzService implements IClearFzTradeService
{
	
	
	
	/**
	 * The field is package-private and not final, so other classes in this package can reach or
	 * replace the model the service forwards to.
	 */
	ClearHsFzTrade osTrade=null;
    
	public ClearHsFzService()
	{
		osTrade=new ClearHsFzTrade();
	}

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		osTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		osTrade.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		osTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		osTrade.setRunLog(runLog);
	}

	@Override
	public void setMkt(String mkt) {
		osTrade.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		osTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		osTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return osTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		osTrade.setLogWraper(logWraper);
	}

	

}
