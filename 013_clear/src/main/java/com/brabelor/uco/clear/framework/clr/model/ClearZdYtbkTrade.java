/*
 * Runs the clearing chain for unvalued graded-fund top-up trades. Every step shares this model
 * instance and its log wrapper. OsZdYtbk checks and may narrow the business list. OsTradeSequence
 * and OsTradeSum then group the trades, and ParamBuilder builds parameter codes.
 * ClearTradeExecutor runs the resulting list against the ClearMapForZdYtbk.xml map. Each step is
 * created fresh and bound with setModel before init. Failures in the last two steps are logged to
 * the detail table once and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.oszdytbk.OsZdYtbk;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 未估值分级基金补款
 */
public class ClearZdYtbkTrade extends BaseClearTradeModel {
	public ClearZdYtbkTrade() {
		super();
	}

	public String getClearMapSource() throws Exception {
		// The resource name is resolved relative to this class's package on the classpath, so the
		// XML file must sit beside the compiled class.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForZdYtbk.xml"));
	}

	/**
	 * 实际执行清算操作
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		
		//预处理 组装交易数据
		clrProcess = new OsZdYtbk();
		// The step is bound to this model before init, and it gets the caller's business list
		// before check runs.
		clrProcess.setModel(this);			
		clrProcess.init();
		clrProcess.setLstBusiness(this.lstBusiness);	
		clrProcess.setLogWraper(this.getLogWraper());
		((OsZdYtbk) clrProcess).check();
		
		// 2.1交易序号分组
		this.lstBusiness = clrProcess.getLstBusiness();
		// 无业务项时仅记录警告，流程继续
		if(this.lstBusiness == null || this.lstBusiness.size()==0){
			// The W004 row carries only the function code. The sequence, sum, parameter and
			// executor steps below still run with the null or empty list.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);	
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}		
		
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
		// 3、参数构造生成所需的参数代码
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder)clrProcess).builder();
		} catch(Exception ex) {
			// A LogedException means an inner step already wrote its own error row, so it is
			// rethrown unchanged to avoid a second entry. Any other exception gets one E006 row
			// and is wrapped.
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
				// The executor receives the business list as narrowed by OsZdYtbk.check, paired
				// with the clear map loaded for this model.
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
			// Returns null on success. The outcome is reported only through the log wrapper, and
			// no save step runs in this model.
			return null;
	}
	
}
