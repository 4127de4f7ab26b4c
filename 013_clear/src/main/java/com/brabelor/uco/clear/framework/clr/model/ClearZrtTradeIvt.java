/*
 * Clears securities reinvestment trades through a chain of process steps that share this model
 * instance, its runLog and its log wrapper. OsTrade checks the incoming business list and may
 * narrow it; an empty result logs a W004 warning and ends the run early. Otherwise the list is
 * sequenced and summed, and ParamBuilder builds parameter codes. ClearTradeExecutor then applies
 * ClearMapForZRT.xml, and OsTradeSave stores the results. Parameter and execution failures are
 * logged once as E006 and rethrown as LogedException, which stops the chain before saving.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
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

/**
 * 证券转投清算
 */
public class ClearZrtTradeIvt extends BaseClearTradeModel {
	public ClearZrtTradeIvt() {
		super();
	}

	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForZRT.xml"));
	}

	/**
	 * 实际执行清算操作
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		
		//预处理 组装交易数据
		clrProcess = new OsTrade();
		clrProcess.setModel(this);				
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		// OsTrade receives the caller's business list here. The possibly changed list is read back
		// after check, so later steps see only what passed the check.
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTrade)clrProcess).check();
		
		// 2.1交易序号分组
		this.lstBusiness = clrProcess.getLstBusiness();
		// Null and empty are treated alike: a runLog message and a W004 warning row are written.
		// Null is then returned before any grouping, parameter or save step runs.
		if(this.lstBusiness == null || this.lstBusiness.size()==0){
			this.runLog.appendMes("交易清算结束");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);	
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		} else {
			clrProcess = new OsTradeSequence();
			clrProcess.setModel(this);			
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((OsTradeSequence)clrProcess).gengelTradeSequence();
			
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
			// A LogedException means a lower step has logged already, so it is rethrown as is.
			// Anything else gets an E006 row tagged with the parameter step.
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
		
		// 4、执行清算模型
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			// Executes the checked business list against the clear map this model loads.
			executor.init(this.lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(this.getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// The same pass-through rule applies to execution. Only exceptions not yet logged get
			// a new E006 row tagged with the clearing step.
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
		clrProcess.setRunLog(this.runLog);
		// Save is reached only when parameter building and execution both returned normally,
		// because both catch blocks always throw.
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSave)clrProcess).save();
		// The closing message is written only after the save returns, so its presence in runLog
		// marks a full run.
		this.runLog.appendMes("交易清算结束");	
		return null;
	}
	
}
