/*
 * Clears the current config code in the same step order as the other trade models, but with no
 * filter step. It builds a business list holding only the config code, then runs sequence
 * generation and merging. Parameter building and the clearing engine follow, each wrapped so that
 * a failure writes an error entry to the execute-detail log and is rethrown as a LogedException.
 * Saving runs last.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

public class ClearLlhhTrade extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;

		// 设置清算的业务列表
		lstBusiness = new ArrayList<String>();
		lstBusiness.add(getCfgCode());

		// On an empty list this writes a W004 warning under the business item check and returns
		// before any step runs.
		if (lstBusiness == null || lstBusiness.size() == 0) {
			runLog.appendMes("交易清算结束");
			// 记录无数据警告
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
					ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}

		/* 业务清算顺序生成 */
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();

		/* 进行业务合并 */
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();
		
		// 构造参数
		try {
			// Sequence generation and merging run outside any try, so their exceptions reach the
			// caller with no detail-log entry; only this block and the engine block convert
			// failures.
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			// 已记录过日志的异常直接抛出（不用写日志）
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			
			// 写入异常信息到日志详情
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Wrapping the error in LogedException marks it as already recorded, so an enclosing
			// handler of this same shape rethrows it instead of logging it a second time.
			throw new LogedException("构造参数执行失败!", ex);
		}
		// ----------------------------------清算引擎开始执行清算--------------------------------------------
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(this.getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// 已记录过日志的异常直接抛出（不用写日志）
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			// 写入异常信息到日志详情
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", ex);
		}
		// ----------------------------------清算引擎清算执行完毕--------------------------------------------
		// 保存结果
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSave) clrProcess).save();
		runLog.appendMes("交易清算结束");
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// Class.getResourceAsStream resolves the relative name against this class's package and
		// yields null if no such resource exists; the stream is handed straight to getSource.
		return super.getSource(this.getClass().getResourceAsStream(
				"ClearMapForLlhh.xml"));
	}

}
