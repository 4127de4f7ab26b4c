/*
 * Clears trades by running a business check, sequencing, summing, parameter building, map-driven
 * execution and a save, with no fee or commission step between parameter building and execution.
 * Each process is given this model and the log wrapper; the business list is passed into the check
 * and read back. Failures other than LogedException are logged and wrapped in LogedException: as
 * E006 in parameter building, and as E004 in execution or saving.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearSgtZhfService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearSgtZhfTrade extends BaseClearTradeModel implements
		IClearSgtZhfService {

	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTrade) clrProcess).check();
		// The executor clears from this list, so the check decides what is processed. Null or
		// empty stops the run with a W004 warning and a null result.
		this.lstBusiness = clrProcess.getLstBusiness();

		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
					ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog()
					.createWarnTableLog(loginBuilder);
			return null;
		}

		// Sequencing and summing run outside any try block, so their exceptions reach the caller
		// unwrapped.
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.init();
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.init();
		((OsTradeSum) clrProcess).doTradeSum();

		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.setLogWraper(this.getLogWraper());
			clrProcess.init();
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException passes through as it is. Others get an E006 error-table entry with
			// the cause, then are wrapped.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("参数构造");
				loginBuilder.setBusiItemName("参数构造");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog()
						.createErrorTableLog(loginBuilder);
				throw new LogedException("构造参数执行失败!", ex);
			}
		}

		// Execution follows parameter building directly. The save runs only if execute returns
		// normally, and it shares this block's error handling.
		try {
			ClearTradeExecutor clrTradeExecutor = new ClearTradeExecutor();
			clrTradeExecutor.init(this.lstBusiness, this.loadClearMapFile());
			clrTradeExecutor.setLogWraper(this.getLogWraper());
			clrTradeExecutor.setModel(this);
			clrTradeExecutor.execute();

			clrProcess = new OsTradeSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			clrProcess.setRunLog(this.runLog);
			((OsTradeSave) clrProcess).save();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");
				loginBuilder.setBusiItemName("执行清算业务");
				// This failure is recorded with type E004, while the parameter-building failure
				// above uses E006.
				loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder,
						ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog()
						.createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}

		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// Loads ClearMapForSgt.xml relative to this class's package, the same map file name
		// ClearSgtTrade reads.
		return super
				.getSource(this.getClass()
						.getResourceAsStream("ClearMapForSgt.xml"));
	}
}
