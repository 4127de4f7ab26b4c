/*
 * Clears trades by running a chain of process objects against this model: a filter over
 * T_D_AC_TRADE_IVT, a business check, sequencing, summing, parameter building, fee and commission
 * calculation, the map-driven ClearTradeExecutor, and a final save. Each step is given this object
 * through setModel and the shared log wrapper. The business list is the one value passed into a
 * step and read back. If the check leaves no business items, the run ends early with a warning,
 * and failures in parameter building and execution are logged to the error table and rethrown as
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearRzrqTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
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
 * @Description 融资融券交易清算入口类
 */
public class ClearRzrqTrade extends BaseClearTradeModel implements
		IClearRzrqTradeService {

	@Override
	public String getClearMapSource() throws Exception {
		return super
				.getSource(this.getClass()
						.getResourceAsStream("ClearMapForRzrq.xml"));
	}

	@Override
	public String doClearTrade() throws Exception {

		BaseClrProcess clrProcess = null;
		clrProcess = new OsTradeFilter();
		clrProcess.setModel(this);
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.init();
		((OsTradeFilter) clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT
				.name());
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		// Only the check step gets the current business list, and only it and the final save get
		// the run log, so the check decides which items the later steps clear.
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(this.lstBusiness);
		((OsTrade) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();
		// A null or empty list is a warning, not an error. A W004 entry is written and the record
		// is marked Warn. Sequencing, fees, execution and the save are then all skipped.
		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
					ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog()
					.createWarnTableLog(loginBuilder);
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			return null;
		}

		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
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
			// A LogedException is rethrown unchanged. Any other exception is first written to the
			// error table as E006 with its cause, then wrapped, so this block only ever lets
			// LogedException out.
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

		// Kept in its own typed variable because the commission step below is built from it, so
		// calcFee has already run when OsTradeComm receives it.
		OsTradeFee clrProcessFee = new OsTradeFee();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(this.getLogWraper());
		clrProcessFee.calcFee();

		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.init();
		((OsTradeComm) clrProcess).calcFee();

		try {
			ClearTradeExecutor clrTradeExecutor = new ClearTradeExecutor();
			clrTradeExecutor.init(this.lstBusiness, this.loadClearMapFile());
			clrTradeExecutor.setLogWraper(this.getLogWraper());
			clrTradeExecutor.setModel(this);
			clrTradeExecutor.execute();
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

		// The save is outside any try block, so its exceptions propagate without an error-table
		// entry. It only runs when execution returned normally.
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.setRunLog(this.runLog);
		((OsTradeSave) clrProcess).save();

		// Null is returned both here and on the empty-list exit; only the Warn doing type on the
		// record tells the two apart.
		return null;
	}
}
