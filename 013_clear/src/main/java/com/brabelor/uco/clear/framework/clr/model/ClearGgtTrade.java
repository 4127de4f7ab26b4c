/*
 * Runs one trade-clearing pass as a fixed chain of process objects that all share this model. Each
 * step is created, bound with setModel, initialised and given the log wrapper before its single
 * action runs. The chain checks the business items, assigns trade sequences, groups trades and
 * builds parameters. It then calculates fixed fees, derives commissions from that fee object,
 * executes the business items against the mapping in ClearMapForGgt.xml, and saves. An empty
 * checked list ends the pass early with a warning. Failures while building parameters or executing
 * are logged once and rethrown as LogedException, and every normal return yields null.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 交易清算模型实现
 */
public class ClearGgtTrade extends BaseClearTradeModel {
	public ClearGgtTrade() {
		super();
	}

	@Override
	public String doClearTrade() throws Exception {
		//交易清算主体
		BaseClrProcess clrProcess = null;
		
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		
		clrProcess.setLogWraper(getLogWraper());		
		
		((OsTrade)clrProcess).check();
		// The check step can narrow the business list, so the model's list is replaced with its
		// output. Every later step, including the executor, then works on the checked list.
		this.lstBusiness= clrProcess.getLstBusiness();
		// A null list and an empty list both mean there is nothing to clear. A W004 warning row is
		// written and the method returns null before sequencing, fees or saving run.
		if(this.lstBusiness == null || this.lstBusiness.size() == 0){//业务检查输出空的业务项查询器，跳出，不在进行后继流程
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			return null;
		}
		
		//交易序列
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		
		((OsTradeSequence)clrProcess).gengelTradeSequence();
		
		//交易分组
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		
		((OsTradeSum)clrProcess).doTradeSum();
		
		//参数构建
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			
			((ParamBuilder)clrProcess).builder();
		} catch (Exception ex) {			
			// An exception that is already a LogedException is rethrown unchanged so it is not
			// logged twice. Any other exception gets an E006 error row and is wrapped with a
			// message.
			if(ex instanceof LogedException)
			{
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("构造参数执行失败!", ex);
		}
				
		//计算交易费用及佣金
		OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(getLogWraper());
		
		clrProcessFee.calcFee();
		
		// The commission step is built from the fee object whose calcFee has just run, so fees
		// must be calculated before commissions.
		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeComm)clrProcess).calcFee();
		
		//执行业务项清算方法
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			
			// The executor receives the checked business list and the clearing map returned by
			// loadClearMapFile.
			executor.init(lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			
			executor.execute();
		} catch (Exception ex) {
			if(ex instanceof LogedException)
			{
				throw (LogedException)ex;
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("清算业务执行失败!", ex);
		}
		
		// Saving runs only after every earlier step has finished, because any exception above
		// propagates out of the method and skips it.
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);		
		clrProcess.setLogWraper(getLogWraper());	
		
		((OsTradeSave)clrProcess).save();
		return null;//正常结束
	}

	@Override
	public String doClearTradeEn() throws Exception {
		// This entry point returns null without running any step.
		return null;
	}

	@Override
	public String doClearTradeSett() throws Exception {
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// The resource name is relative, so Class.getResourceAsStream looks for the file in this
		// class's package on the classpath.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForGgt.xml"));
	}

}
