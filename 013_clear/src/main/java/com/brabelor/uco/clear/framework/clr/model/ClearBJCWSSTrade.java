/*
 * Clears received-detail trades in a fixed order. OsTrade checks and returns the business codes,
 * then trade sequence numbers and trade summaries are generated, then ParamBuilder writes
 * parameters. Finally, ClearTradeExecutor runs with ClearMapForBjcwss.xml. An empty code list ends
 * the run with a log message before any generation step.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

/**
 * 北京场外实收明细表得清算接口
 */
public class ClearBJCWSSTrade extends BaseClearTradeModel
{
	public String getClearMapSource() throws Exception
	{
		return getSource(this.getClass(), "ClearMapForBjcwss.xml");
	}

	public String doClearTrade() throws Exception
	{
		runLog.appendMes("开始检查业务类型..");
		BaseClrProcess clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);	
		((OsTrade) clrProcess).check();
		// The checked list returned by OsTrade replaces the model's own list, and the executor
		// later clears only these codes.
		lstBusiness = clrProcess.getLstBusiness();
		if(lstBusiness==null||lstBusiness.size()==0)
		{
			runLog.appendMes("业务类型为空..清算失败!!");
			return null;
		}
		//生成交易序列号
		clrProcess = new OsTradeSequence();
		// The sequence, summary and parameter steps each get a fresh process with the model set
		// and init called, but no run log is passed to them.
		clrProcess.setModel(this);
		clrProcess.init();
		((OsTradeSequence)clrProcess).gengelTradeSequence();

		//生成交易汇总
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		((OsTradeSum)clrProcess).doTradeSum();
		//先插一次数据参数
		clrProcess = new ParamBuilder();
		clrProcess.setModel(this);
		clrProcess.init();
		((ParamBuilder)clrProcess).builder();		
	
		runLog.appendMes("开始进行开放申赎业务的清算..");
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		runLog.appendMes("开放申赎业务清算结束!!");
		return null;
	}
}
