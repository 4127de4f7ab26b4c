/*
 * Provides entry points for securities clearing, in two shapes. Executor-based methods fill the
 * shared lstBusiness field and run a ClearTradeExecutor over it with the loaded clear map. The
 * list comes from the configured code from getCfgCode(), a fixed code, or the list left by an
 * OsXxSec check. SecBase-based methods build a SecBase, call setModel then init, attach the
 * connection conn and delegate one task to it. Where a catch is present, LogedException passes
 * through unchanged, and any other exception is logged once as E006 and rethrown wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.secbase.SecBase;
import com.brabelor.uco.clear.framework.clr.model.process.osxxsec.OsXxSec;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

/**
 * 执行清算
 */
public class ClearOsSec extends BaseClearTradeModel {
	/**
	 * Replaces lstBusiness with a new one-element list holding the configured code, so any earlier
	 * contents of the field are discarded.
	 */
	@Override
	public String doClearTrade() throws Exception{ 
		try
		{
			lstBusiness = new ArrayList<String>();
			lstBusiness.add(getCfgCode());
			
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
	 * Nested try blocks. The inner catch turns executor failures into a LogedException, and the
	 * outer catch rethrows that unchanged, so an executor failure is logged once. The outer catch
	 * logs failures from building or checking the OsXxSec process.
	 */
	public String doClearSjsTrade() throws Exception {
		try
		{
			BaseClrProcess clrProcess = null;

			
			clrProcess = new OsXxSec();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLstBusiness(lstBusiness);

			clrProcess.setLogWraper(getLogWraper());

			((OsXxSec)clrProcess).check();
			
			lstBusiness = clrProcess.getLstBusiness();
			// This is the only empty test in either file that also accepts a null list. Either
			// case logs W004 and returns null without running the executor.
			if(lstBusiness == null || lstBusiness.size() == 0){
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				loginBuilder.setBusiItemName("业务项检查");
				// W004 is built with no placeholder text, unlike the W006 warnings elsewhere.
				loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
				this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
				return null;
			}

			 
			try {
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

		}catch(Exception ex){
			// A LogedException from the inner catch reaches here and is rethrown as is, which
			// keeps it from gaining a second E006 entry.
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
	 * 寻找证券交易表中不存在的证券
	 */
	public String doCheckNoExistSecInfo() throws Exception {
		
		SecBase secBase = new SecBase();
		secBase.setModel(this);
		secBase.init();
		secBase.setConnection(conn);
		
		// Returns SecBase's result string directly, where most methods here return null.
		return secBase.doCheckNoExistSecInfo();

	}
	
	/**
	 * 执行期货清算
	 */
	public String doClearQH() throws Exception{
		try
		{
			// Same one-code list as doClearTrade; the log wrapper is set on the executor before
			// the model.
			lstBusiness = new ArrayList<String>();
			lstBusiness.add(getCfgCode());
			
			ClearTradeExecutor executor = new ClearTradeExecutor();
			
			executor.init(lstBusiness,this.loadClearMapFile());
			executor.setLogWraper(getLogWraper());
			executor.setModel(this);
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
	
	public String getClearMapSource() throws Exception{
		// Resolved relative to the runtime class's package, like the rights model's map source.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForSec.xml"));
	}
	
	/**
	 * 膨胀证券信息基本信息
	 */
	public String doInsSecBase() throws Exception {
		
		SecBase secBase = new SecBase();
		secBase.setModel(this);
		secBase.init();
		secBase.setConnection(conn);
		// The log wrapper is passed as an argument here; no setLogWraper call is made on SecBase
		// in this method.
		secBase.insertSecBaseProcess(this.getLogWraper());

		return null;
	}
	
	/**
	 * 分拆自定义债券
	 */
	public String doInsfbSecBase() throws Exception {

		SecBase secBase = new SecBase();
		secBase.setModel(this);
		secBase.init();
		// doInsfbSecBase both sets the log wrapper and passes it as an argument.
		secBase.setLogWraper(getLogWraper());
		secBase.setConnection(conn);
		secBase.insertFBSecBaseProcess(this.getLogWraper());

		return null;
	}
	
	/**
	 * 检查新增证券信息
	 */
	public String doCheckNewSecInfo() throws Exception {
		
		SecBase secBase = new SecBase();
		secBase.setModel(this);
		secBase.init();
		secBase.setConnection(conn);
		secBase.setLogWraper(this.getLogWraper());
		// As in doCheckNoExistSecInfo, SecBase's return value becomes this method's result.
		return secBase.doCheckNewSecInfo();
		
	}
	/**
	 * 生成销售净值基础信息
	 */
	public String doSaleNetBaseInfo() throws Exception {

		SecBase secBase = new SecBase();
		secBase.setModel(this);
		secBase.init();
		secBase.setLogWraper(getLogWraper());
		secBase.setConnection(conn);
		// insertSaleNetBaseInfo takes no arguments and relies on the model, connection and log
		// wrapper set above.
		secBase.insertSaleNetBaseInfo();
		return null;
	}
	/**
	 * 处理证券预处理
	 */
	public String doClearSecPre() throws Exception{
		
			lstBusiness = new ArrayList<String>();
			// A fixed business code is used here instead of getCfgCode(). No catch surrounds the
			// executor and it gets no log wrapper, so exceptions propagate unwrapped.
			lstBusiness.add("zqxxycl");
			ClearTradeExecutor executor = new ClearTradeExecutor();
			
			executor.init(lstBusiness,this.loadClearMapFile());
			executor.setModel(this);
			executor.execute();
		return null;
	}
	
	/**
	 * 按信息配置代码执行清算
	 */
	public String doClearPbagzqxx() throws Exception {

		lstBusiness = new ArrayList<String>();
		// Runs only the configured code, as doClearTrade does, but without its catch, so failures
		// are not written to the error table here.
		lstBusiness.add(getCfgCode());

		ClearTradeExecutor executor = new ClearTradeExecutor();

		executor.init(lstBusiness, this.loadClearMapFile());
		executor.setModel(this);
		executor.execute();

		return null;
	}
	
}
