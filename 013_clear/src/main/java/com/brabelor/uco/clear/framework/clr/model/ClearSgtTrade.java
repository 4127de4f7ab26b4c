/*
 * Clears trades through a chain of process objects that share this model and its log wrapper:
 * business check, sequencing, summing, parameter building, fee calculation with OsTradeFeeFix,
 * commission, map-driven execution and save. The check may replace the business list, and an empty
 * result ends the run with a warning. Parameter building has its own try block, and execution
 * shares one with saving. Each block logs failures other than LogedException to the error table as
 * E006 and rethrows them as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearSgtTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearSgtTrade extends BaseClearTradeModel implements
		IClearSgtTradeService {

	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		// The check is the only step given the business list; what it hands back replaces the
		// field the executor later clears from.
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTrade) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();

		// A null or empty list logs a W004 warning and returns null before any further step, and
		// the record's doing type is not changed.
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

		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();

		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// A LogedException is rethrown unchanged. Other exceptions are logged with their cause
			// under the parameter-building item name, then wrapped.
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

		// The commission step is constructed from this fee step, so calcFee has already run when
		// OsTradeComm receives it.
		OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(this.getLogWraper());
		clrProcessFee.calcFee();

		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeComm) clrProcess).calcFee();

		try {
			ClearTradeExecutor clrTradeExecutor = new ClearTradeExecutor();
			clrTradeExecutor.init(this.lstBusiness, this.loadClearMapFile());
			clrTradeExecutor.setLogWraper(this.getLogWraper());
			clrTradeExecutor.setModel(this);
			clrTradeExecutor.execute();

			// The save shares the executor's try block. A save failure is reported as a clearing
			// failure with the same E006 entry, and the save runs only when execute returned
			// normally.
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
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				this.getLogWraper().getExecuteDetailLog()
						.createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}

		// Null is returned on every path that completes, including the empty-list exit.
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		return super
				.getSource(this.getClass()
						.getResourceAsStream("ClearMapForSgt.xml"));
	}
}
