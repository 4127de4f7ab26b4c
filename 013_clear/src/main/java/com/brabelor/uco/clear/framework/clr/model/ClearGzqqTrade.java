/*
 * Clears index-option trades. A filter step runs on the inventory table named by
 * TradeIvtEnum.T_D_AC_TRADE_IVT, followed by the OsGzqq business check. The pass then sequences
 * and groups trades, builds parameters, calculates fees with OsTradeFee, derives commissions from
 * that fee object, executes the business items with the ClearMapForGzqq.xml mapping, and saves.
 * Progress messages go to runLog around the fee, commission and final steps. An empty checked list
 * ends the pass early with a warning, and failures in parameter building or execution are logged
 * once and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearGzqqTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.osgzqq.OsGzqq;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 股指期权模型
 */
public class ClearGzqqTrade extends BaseClearTradeModel implements IClearGzqqTradeService {

	@Override
	public String doClearTrade() throws Exception {
		// 交易清算主体
		BaseClrProcess clrProcess = null;

		OsTradeFilter filter = new OsTradeFilter();
		filter.setModel(this);
		filter.init();
		filter.setLogWraper(getLogWraper());

		// The filter receives the enum constant's name as a String, not the constant. It runs
		// before the business check, so its work stays in place even when the pass exits early.
		filter.filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());

		clrProcess = new OsGzqq();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);

		clrProcess.setLogWraper(getLogWraper());

		((OsGzqq) clrProcess).check();
		// The OsGzqq check can narrow the list, so its output replaces the model's list for every
		// later step.
		this.lstBusiness = clrProcess.getLstBusiness();
		// A null or empty list writes a W004 warning and returns null, so no fees, commissions or
		// saves happen.
		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {// 业务检查输出空的业务项查询器，跳出，不在进行后继流程
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);

			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);

			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);

			return null;
		}

		// 交易序列
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeSequence) clrProcess).gengelTradeSequence();

		// 交易分组
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeSum) clrProcess).doTradeSum();

		// 参数构建
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());

			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException has already been logged and is rethrown as is. Anything else is
			// recorded as an E006 error row and wrapped.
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

		// 费用
		runLog.appendMes("开始清算交易费用……");

		OsTradeFee clrProcessFee = new OsTradeFee();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(getLogWraper());

		clrProcessFee.calcFee();

		runLog.appendMes("交易费用清算完成");

		// 佣金
		runLog.appendMes("开始清算交易佣金……");
		// Commissions are computed from the fee object after its calcFee has run, so the fee block
		// must stay ahead of this one.
		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeComm) clrProcess).calcFee();
		runLog.appendMes("交易佣金清算完成");

		// 执行业务项清算方法
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();

			// The executor works on the list produced by the check and the clearing map from
			// loadClearMapFile.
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

		// Saving is reached only if execution succeeded, because every earlier exception
		// propagates out of the method.
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		
		clrProcess.setLogWraper(this.getLogWraper());

		((OsTradeSave) clrProcess).save();
		
		// The closing message is appended only after save returns without an exception.
		runLog.appendMes("交易清算结束");
		return null;// 正常结束
	}

	@Override
	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForGzqq.xml"));
	}

}
