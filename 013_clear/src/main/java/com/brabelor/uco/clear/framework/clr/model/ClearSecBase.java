/*
 * Clears securities base data in two steps: OsSecBase checks and may replace the business list,
 * then ClearTradeExecutor runs that list against the map from ClearMapForSec.xml. No fee,
 * sequencing or save step runs, and nothing here catches exceptions.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ossecbase.OsSecBase;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.SelfInfoType;

public class ClearSecBase extends BaseClearTradeModel {

	@Override
	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass()
				.getResourceAsStream("ClearMapForSec.xml"));
	}

	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		clrProcess = new OsSecBase();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsSecBase) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();

		// With nothing to clear, a W004 warning is logged and null returned; the record's doing
		// type is left unchanged.
		if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("清算无数据");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
					ClearActivator.class);
			this.getLogWraper().getExecuteDetailLog()
					.createWarnTableLog(loginBuilder);
			return null;
		}
		// Runs outside any try block, so executor exceptions reach the caller without an
		// error-table entry.
		ClearTradeExecutor clrTradeExecutor = new ClearTradeExecutor();
		clrTradeExecutor.init(this.lstBusiness, this.loadClearMapFile());
		clrTradeExecutor.setModel(this);
		clrTradeExecutor.setLogWraper(this.getLogWraper());
		clrTradeExecutor.execute();
		return null;
	}
}
