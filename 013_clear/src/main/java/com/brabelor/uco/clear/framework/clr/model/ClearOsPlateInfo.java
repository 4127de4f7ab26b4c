/*
 * Clears one business item: the model's own configuration code. It runs that code through a
 * ClearTradeExecutor driven by ClearMapForPlateInfo.xml. No filtering step runs first. Executor
 * failures are handled like the other models: exceptions that are already logged pass through, and
 * others are logged as E006 and wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

public class ClearOsPlateInfo  extends BaseClearTradeModel  {

	@Override
	public String doClearTrade() throws Exception {
		// The list is rebuilt rather than appended to, so each call clears exactly the single code
		// returned by getCfgCode().
		lstBusiness = new ArrayList<String>();
		lstBusiness.add(this.getCfgCode());
		if (lstBusiness == null || lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			return null;
		}
		try {
			// 开始清算
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			// 执行清算
			executor.execute();
			return null;
		} catch (Exception ex) {
			// An already-logged exception keeps its original entry; any other exception is
			// recorded as E006 before being wrapped in a LogedException.
			if(ex instanceof  LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", ex);
		}
	}

	@Override
	public String getClearMapSource() throws Exception {
		return super.getSource(getClass().getResourceAsStream("ClearMapForPlateInfo.xml"));
	}


	
}
