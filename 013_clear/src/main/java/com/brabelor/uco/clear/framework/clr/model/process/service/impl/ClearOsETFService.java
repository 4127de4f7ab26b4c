/*
 * Exposes a ClearOsETF model through IClearOsETFService by delegating every call to one instance
 * created with the service. The setup calls (init, setDate, the log setters, setLstBusiness,
 * setConnection and setMkt) pass their values through unchanged. There are four separate run
 * methods: doClearTrade, doClearTradeSCD, doClearTradeDetail and doClearTradePCF. Each returns the
 * model's matching result string, so all of them act on the same configured model. getMkt reads
 * the value back from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsETF;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/***
 * ETF清算接口
 */
public class ClearOsETFService implements IClearOsETFService {

	 /**
	  * The service's only state; each run method uses whatever settings earlier calls left on it.
	  */
	 private ClearOsETF clearModel = new ClearOsETF();
	 
	@Override
	public void init(String portCode, Date assetDate, String storageCode, String mktConfig) {
		clearModel.init(portCode, assetDate, storageCode, mktConfig) ;
	}


	@Override
	public void setDate(Date dataBegin, Date dataEnd) {
		clearModel.setDate(dataBegin,dataEnd) ;
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clearPart) {
		clearModel.setRunningLogId(runningLogCode, clearPart) ;
	}

	
	@Override
	public void setRunLog(RunningLog log){
		clearModel.setRunLog(log);
	}
	/**
	 * 业务数据范围
	 */
	@Override
	public void setLstBusiness(List<String> lstBusinessData) {
		clearModel.setLstBusiness(lstBusinessData) ;
	}

	/**
	 * 设置连接
	 */
	@Override
	public void setConnection(Connection con) {
		clearModel.setConnection(con);
	}

	/**
	 * 执行清算交易
	 */
	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade() ;
	}



	/**
	 * No order among the four run methods is enforced here; each simply forwards to the model.
	 */
	@Override
	public String doClearTradeSCD() throws Exception {
		return clearModel.doClearTradeSCD() ;
	}

	@Override
	public String doClearTradeDetail() throws Exception {
		return clearModel.doClearTradeDetail();
	}

	@Override
	public String getMkt() {
		return clearModel.getMkt();
	}

	@Override
	public String doClearTradePCF() throws Exception {
		return clearModel.doClearTradePCF() ;
	}

	@Override
	public void setMkt(String mktConfig) {
		clearModel.setMkt(mktConfig);
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}
	
	

}
