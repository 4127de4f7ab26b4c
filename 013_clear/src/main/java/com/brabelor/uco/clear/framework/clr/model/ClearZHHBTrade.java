/*
 * Runs the clearing pipelines for one trade model. Each public do method builds a series of
 * clearing processes, binds each one to this model and its log wrapper, and runs them in a fixed
 * order that ends with a ClearTradeExecutor clearing lstBusiness. The model instance is the shared
 * state: steps reach it through setModel, and the OsZhhb step hands back a replacement for
 * lstBusiness. Failures in parameter building and in the executor are written to the error table
 * log and rethrown as LogedException, while an exception that is already a LogedException passes
 * through unchanged. All three entry points return null.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.oszhhb.OsZhhb;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearZHHBTrade extends BaseClearTradeModel{

	/**
	 * Full path: sequence grouping, summing, parameter building, fee, commission, the OsZhhb
	 * check, then execution. Exceptions thrown by the steps outside the two try blocks are not
	 * logged here and propagate as they are.
	 */
	public String doClearTrade() throws Exception {
		
		BaseClrProcess clrProcess = null;
		
		clrProcess = new OsTradeSequence();
		// Each process gets setModel before init, and the log wrapper only after init; keep that
		// order when adding a step to this chain.
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		this.runLog.appendMes("成功产生业务序号分组！");
		
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();
		
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException is rethrown unchanged and gets no second error-table entry. Any
			// other exception is logged once as E006 under the step name and then wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			getLogWraper()
					.getExecuteDetailLog()
					.createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}
		
		this.runLog.appendMes("成功构造业务参数！");
		this.runLog.appendMes("开始计算费用……");
		// The fee process is kept in its own typed variable because the commission process takes
		// that same instance in its constructor. calcFee here therefore runs before OsTradeComm is
		// built from it.
		OsTradeFee clrProcessFee = new OsTradeFee();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(getLogWraper());
		clrProcessFee.calcFee();
		this.runLog.appendMes("开始计算佣金……");
		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeComm) clrProcess).calcFee();
		
		
		clrProcess = new OsZhhb();
		clrProcess.setModel(this);
		clrProcess.init();
		// OsZhhb receives the run log and the current business list before check. lstBusiness is
		// then replaced by whatever list the process holds, so the executor below clears that list
		// and not the one held before the check.
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsZhhb) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();
		this.runLog.appendMes("将数据按业务清算到业务表……");

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			// The executor is initialised with the business list and the clearing map from
			// loadClearMapFile, and is given its model and log wrapper after that.
			executor.init(this.lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!",ex);
		}
		return null;
	}

	/**
	 * Class.getResourceAsStream resolves the relative name ClearMapForZHHB.xml against this
	 * class's package, and the resulting stream is passed to getSource.
	 */
	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForZHHB.xml"));
	}
	
	/**
	 * Short path for the GtGpzyhg case. The OsZhhb check and its doTradeSum run on one process
	 * instance, followed by parameter building and execution. There is no sequence, fee or
	 * commission step, and no empty-list check before summing.
	 */
	public String doGtGpzyhgCelarTrade() throws Exception {
		
		BaseClrProcess clrProcess = null;
		
		clrProcess = new OsZhhb();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(this.lstBusiness);
		((OsZhhb) clrProcess).checkGtGpzyhg();
		// lstBusiness is replaced from the process before doTradeSum, which is then called on the
		// same OsZhhb instance without rebuilding it.
		this.lstBusiness = clrProcess.getLstBusiness();
		
		((OsZhhb) clrProcess).doTradeSum();		
		
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(this.lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!",ex);
		}
		return null;
	}

	/**
	 * Same shape as doGtGpzyhgCelarTrade, but it uses the WgClSj check and summary, stops early
	 * when nothing is left to clear, and adds a run-log message after parameter building.
	 */
	public String doGtGpzyhgWgCzSjCelarTrade() throws Exception {
		
		BaseClrProcess clrProcess = null;
		
		clrProcess = new OsZhhb();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsZhhb) clrProcess).checkGtGpzyhgWgClSj();
		this.lstBusiness = clrProcess.getLstBusiness();
		// 没有需要清算的数据时记录警告并返回
		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");

			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,ClearActivator.class);

			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);

			// Returning here skips the summary, the parameter builder and the executor, so a null
			// or empty list clears nothing and throws nothing.
			return null;
		}		
		
		((OsZhhb) clrProcess).doTradeSumWgClSj();		
		
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}
		

		this.runLog.appendMes("成功构造业务参数！");

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(this.lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");

			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class,ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!",ex);
		}
		return null;
	}	
}
