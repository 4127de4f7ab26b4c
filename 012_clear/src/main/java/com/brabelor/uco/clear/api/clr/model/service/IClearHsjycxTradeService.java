/*
 * Declares the contract for one clearing job. Setters carry the log id, run log, date range,
 * business list, JDBC connection, market and model into an implementation, doClearTrade runs the
 * job and returns a String, and getClearOsTrade exposes a BaseClearTradeModel. The interface
 * itself fixes no call order.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearHsjycxTradeService {

	/**
	 * 设置日志id
	 *
	 * @param runningLogId
	 * @param jobType
	 */
	public void setRunningLogId(String runningLogId, String jobType);

	/**
	 * 获得清算席位模型
	 *
	 * @return
	 */
	public BaseClearTradeModel getClearOsTrade();

	public void init(String appId, Date clearDate, String tradeType, String scdm);

	public void setDate(Date dateFrom, Date dateTo);

	public void setRunLog(RunningLog runningLog);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection connection);

	public String doClearTrade() throws Exception;

	public void setMkt(String mkt);
	
	/**设置模型**/
	public void setModel(BaseModel model);
}
