/*
 * Runs a shorter clearing pass. It checks the business items, builds parameters, then executes the
 * items against the mapping in ClearMapForGtdz.xml. There is no sequencing, grouping, fee,
 * commission or save step. The early exit on an empty checked list and the error handling, which
 * logs once and wraps as LogedException, match the other trade models.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 交易清算模型实现：业务检查、参数构建后直接执行业务项清算，不计算费用与佣金。
 */
public class ClearGtdzTrade extends BaseClearTradeModel {

	@Override
	public String getClearMapSource() throws Exception {
		// The relative resource name is resolved in this class's package by
		// Class.getResourceAsStream.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForGtdz.xml"));
	}

	@Override
	public String doClearTrade() throws Exception {

		 BaseClrProcess clrProcess = null;

		 clrProcess = new OsTrade();
		 clrProcess.setModel(this);
		 clrProcess.init();
		 clrProcess.setRunLog(runLog);
		 clrProcess.setLstBusiness(lstBusiness);

		 clrProcess.setLogWraper(getLogWraper());

		 ((OsTrade)clrProcess).check();
		 // The checked list replaces the model's list before the emptiness test, so the executor
		 // later sees only what check kept.
		 this.lstBusiness= clrProcess.getLstBusiness();
		 // A null or empty list writes a W004 warning row and returns null, so parameter building
		 // and execution never run.
		 if(this.lstBusiness == null || this.lstBusiness.size() == 0){//业务检查输出空的业务项查询器，跳出，不在进行后继流程
		 LogInfoBuilder loginBuilder = new LogInfoBuilder();
		 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		
		 placeHolder.setFunCodeId(FunEnum.assetclear);
		
		 loginBuilder.setBusiItemName("业务项检查");
		 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
		
		 this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		
		 return null;
		 }

		// 参数构建
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();

			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException passes through as it is, while other exceptions get one E006 error
			// row and are wrapped, so each failure is logged once.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");

			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}

		// 执行业务项清算方法
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();

			// Execution follows parameter building directly; nothing in between computes fees.
			executor.init(lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());

			executor.execute();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");

			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);
		}

		// A successful run returns null, the same as the early exit, so callers cannot tell the
		// two apart by the return value.
		return null;
	}
}
