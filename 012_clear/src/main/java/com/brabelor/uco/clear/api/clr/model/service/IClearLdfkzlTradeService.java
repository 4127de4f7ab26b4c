/*
 * Declares a clearing job whose inputs come through init and setters for codes, dates, running-log
 * ids, run log, business list, market, JDBC connection and log wrapper; getClearLdfkzlTrade
 * returns its BaseClearTradeModel.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 联动发款指令清算服务：先由 init 和各 set 方法设好参数，再执行 doClearTrade
 */
public interface IClearLdfkzlTradeService {

	/**
	 * 清算模型
	 */
	public BaseClearTradeModel getClearLdfkzlTrade();

	public void init(String portCode, Date date, String clrCode, String cfgCode);

	/**
	 * A date range given apart from the single date passed to init.
	 */
	public void setDate(Date startDate, Date endDate);

	public void setRunningLogId(String executeId, String itemId);

	public void setRunLog(RunningLog runLog);

	public void setLstBusiness(List<String> lstBusiness);

	public void setMkt(String mkt);

	public void setConnection(Connection conn);

	public void setLogWraper(ClearLogWraper logWraper);

	/**
	 * 执行清算
	 */
	public String doClearTrade() throws Exception;
}
