/*
 * Declares a clearing job given a run log and a market, whose market can be read back, and run by
 * doClearTrade.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;

/**
 * 清算服务
 */
public interface IClearOsTradeSMService {
	public void setRunLog(RunningLog runLog);

	public void setMkt(String mkt);

	public String doClearTrade() throws Exception;

	public String getMkt();
}
