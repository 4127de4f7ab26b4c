/*
 * Declares a clearing job set up by a BaseModel, init and setters for a date range, running-log
 * ids, run log, business list and JDBC connection, then run by doClearTrade; getClearDcyw returns
 * its BaseClearTradeModel.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算服务
 */
public interface IClearOsDCYWService {
	public void setModel(BaseModel model);

	public void init(String portCode, Date assetDate, String storageCode, String mktConfig);

	public void setDate(Date dataBegin, Date dataEnd);

	public void setRunningLogId(String runningLogCode, String clearPart);

	public void setRunLog(RunningLog log);

	public void setLstBusiness(List<String> lstBusinessData);

	/**
	 * May throw any Exception.
	 */
	public String doClearTrade() throws Exception;

	public void setConnection(Connection con);

	public BaseClearTradeModel getClearDcyw();
}
