/*
 * Clears TA data. OsTradeTa runs a general business check and then an SM TA check, and the model
 * re-reads lstBusiness after each. Non-empty results go to TaParamBuilder and the executor driven
 * by ClearMapForSMTa.xml; this model has no sequencing, summing or save stage.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTa;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.TaParamBuilder;

public class ClearOsTradeSM extends BaseClearTradeModel {
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;

		// 清算业务检查
		clrProcess = new OsTradeTa();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		((OsTradeTa) clrProcess).check();
		this.lstBusiness = clrProcess.getLstBusiness();

		// TA交易数据检查
		((OsTradeTa) clrProcess).checkSMTA(lstBusiness);
		this.lstBusiness = clrProcess.getLstBusiness();

		// An empty list marks the run record as a warning with "无清算数据" and stops before parameter
		// building.
		if (lstBusiness == null || lstBusiness.size() == 0) { // 无清算业务数据
			runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			runLog.getRecord().setC_Mes_Text("无清算数据");
			return null;
		}

		// TA清算业务参数构造
		TaParamBuilder taParam = new TaParamBuilder();
		taParam.setModel(this);
		taParam.init();
		taParam.builder();

		// 清算业务开始
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		return null;
	}

	/**
	 * 加载Map文件
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String getClearMapSource() throws Exception {
		// Loads a separate map file from ClearMap.xml, so executor rules for TA clearing come from
		// ClearMapForSMTa.xml.
		return super.getSource(this.getClass(), "ClearMapForSMTa.xml");
	}
}
