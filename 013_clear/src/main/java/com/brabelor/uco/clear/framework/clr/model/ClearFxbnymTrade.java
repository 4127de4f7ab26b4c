/*
 * Runs the BNYM foreign-exchange clearing business items through ClearTradeExecutor, using the map
 * loaded from ClearMapForFxbnym.xml beside this class. When no items were set, the clearing code
 * becomes the only item. Failures not already logged are written as an E006 error and rethrown as
 * LogedException. The method always returns null.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

/**
 * BNYM 外汇交易清算模型：按 ClearMapForFxbnym.xml 执行当日已匹配组合的外汇交易（R_D_OD_FX_BNYM）的清算业务；
 * 转换没有给出业务项时，以本接口代码为业务项。
 */
public class ClearFxbnymTrade extends BaseClearTradeModel {
	@Override
	public String doClearTrade() throws Exception {
		// A null or empty list is replaced by a new one, so the caller's list is never changed.
		if (lstBusiness == null || lstBusiness.size() == 0) {
			lstBusiness = new ArrayList<String>();
			lstBusiness.add(getClrCode());
		}
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// Already in the log, so it is rethrown as is to avoid a second error entry.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行BNYM外汇交易清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("BNYM外汇交易清算业务执行失败!", ex);
		}
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// Resolved relative to this class's package; a missing resource gives getSource a null
		// stream.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForFxbnym.xml"));
	}
}
