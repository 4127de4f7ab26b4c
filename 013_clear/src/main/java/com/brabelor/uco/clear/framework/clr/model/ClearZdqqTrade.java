/*
 * Runs fund clearing for a single configuration. It does not check trades; it sets the business
 * list to just this model's configuration code. That list flows through OsTradeSequence and
 * OsTradeSum, then ParamBuilder, then ClearTradeExecutor with ClearMapForZdqqbzj.xml. OsTradeSave
 * runs last and persists the results. Every step shares this model, and runLog collects progress
 * messages along the way. Failures in parameter building or execution are logged as E006 and
 * rethrown as LogedException, which skips the save.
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

/**
 * 基金清算Trade
 */
public class ClearZdqqTrade extends BaseClearTradeModel {
	public ClearZdqqTrade() {
		super();
	}

	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForZdqqbzj.xml"));
	}

	/**
	 * 实际执行清算操作
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;

		// 2.1交易序号分组
		// 手工设置本项目共用的清算配置编码
		this.lstBusiness = new ArrayList<String>();
		this.lstBusiness.add(this.getCfgCode());
		if(this.lstBusiness == null || this.lstBusiness.size()==0){
			this.runLog.appendMes("交易清算结束");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);	
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}else{
			clrProcess = new OsTradeSequence();
			clrProcess.setModel(this);			
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((OsTradeSequence)clrProcess).gengelTradeSequence();
			// The progress message is written only after sequencing returns normally. An exception
			// from gengelTradeSequence propagates before it, with no error row written here.
			this.runLog.appendMes("成功产生业务序号分组！");
			
			// 2.2交易数据分组
			clrProcess = new OsTradeSum();
			clrProcess.setModel(this);			
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((OsTradeSum)clrProcess).doTradeSum();
		}
		// 3、参数构造生成所需的参数代码
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder)clrProcess).builder();
		} catch(Exception ex) {
			// An already logged LogedException passes through unchanged. Other failures get one
			// E006 row naming the parameter step before being wrapped.
			if(ex instanceof LogedException) throw (LogedException)ex;
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);	
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("构造参数执行失败!", ex);
		}
		// Reached only if ParamBuilder succeeded, since the catch above always throws.
		this.runLog.appendMes("成功构造业务参数！");
		
		// 4、执行清算模型
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(this.lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(this.getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			if(ex instanceof LogedException) throw (LogedException)ex;
						
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);	
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("清算业务执行失败!", ex);
		}
		
		//六、保存结果数据
		//保存清算结果		
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);			
		clrProcess.init();
		// The save step runs only after the executor completed without exception. It gets runLog
		// but, unlike the earlier steps, no log wrapper.
		clrProcess.setRunLog(this.runLog);
		((OsTradeSave)clrProcess).save();
		// Returns null. Results are kept through OsTradeSave rather than the return value.
		return null;
	}
	
}
