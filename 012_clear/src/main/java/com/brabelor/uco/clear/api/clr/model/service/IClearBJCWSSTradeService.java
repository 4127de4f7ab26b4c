/*
 * Has the same members as the accrual-style services: init, setters for dates, run log, business
 * list, connection and market, plus a BaseModel. doClearTrade returns a String or throws.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算服务
 */
public interface IClearBJCWSSTradeService {
	public void init(String portCode, Date date, String clrCode, String cfgCode);

	public void setDate(Date startDate, Date endDate);

	public void setRunningLogId(String executeId, String itemId);

	public void setRunLog(RunningLog runLog);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection conn);

	/**
	 * Declared to throw Exception, so callers must handle any failure type.
	 */
	public String doClearTrade() throws Exception;

	public void setMkt(String mkt);

	public void setModel(BaseModel model);
}
