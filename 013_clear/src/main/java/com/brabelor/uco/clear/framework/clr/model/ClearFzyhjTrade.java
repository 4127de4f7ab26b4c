/*
 * Runs trade clearing through a fixed chain of steps on this model. OsTrade checks and may replace
 * lstBusiness, then come OsTradeSequence, OsTradeSum, ParamBuilder, OsTradeFeeFix for fees,
 * ClearTradeExecutor with the map from ClearMapForFzYhj.xml, and finally OsTradeSave. Each step is
 * given the model and initialised before its work method runs, and every step after the check
 * reads the state this model holds. An empty type list after the check stops the run with a
 * warning row. Parameter and executor failures are logged to the detail log and rethrown as
 * LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearFzYhjTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearFzyhjTrade extends BaseClearTradeModel implements IClearFzYhjTradeService {

	/*实现清算方法的接口*/
	public String doClearTrade() throws Exception {
		/*
		 * 所有的业务数据信息已经搜集完毕，下面开始
		 * 准备转换数据集合
		 */
		BaseClrProcess clrProcess = null;
		
		/*
		 * 数据检查数据的有效合法性
		 * 
		 * 1：执行检查
		 */
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTrade)clrProcess).check();
		
		// The check may replace the list, so it is read back from the process before the emptiness
		// test.
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness == null || lstBusiness.size() == 0) {
			//无业务数据
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);//无清算数据
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			// Only the detail-log warning is written here. runLog and the run record's doing type
			// are left untouched, and none of the later steps run.
			return null;
		}
		
		// The sequence, sum, fee and save steps have no try block, so their exceptions propagate
		// without a detail-log row.
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence)clrProcess).gengelTradeSequence();
		
		/*
		 * 检查数据完毕后
		 * 汇总交易数据
		 */
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSum)clrProcess).doTradeSum();
		
		/*
		 * 检查数据完毕后
		 * 准备转换前的参数
		 * 
		 * 2：执行参数构造
		 */
		try{
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((ParamBuilder)clrProcess).builder();
		}catch(Exception ex){
			// A LogedException is rethrown as it is. Anything else gets an E006 row naming the
			// parameter step and is wrapped.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!",ex);
		}
		
		//开始处理交易费用的清算
		runLog.appendMes("开始清算交易费用……");
		// Fee calculation sits between parameter building and the executor. runLog gets a message
		// before it and after it, so a missing completion message shows the fee step did not
		// finish.
		OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(this.getLogWraper());
		clrProcessFee.calcFee();
		runLog.appendMes("交易费用清算完成");
		
		/*
		 * 所有的业务数据信息已经搜集完毕，没有错误数据，下面开始
		 * 准备转换数据集合
		 * 
		 * 3：开始数据流转处理   
		 */
		try{
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(this.getLogWraper());
			executor.execute();
		}catch(Exception ex){
			// Same handling as the parameter step, but the error row names the clearing step.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!",ex);
		}
		
		/* 
		 * 执行完成后
		 * 将清算数据入库
		 */
		clrProcess = new OsTradeSave();
		// Saving is reached only if the executor returned without throwing. An executor failure
		// ends the method before this step.
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSave)clrProcess).save();
		runLog.appendMes("交易清算结束");
		return null;
	}

	public String getClearMapSource() throws Exception {
		// ClearMapForFzYhj.xml is resolved relative to this class's package.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForFzYhj.xml"));
	}
	
}
