/*
 * Clears stock equity information: an OsBpQyInfo check filters lstBusiness, then a
 * ClearTradeExecutor runs over ClearMapForBP.xml. An empty check result only appends a note to the
 * run log, and the executor still runs.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osbpqy.OsBpQyInfo;

public class ClearOsBpqy extends BaseClearTradeModel {

	@Override
	public String getClearMapSource() throws Exception {
		// Uses the getSource overload that takes the class and a resource name instead of an
		// opened stream.
		return getSource(this.getClass(), "ClearMapForBP.xml");
	}

	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;

		clrProcess = new OsBpQyInfo();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		
		((OsBpQyInfo) clrProcess).check();
		lstBusiness = clrProcess.getLstBusiness();
		
		if (lstBusiness.size() == 0){
			runLog.appendMes("  无标普股票权益信息    ");
		} 
		
		ClearTradeExecutor executor = new ClearTradeExecutor();

		executor.init(this.lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();

		return null;
	}

}
