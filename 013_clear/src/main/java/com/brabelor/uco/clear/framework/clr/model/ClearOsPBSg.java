/*
 * Works like the rights-issue model next to it, but filters lstBusiness through OsPbSGInfo and
 * clears with the mapping in ClearMapForPBSg.xml. The check runs first and its filtered list
 * replaces lstBusiness. An empty result only raises a warning, then the executor runs on that
 * result. Errors from the executor are logged once and surfaced as a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ospbsg.OsPbSGInfo;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsPBSg extends BaseClearTradeModel {
	public String getClearMapSource() throws Exception {
		// The lookup is relative to this class's package, so the XML file has to be on the
		// classpath beside the class.
		return super.getSource(getClass().getResourceAsStream("ClearMapForPBSg.xml"));
	}

	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		// 业务过滤
		clrProcess = new OsPbSGInfo();
		// The process needs this model and init() before the remaining state is injected, and
		// check() must come after all four setters.
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsPbSGInfo)clrProcess).check();
		
		// Reassigning here drops any items the filter rejected, so they are never passed to the
		// executor.
		lstBusiness = clrProcess.getLstBusiness();
		// No items after filtering marks the record as Warn and logs W006 with a no-bonus-share
		// text. It does not return, so execution still reaches the executor.
		if (lstBusiness.size() == 0) {
			getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("无彭博送股权益信息");
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		}

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			// 执行清算
			executor.execute();
			return null;
		} catch (Exception ex) {
			// A LogedException is passed through as is. Everything else is logged as an E006 entry
			// under the execute-clearing item and wrapped with the original cause.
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
			throw new LogedException("清算业务执行失败!",ex);
		}
	}

}
