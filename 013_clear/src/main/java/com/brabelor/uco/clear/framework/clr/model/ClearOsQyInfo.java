/*
 * Clears rights and notice data, one kind of data per public method. Each method builds an
 * OsChQyInfo process and calls setModel, then init, then attaches the shared lstBusiness list. It
 * runs one of the process's check methods and reads the list back into lstBusiness. It then hands
 * that list, with the loaded clear map, to a ClearTradeExecutor. An empty list always produces a
 * W006 warning. doClearTrade and the two notice methods log executor failures that are not already
 * LogedException to the error table, then rethrow them wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.oschqyinfo.OsChQyInfo;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 清算权益信息
 */
public class ClearOsQyInfo extends BaseClearTradeModel{
	/**
	 * Rights clearing driven by check(). Unlike the other methods here, an empty list only adds a
	 * warning and does not return, so the executor is still initialised and run with zero business
	 * entries. The record's doing type is also left untouched.
	 */
	public String doClearTrade() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		// setModel comes before init in every method of this class. The run log, business list and
		// log wrapper are attached only after init and before the check.
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsChQyInfo)clrProcess).check();
		
		// The list is read back from the process after the check, so the executor runs whatever
		// list the process holds at that point rather than the one passed in.
		lstBusiness = clrProcess.getLstBusiness();
		
		// size() is called with no null test, so the process must hand back a non-null list.
		if(lstBusiness.size() == 0){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无权益信息");
			loginBuilder.setBusiItemName("业务项检查");
			// W006 with the placeholder text gives a warning entry in the execute detail log. It
			// is not an error and does not stop the method.
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}

		try
		{
			ClearTradeExecutor executor = new ClearTradeExecutor();
			
			// The executor receives the possibly replaced lstBusiness and the map from
			// loadClearMapFile(). The model and log wrapper are set only after init.
			executor.init(lstBusiness,this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
			
		}catch(Exception ex){
			// An exception that is already a LogedException is rethrown unchanged, so a failure
			// already logged deeper is not written to the error table a second time.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Other exceptions get one E006 error-table entry and are wrapped, so callers can
			// apply the same pass-through rule.
			throw new LogedException("清算业务执行失败!", ex);
		}
		// Every path that does not throw returns null.
		return null;
	}
	public String getClearMapSource() throws Exception{
		// The relative resource name is resolved against the package of the runtime class, so a
		// subclass in another package would look for the XML there.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForQyInfo.xml"));
	}
	
	/**
	 * Hong Kong Connect notice clearing via checkGgtTzxx(). Here an empty list marks the run
	 * record as Warn, logs W006 and returns null before any executor is built.
	 */
	public String doClearGgtTzxx() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setLstBusiness(lstBusiness);
		((OsChQyInfo)clrProcess).checkGgtTzxx();
		
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness.size() == 0){
		    // The record's doing type and message are set before the detail-log warning, so the
		    // record itself shows the warning state as well as the detail table.
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无港股通通知信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		try
		{
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness,this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		}catch(Exception ex){
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", ex);
		}
		return null;
	}
	/**
	 * Same flow as doClearGgtTzxx but driven by checkSgtTzxx(). The only other differences are the
	 * warning text and the error info type.
	 */
	public String doClearSgtTzxx() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsChQyInfo)clrProcess).checkSgtTzxx();
		lstBusiness = clrProcess.getLstBusiness();

		if(lstBusiness.size() == 0){
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无深港通通知信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		try
		{
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness,this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		}catch(Exception ex){
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			// This method records E004 where the other catch blocks in the class record E006.
			loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class,ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", ex);
		}
		return null;
	}
	
	/**
	 * Same check-then-execute flow via checkLtjw(). The executor is outside any try block, so its
	 * exceptions propagate unwrapped and create no error-table entry.
	 */
	public String doClearLtjwfh() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsChQyInfo)clrProcess).checkLtjw();
		
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness.size() == 0){
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无境外路透分红权益信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		 
		// The executor here is not given a log wrapper; only the model is set before execute().
		ClearTradeExecutor executor = new ClearTradeExecutor();
		
		executor.init(lstBusiness,this.loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		
		return null;
	}
	
	/**
	 * Driven by checkFxdmzh(). The empty list is handled as in the notice methods, and the
	 * executor gets the log wrapper but has no catch around it.
	 */
	public String doClearFxdmzh() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setLstBusiness(lstBusiness);
		((OsChQyInfo)clrProcess).checkFxdmzh();
		
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness.size() == 0){
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无债券分销代码转换信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness,this.loadClearMapFile());
		executor.setLogWraper(getLogWraper());
		executor.setModel(this);
		executor.execute();
		
		return null;
	}
	
	/**
	 * Driven by checkTsgt(). Neither the process nor the executor is given a log wrapper, while
	 * the empty-list branch still writes through getLogWraper() on this model.
	 */
	public String doClearTsgt() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		((OsChQyInfo)clrProcess).checkTsgt();
		
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness.size() == 0){
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无彭博港股通深港通行情");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness,this.loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		return null;
	}
	
	/**
	 * Driven by checkGpzwmc(), with the same shape as doClearTsgt: no log wrapper on the process
	 * or executor, and no catch around execution.
	 */
	public String doClearGpzwmcdr() throws Exception{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsChQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		
		clrProcess.setLstBusiness(lstBusiness);
		((OsChQyInfo)clrProcess).checkGpzwmc();
		
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness.size() == 0){
		    this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			this.getLogWraper().getRecord().setC_Mes_Text("无清算数据");
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无股票中文名称读取信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness,this.loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		return null;
	}
}
