/*
 * Exposes a ClearNewStockInfoTrade model through IClearNewStockInfoTradeService by passing every
 * call to one model instance that the service owns. The setters hand over the model parameters,
 * the business list, the connection and the log wrapper unchanged. doClearTrade returns the
 * model's own result string.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearNewStockInfoTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearNewStockInfoTrade;

import java.sql.Connection;
import java.util.List;

public class ClearNewStockInfoTradeService implements IClearNewStockInfoTradeService {

	/**
	 * Each service object gets one model, so all setters and doClearTrade act on the same
	 * instance.
	 */
	private ClearNewStockInfoTrade clearMode = new ClearNewStockInfoTrade() ;
	
	/***
	 * 设置模型参数
	 */
	@Override
	public void setModel(BaseModel model) {
		clearMode.setModel(model);
	}
	/**
	 * 初始化业务范围
	 */
	@Override
	public void setLstBusiness(List<String> list) {
		clearMode.setLstBusiness(list) ;
	}

	/**
	 * 设置连接
	 */
	@Override
	public void setConnection(Connection con) {
		clearMode.setConnection(con) ;
	}

	/**
	 * 执行清算交易
	 */
	@Override
	public String doClearTrade() throws Exception {
		return clearMode.doClearTrade() ;
	}
	
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearMode.setLogWraper(logWraper);
	} 
}
