/*
 * Runs a template-import clearing pass as a fixed chain of steps bound to this model. A check step
 * first receives the business list. If the list it returns is non-empty, the pass generates trade
 * sequences and sums, builds parameters, calculates fixed fees and then commissions from that same
 * fee step, and runs a ClearTradeExecutor against the ClearMapForZqlccf.xml map. Only the
 * parameter build and the executor are wrapped. Their non-LogedException failures are logged as
 * E006 and rethrown as LogedException, while an empty list just logs a W004 warning and returns
 * null.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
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
 * 
 * <p>模板导入的清算类</p>
 */
public class Clearjymbdr extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception{
		BaseClrProcess clrProcess = null;
		//校验并接收通知
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade)clrProcess).check();
		
		// The list is read back from the check step, so every later step and the executor work on
		// what that step left, not on the list originally set.
		lstBusiness = clrProcess.getLstBusiness();
		if (null != lstBusiness && lstBusiness.size() !=0) {
			
			//产生交易流水
			clrProcess = new OsTradeSequence();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeSequence)clrProcess).gengelTradeSequence();
			//产生交易汇总
			clrProcess = new OsTradeSum();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((OsTradeSum)clrProcess).doTradeSum();
			

			
			try {
				//构造参数
				clrProcess = new ParamBuilder();
				clrProcess.setModel(this);
				clrProcess.init();
				clrProcess.setLogWraper(getLogWraper());
				((ParamBuilder)clrProcess).builder();
			} catch (Exception e) {
				// An already-logged failure passes through as is; any other ParamBuilder failure
				// gets one E006 entry before being wrapped.
				if(e instanceof LogedException){
					throw (LogedException)e ;
				} else{
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("参数构造");
					loginBuilder.setBusiItemName("参数构造") ;
					loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, e);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("构造参数执行失败!",e);
				}
			}
			//计算费用
			OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcessFee.calcFee();

			
			runLog.appendMes("交易费用清算完成");
			runLog.appendMes("开始清算交易佣金……");
			//佣金清算
			clrProcess = new OsTradeComm(clrProcessFee);
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcessFee.setLogWraper(getLogWraper());
			((OsTradeComm)clrProcess).calcFee();
			runLog.appendMes("交易佣金清算完成");
			try{
				// 生成各种类型的交易
				ClearTradeExecutor executor = new ClearTradeExecutor();
				executor.init(lstBusiness , loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(getLogWraper()); 
				executor.execute();
			} catch (Exception e) {
				if(e instanceof LogedException){
					throw (LogedException)e ;
				} else{
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					placeHolder.setFunCodeId(FunEnum.assetclear);
					placeHolder.setAnything("清算业务");
					loginBuilder.setBusiItemName("执行清算业务") ;
					loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, e);
					getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
					throw new LogedException("清算业务执行失败!",e);
				}
			}
			// This message is appended only when the executor finishes without throwing.
			runLog.appendMes("交易清算结束");
		} else {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查") ;
			loginBuilder.buildSelfInfo(SelfInfoType.W004,placeHolder,ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}
		
		return null;
	}
	
	@Override
	public String getClearMapSource() throws Exception {
		// The map is loaded from ClearMapForZqlccf.xml beside this class.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForZqlccf.xml"));
	}
}
