/*
 * Runs trade clearing as a fixed chain of process steps that share this model. OsTrade checks and
 * may replace lstBusiness, then OsTradeSequence and OsTradeSum run, ParamBuilder prepares
 * parameters, and ClearTradeExecutor processes the remaining types with the map from
 * ClearMapForFisp.xml. Each step is given the model and initialised before its work method is
 * called. An empty type list after the check ends the run with a warning. Failures in the last two
 * steps are written to the execution detail log and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearFispTrade extends BaseClearTradeModel {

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
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.setRunLog(this.runLog);
		clrProcess.setLstBusiness(lstBusiness);
		((OsTrade)clrProcess).check();
		
		// The check may replace or trim the list, so lstBusiness is read back from the process
		// before any later step uses it.
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness == null || lstBusiness.size() == 0) {
			//无业务数据
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);//无清算数据
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			
			// Besides the W004 warning row, the run record's doing type is set to Warn, and no
			// later step runs.
			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			return null;
		}
		
		// The sequence and sum steps are not inside a try block, so their exceptions reach the
		// caller without a detail-log row.
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTradeSequence)clrProcess).gengelTradeSequence();
		
		clrProcess = new OsTradeSum();
		clrProcess.setLogWraper(this.getLogWraper());
		clrProcess.setModel(this);
		clrProcess.init();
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
			clrProcess.setLogWraper(this.getLogWraper());
			clrProcess.init();
			((ParamBuilder)clrProcess).builder();
		}catch(Exception ex){
			// A LogedException is rethrown unchanged. Any other exception gets an E006 error row
			// naming the parameter step and is then wrapped in a new LogedException.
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
		
		/*
		 * 所有的业务数据信息已经搜集完毕，没有错误数据，下面开始
		 * 准备转换数据集合
		 * 
		 * 3：开始数据流转处理   
		 */
		try{
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, this.loadClearMapFile());
			executor.setLogWraper(this.getLogWraper());
			executor.setModel(this);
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
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.brabelor.uco.clear.api.control.execute.BaseClearModel#getClearMapSource()
	 */
	public String getClearMapSource() throws Exception {
		// The file name is relative, so getResourceAsStream resolves it in this class's package.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForFisp.xml"));
	}
}
