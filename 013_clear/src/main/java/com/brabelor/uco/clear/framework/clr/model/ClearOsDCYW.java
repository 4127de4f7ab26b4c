/*
 * Runs four steps in order, all sharing this model: an OsDcyw check, ParamBuilder, the
 * ClearTradeExecutor with ClearMapForDcyw.xml, and finally OsTradeSave. A null or empty checked
 * list skips the last three steps but still writes the end message to the run log.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osdcyw.OsDcyw;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

public class ClearOsDCYW extends BaseClearTradeModel {

	@Override
	public String getClearMapSource() throws Exception {
		return getSource(this.getClass(), "ClearMapForDcyw.xml");
	}

	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		
		clrProcess = new OsDcyw();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(this.lstBusiness);

		((OsDcyw) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();
		
		// 无业务数据时直接结束
		if (lstBusiness == null || lstBusiness.size() == 0) {
			this.runLog.appendMes("交易清算结束");
			return null;
		}

		// ParamBuilder runs after the check and before the executor. It is given only the model,
		// so whatever it builds reaches later steps through this model.
		clrProcess = (BaseClrProcess)new ParamBuilder();
		clrProcess.setModel(this);
		clrProcess.init();		
		((ParamBuilder)clrProcess).builder();
		

		ClearTradeExecutor executor = new ClearTradeExecutor();

		executor.init(this.lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();

		// OsTradeSave runs only after execute returns normally; an exception from any earlier step
		// propagates, and the save is skipped.
		clrProcess = (BaseClrProcess)new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		((OsTradeSave)clrProcess).save();

		this.runLog.appendMes("交易清算结束");

		return null;
	}
	
}
