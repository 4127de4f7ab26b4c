/*
 * Runs one clearing pass as a fixed chain of steps, each bound to this model through setModel. An
 * OsTrade check receives the business list first. If the list it hands back is non-empty, the pass
 * then generates trade sequences and trade sums, has SettCaService build data into a temp table,
 * and runs a ClearTradeExecutor over the list. Failures that are not already LogedException are
 * written to the execute-detail error table and rethrown wrapped. An empty list only logs a
 * warning.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearZsmxfkService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.param.settca.SettCaService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearZsmxfk extends BaseClearTradeModel implements IClearZsmxfkService{

	@Override
	public String doClearTrade() throws Exception{
		
		BaseClrProcess clrProcess = null;
		//校验并接收通知
		clrProcess = new OsTrade();
		// The check step is outside every try, so its exceptions reach the caller without being
		// written to the error table here.
		clrProcess.setModel(this);
		clrProcess.init();
		// Only this first step receives the run log and the business list; the later steps get
		// just the model and the log wrapper.
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade)clrProcess).check();
		
		// The list is taken back from the check step, so the emptiness test and the executor use
		// whatever that step left in it rather than the list passed in.
		lstBusiness = clrProcess.getLstBusiness();
		if (null != lstBusiness && lstBusiness.size() !=0) {
			try {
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
					SettCaService settCaService = new SettCaService();
					settCaService.buildDataToTempTable(this);
				} catch (Exception e) {
					// A LogedException is rethrown untouched, and the outer catch lets it through
					// unchanged too, so a settlement-data failure is written to the error table
					// once, not once per catch level.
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
			 
		} else {
			// With no business items the pass stops after a W004 warning; no exception is raised
			// and the method still returns null.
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
		// The resource name is resolved relative to this class's package on the classpath.
		return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
	}
}
