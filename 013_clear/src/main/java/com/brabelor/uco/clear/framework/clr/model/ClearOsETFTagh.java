/*
 * Prepares the model's business list in three steps before the check, clear and save flow:
 * OsTradeSequence generates a trade sequence, OsTradeSum runs the trade sum, and ParamBuilder sets
 * system fields, in that order. OsEtfTagh then checks the list, a ClearTradeExecutor clears it
 * with ClearMapForETFTagh.xml, and OsEtfTaghSave writes the results back. Each process is a new
 * instance given this model, the run log and the log wrapper. An empty list after the check ends
 * the run with a warning. Errors from clearing or saving are logged and raised as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osetftagh.OsEtfTagh;
import com.brabelor.uco.clear.framework.clr.model.process.osetftagh.OsEtfTaghSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 替代款申请 先进行sequence处理，然后进行综合交易sum，系统参数设定以后再去处理
 */
public class ClearOsETFTagh extends BaseClearTradeModel {


	public ClearOsETFTagh() {
	}

	/**
	 * 执行清算
	 * 
	 * @return String
	 * @throws Exception
	 * 
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		// 加载业务
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		// init is called before the run log, list and log wrapper are set, so on a fresh process
		// it sees only the model.
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		// All three preparation steps receive the same field value, and none of them reads a list
		// back, so the field stays unchanged until the check.
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		// 生成sequence
		((OsTradeSequence) clrProcess).gengelTradeSequence();

		// 加载业务
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeSum) clrProcess).doTradeSum();

		// 配置系统字段
		clrProcess = new ParamBuilder();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		((ParamBuilder) clrProcess).builder();

		// 加载业务
		clrProcess = new OsEtfTagh();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		((OsEtfTagh) clrProcess).check();

		// The checked list replaces the field and is used by both the no-business test and the
		// executor. Failures in the three preparation steps are not caught here and propagate as
		// thrown.
		this.lstBusiness = clrProcess.getLstBusiness();

		// If the check leaves nothing, a W004 warning row is written and the method returns null
		// without clearing or saving; the record's doing type is not changed.
		if (lstBusiness == null || lstBusiness.size() == 0) {
			// 没有业务直接退出
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);

			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
					ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// A LogedException passes up unchanged; any other exception yields an E006 error row
			// and is rethrown wrapped, with the original as the cause.
			if (ex instanceof LogedException)
				throw (LogedException) ex;

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);

		}
		// 回写
		try {
			// Runs only after execute returned normally; like the other stages it gets the model
			// and the logging objects, but no business list.
			clrProcess = new OsEtfTaghSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setRunLog(runLog);
			clrProcess.setLogWraper(getLogWraper());
			((OsEtfTaghSave) clrProcess).save();
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);
		}

		return null;
	}
	
	@Override
	public String getClearMapSource() throws Exception {
		return super.getSource(getClass().getResourceAsStream("ClearMapForETFTagh.xml"));
	}

	

}
