/*
 * Clears the business list starting from parameter building, followed by check, execution and
 * save. TaParamBuilder runs first, then OsTradeTa check narrows lstBusiness, and an empty result
 * ends the run with a W004 warning. ClearTradeExecutor then runs the list against the map from
 * ClearMapForJZTa.xml, and OsTradeTaSave persists the outcome. Nested try blocks make sure each
 * failure is logged as E006 once and leaves as a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTa;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTaSave;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.TaParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearJZTaTrade extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception {
		/**
		 * 清算参数构造
		 */
		try {
			// Parameters are built before the business check, so this work happens even when the
			// check later leaves no business to clear.
			TaParamBuilder taParam = new TaParamBuilder();
			taParam.setModel(this);
			taParam.init();
			taParam.setLogWraper(getLogWraper());
			taParam.builder();
		} catch (Exception e) {
			if(e instanceof LogedException){
				throw (LogedException)e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", e);
		}

		OsTradeTa ta = new OsTradeTa();
		ta.setModel(this);
		ta.init();
		ta.setLogWraper(getLogWraper());
		ta.setLstBusiness(lstBusiness);
		ta.check();
		// The list left by check replaces the field, and the executor receives it.
		lstBusiness = ta.getLstBusiness();
		if (lstBusiness == null || lstBusiness.size() == 0) {
			/**
			 * 记录警告日志
			 */
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}

		/* 系统业务处理Begin */
		try {
			runLog.appendMes("开始清算产品销售业务……");
			
			try {
				ClearTradeExecutor executor = new ClearTradeExecutor();
				executor.init(lstBusiness, loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(getLogWraper());
				executor.execute();
			} catch (Exception e) {
				if(e instanceof LogedException){
					throw (LogedException)e;
				}
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");
				loginBuilder.setBusiItemName("执行清算业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, e);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", e);
			}

			// Saving runs only after the executor has returned normally.
			OsTradeTaSave clrProcess = new OsTradeTaSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			clrProcess.save();

		} catch (Exception e) {
			if(e instanceof LogedException){
				throw (LogedException)e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", e);
		}
		/* 系统业务处理End */
		runLog.appendMes("产品销售业务清算结束");

		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// Reads ClearMapForJZTa.xml from this class's package and passes the stream to the base
		// getSource.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForJZTa.xml"));
	}
}
