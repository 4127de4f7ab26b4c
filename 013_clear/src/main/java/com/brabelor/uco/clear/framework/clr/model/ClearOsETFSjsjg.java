/*
 * Runs the check, clear and write-back stages for one batch. OsEtfSjsjg checks the model's
 * business list, a ClearTradeExecutor clears it using ClearMapForETFSjsjg.xml, and OsEtfSjsjgSave
 * saves the outcome. Every stage gets this model, the run log and the log wrapper. The checked
 * list replaces the model's list before clearing, and an empty result stops the run after a
 * warning row.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg.OsEtfSjsjg;
import com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg.OsEtfSjsjgSave;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 实际赎回最小申购单位对应份数.当存在数据时进行清算，不存在回退
 */
public class ClearOsETFSjsjg extends BaseClearTradeModel {


	public ClearOsETFSjsjg() {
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
		clrProcess = new OsEtfSjsjg();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		((OsEtfSjsjg) clrProcess).check();

		// Only the list read back here reaches the executor; the list passed in before check is
		// not used again.
		this.lstBusiness = clrProcess.getLstBusiness();

		// This branch writes the W004 warning row but does not change the run record's doing type.
		// It returns null with neither clearing nor saving done.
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
			// A LogedException is rethrown as is, so the save stage never runs; any other
			// exception produces an E006 error row and a wrapped LogedException.
			if (ex instanceof LogedException)
				throw (LogedException) ex;

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);

		}
		// 回写
		try {
			// Reached only when execute completes without throwing; the save process is not given
			// the business list, only the model and the logging objects.
			clrProcess = new OsEtfSjsjgSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setRunLog(runLog);
			clrProcess.setLogWraper(getLogWraper());
			((OsEtfSjsjgSave) clrProcess).save();
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);
		}

		return null;
	}
	
	 @Override
	    public String getClearMapSource() throws Exception {
		 return super.getSource(getClass().getResourceAsStream("ClearMapForETFSjsjg.xml"));
	    }
}
