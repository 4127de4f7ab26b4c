/*
 * Clears bill trade information. An OsBillTradeInfo process receives the model, run log, business
 * list and log wrapper, and its check filters the list. The items that remain are executed by a
 * ClearTradeExecutor against the ClearMapForBillTradeInfo.xml mapping. An empty result ends the
 * pass with a warning row and marks the run record as Warn instead of executing.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osbondinfo.OsBillTradeInfo;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsBillTradeInfo  extends BaseClearTradeModel {
	
	public ClearOsBillTradeInfo() {
		
	}
	
	
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;

		clrProcess = new OsBillTradeInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		
		((OsBillTradeInfo) clrProcess).check();
		// The checked list replaces the model's field, so the emptiness test and the executor both
		// work on the filtered items.
		lstBusiness = clrProcess.getLstBusiness();
		
		//检测后,如果为空则退出
		if(lstBusiness == null || lstBusiness.size() == 0) {
			 LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
			 // Besides the warning row, the record's doing type is set to Warn, so a pass with no
			 // business is reported as a warning; the BBH model's empty branch leaves the doing
			 // type untouched.
			 getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);//标记为警告，无业务
			
			return null;
		}
		
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();

		}catch(Exception ex) {
			// A LogedException passes through. Anything else, including a failure while loading
			// the map file, becomes an E006 error row and is rethrown wrapped with its cause.
			if(ex instanceof LogedException) {
				throw (LogedException)ex;
			}else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");//被替换关键字以及替换内容
				loginBuilder.setBusiItemName("执行清算业务");//执行的业务项名称
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}
		return null;
	}
	
	@Override
	public String getClearMapSource() throws Exception {
		// The resource name is resolved relative to this class's package.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForBillTradeInfo.xml"));
	}
	
}
