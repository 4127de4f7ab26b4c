/*
 * Offers four clearing pipelines that run the same fixed order of steps. OsTradeSequence generates
 * trade flow records and OsTradeSum aggregates them. ParamBuilder then builds parameters, TradeIvt
 * handles inventory, and TradeIvtFee handles fees last. doClearTrade is the default override; the
 * other three entry points differ only in which TradeIvt and TradeIvtFee methods they call. Each
 * step gets this model through setModel and is initialised before its work method runs, and the
 * steps run strictly one after another.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvt;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsQDII extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception {

		// 清算(生成交易清算流水记录)
		BaseClrProcess clrProcess = null;
		// 生成业务
		clrProcess = new OsTradeSequence();
		// Here the log wrapper is set both before and after init(); the other three pipelines set
		// it only after init().
		clrProcess.setModel(this);
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// 汇总业务
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		// Only the parameter-building step has this catch. Exceptions from the sequence, sum,
		// inventory and fee steps leave the method without an extra error entry.
		try {
			// 构造参数
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException means the failure is already recorded, so it is rethrown as is. Any
			// other exception is logged as E006 under the parameter-construction item and wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", ex);
		}

		// 交易库存处理
		TradeIvt tradeIvt = new TradeIvt();
		tradeIvt.setModel(this);
		tradeIvt.init();
		tradeIvt.setLogWraper(this.getLogWraper());
		tradeIvt.setRunLog(runLog);
		tradeIvt.doQDIIProcess();
		
		
		// 交易费用处理
		TradeIvtFee tradeFee = new TradeIvtFee();
		tradeFee.setModel(this);
		tradeFee.init();
		tradeFee.setLogWraper(this.getLogWraper());
		tradeFee.setRunLog(runLog);
		tradeFee.doQdiiFeeDataProcess();
		
		// Returns null on success; failures are signalled only by exceptions.
		return null;
	}

	/**
	 * Same pipeline as doClearTrade, but it calls doQDIIBwProcess for inventory and
	 * doQdiiFeeBwDataProcess for fees.
	 */
	public String doClearTradeBw() throws Exception {

		// 清算(生成交易清算流水记录)
		BaseClrProcess clrProcess = null;
		// 生成业务
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// 汇总业务
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		try {
			// 构造参数
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", ex);
		}

		// 交易库存处理
		TradeIvt tradeIvt = new TradeIvt();
		tradeIvt.setModel(this);
		tradeIvt.init();
		tradeIvt.setLogWraper(this.getLogWraper());
		tradeIvt.setRunLog(runLog);
		tradeIvt.doQDIIBwProcess();
		
		
		// 交易费用处理
		TradeIvtFee tradeFee = new TradeIvtFee();
		tradeFee.setModel(this);
		tradeFee.init();
		tradeFee.setLogWraper(this.getLogWraper());
		tradeFee.setRunLog(runLog);
		tradeFee.doQdiiFeeBwDataProcess();

		return null;
	}

	/**
	 * Same pipeline again, but it calls the ForOMGEOJS inventory and fee methods, so only the last
	 * two steps behave differently.
	 */
	public String doClearTradeForOMGEOJS() throws Exception {

		// 清算(生成交易清算流水记录)
		BaseClrProcess clrProcess = null;
		// 生成业务
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// 汇总业务
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		try {
			// 构造参数
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", ex);
		}

		// 交易库存处理
		TradeIvt tradeIvt = new TradeIvt();
		tradeIvt.setModel(this);
		tradeIvt.init();
		tradeIvt.setLogWraper(this.getLogWraper());
		tradeIvt.setRunLog(runLog);
		tradeIvt.doQDIIProcessForOMGEOJS();
		
		
		// 交易费用处理
		TradeIvtFee tradeFee = new TradeIvtFee();
		tradeFee.setModel(this);
		tradeFee.init();
		tradeFee.setLogWraper(this.getLogWraper());
		tradeFee.setRunLog(runLog);
		tradeFee.doQdiiFeeDataProcessForOMGEOJS();

		return null;
	}
	
	
	/**
	 * Same five-step order, but it calls the ForJSHGTJY variants of the inventory and fee steps.
	 */
	public String doClearTradeForJSHGTJY() throws Exception {

		// 清算(生成交易清算流水记录)
		BaseClrProcess clrProcess = null;
		// 生成业务
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// 汇总业务
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		try {
			// 构造参数
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", ex);
		}

		// 交易库存处理
		TradeIvt tradeIvt = new TradeIvt();
		tradeIvt.setModel(this);
		tradeIvt.init();
		tradeIvt.setLogWraper(this.getLogWraper());
		tradeIvt.setRunLog(runLog);
		tradeIvt.doQDIIProcessForJSHGTJY();
		
		// 交易费用处理
		TradeIvtFee tradeFee = new TradeIvtFee();
		tradeFee.setModel(this);
		tradeFee.init();
		tradeFee.setLogWraper(this.getLogWraper());
		tradeFee.setRunLog(runLog);
		tradeFee.doQdiiFeeDataProcessForJSHGTJY();
		

		return null;
	}
	/**
	 * Uses the getSource(Class, String) overload with the name ClearMap.xml. None of the four
	 * pipelines shown here calls loadClearMapFile directly.
	 */
	public String getClearMapSource() throws Exception {
		return super.getSource(getClass(), "ClearMap.xml");
	}
}
