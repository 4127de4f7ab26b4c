/*
 * Drives options trade clearing. The OsTrade check decides the business types; then sequencing,
 * summing, parameter building, the map-driven executor and saving run in that fixed order on this
 * shared model. There is no try block, so any stage exception propagates unlogged and skips the
 * rest. "交易清算结束" is appended to runLog both on the empty early return and on normal completion.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

public class ClearOsTradeQq extends BaseClearTradeModel {
	public String doClearTrade() throws Exception {// 清算执行入口
		BaseClrProcess clrProcess = null;
		// 清算业务检查
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		((OsTrade) clrProcess).check();
		// The check returns its filtered list through the process, and the model adopts it, so
		// every later stage and the executor see the same list.
		this.lstBusiness = clrProcess.getLstBusiness();
		if (lstBusiness == null || lstBusiness.size() == 0) { // 无清算业务数据
			runLog.appendMes("交易清算结束");
			return null;
		}
		// 交易数据顺序放置
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// 交易数据分组
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		((OsTradeSum) clrProcess).doTradeSum();
		// 清算业务参数构造
		clrProcess = new ParamBuilder();
		clrProcess.setModel(this);
		clrProcess.init();
		((ParamBuilder) clrProcess).builder();
		// 清算业务开始
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		// 数据保存
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		((OsTradeSave) clrProcess).save();
		runLog.appendMes("交易清算结束");
		return null;
	}

	/**
	 * 加载Map文件
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String getClearMapSource() throws Exception {
		// This overload takes the class and a resource name and loads ClearMap.xml for this model.
		return super.getSource(this.getClass(), "ClearMap.xml");
	}
}
