/*
 * Adapts a ClearNfundjxTrade model to IClearNfundjxTradeService by passing each call straight to a
 * single model instance held for the service's lifetime. init, setDate, the two log setters,
 * setLstBusiness, setMkt and setConnection forward their arguments unchanged. doClearTrade returns
 * whatever the model's run yields, or rethrows what it throws. The wrapper keeps no state but the
 * model and does not enforce any call order itself.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearNfundjxTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearNfundjxTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/***
 * 清算接口实现，调用委托给 ClearNfundjxTrade
 */
public class ClearNfundjxTradeService implements IClearNfundjxTradeService {

	/**
	 * Built together with the service, so every forwarded setting lands on the same model that
	 * doClearTrade later runs.
	 */
	private ClearNfundjxTrade clearNfundjxTrade = new ClearNfundjxTrade() ;
	
	/**
	 * 公共参数初始化
	 */
	@Override
	public void init(String portCode, Date assetDate, String storageCode,
			String mktConfig) {
		clearNfundjxTrade.init(portCode, assetDate, storageCode, mktConfig) ;
	}

	/**
	 * 初始化日期
	 */
	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearNfundjxTrade.setDate(dataBegin,dataEnd) ;
	}

	/**
	 * 设置当前的运行日志编号
	 */
	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearNfundjxTrade.setRunningLogId(runningLogCode, clearPart) ;
	}
	
	/**
	 * 设置日志类
	 */
	@Override
	public void setRunLog(RunningLog log){
		clearNfundjxTrade.setRunLog(log);
	}


	/**
	 * 业务数据范围
	 */
	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearNfundjxTrade.setLstBusiness(lstBusinessData) ;
	}
	
	/***
	 * 设置市场
	 * @param marketCode
	 */
	public void setMkt(String marketCode) {
		clearNfundjxTrade.setMkt(marketCode);
	}

	/**
	 * 设置连接
	 */
	@Override
	public void setConnection(Connection con) {
		clearNfundjxTrade.setConnection(con);
	}

	/**
	 * 执行清算交易
	 */
	@Override
	public String doClearTrade() throws Exception{
		// Exceptions from the model reach the caller unchanged, since nothing here catches them.
		return clearNfundjxTrade.doClearTrade() ;
	}
	
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearNfundjxTrade.setLogWraper(logWraper);
	}
	
	


}
