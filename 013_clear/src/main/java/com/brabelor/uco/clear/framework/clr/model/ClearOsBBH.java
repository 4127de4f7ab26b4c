/*
 * Runs one clearing pass per entry point. An OsWhBbh process is wired to this model and filters
 * lstBusiness, then the remaining items go to a ClearTradeExecutor driven by the map from
 * getClearMapSource. doClearTrade stops with a warning row when nothing remains after the check,
 * while doClearFundchg logs the same warning and still runs the executor. A failure during
 * execution that is not a LogedException is written once as an error row and rethrown wrapped in
 * LogedException. A LogedException passes through unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.oswhbbs.OsWhBbh;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsBBH extends BaseClearTradeModel {
	public ClearOsBBH() {
		
	}
	
	/**
	 * Returns null on every path, so the outcome is reported only through the log wrapper and
	 * thrown exceptions.
	 */
	public String doClearTrade() throws Exception {
 		BaseClrProcess clrProcess = null;

		clrProcess = new OsWhBbh();
		// The model is attached before init runs, and the log wrapper and business list only after
		// it; keep this order when adding setup steps.
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setLstBusiness(lstBusiness);
		
		((OsWhBbh) clrProcess).check();
		// check may replace or shrink the list, so the model's field is reassigned from the
		// process and later steps see only the checked items.
		lstBusiness = clrProcess.getLstBusiness();
		
		//检测后,如果为空则退出
		if(lstBusiness == null || lstBusiness.size() == 0) {
			 LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
			
			// A null or empty list ends the pass here with only the W004 warning row; the executor
			// never runs.
			return null;
		}
		
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			// loadClearMapFile is called inside the try, so a failure reading the map is caught
			// and reported as an E006 error row, just like a failure inside execute.
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();

		}catch(Exception ex) {
			// A LogedException is rethrown as it is; any other exception gets one error row
			// carrying the clearing placeholder text and is wrapped with its cause kept.
			if(ex instanceof LogedException) {
				throw (LogedException)ex;
			}else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");//被替换关键字以及替换内容
				loginBuilder.setBusiItemName("执行清算业务");//执行的业务项名称
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}		
		
		return null;
	}
	
	
	/**
	 * Same flow as doClearTrade, but checkFundchg does the filtering, and an empty result only
	 * adds a warning row: the executor is still initialised and run with a possibly null or empty
	 * list.
	 */
	public String doClearFundchg() throws Exception {
 		BaseClrProcess clrProcess = null;

		clrProcess = new OsWhBbh();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setLstBusiness(lstBusiness);
		
		((OsWhBbh) clrProcess).checkFundchg();
		lstBusiness = clrProcess.getLstBusiness();
		
		//检测后,如果为空则提示警告,仍继续执行清算
		if(lstBusiness == null || lstBusiness.size() == 0) {
			 LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
		}
		
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();

		}catch(Exception ex) {
			if(ex instanceof LogedException) {
				throw (LogedException)ex;
			}else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");//被替换关键字以及替换内容
				loginBuilder.setBusiItemName("执行清算业务");//执行的业务项名称
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}		
		return null;
	}
	
	public String getClearMapSource() throws Exception {
		// Opens ClearMapForBBH.xml next to this class in its package via getResourceAsStream and
		// hands the stream to the base getSource.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForBBH.xml"));
	}
}
