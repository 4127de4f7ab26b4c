/*
 * Runs one clearing pass for the current config code as a fixed chain of steps: filter the
 * tradeable data, reset the business list, generate the clearing sequence, merge trades, build
 * parameters, run the clearing engine with the clear map, then save. Each step is created, bound
 * to this model with setModel and initialised before its work method runs. The steps share state
 * through this model, so their order matters, and the save step writes to the same run log.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import java.util.ArrayList;

public class ClearKJHLTZTrade extends BaseClearTradeModel{
	@Override
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		//过滤出可以清算的数据
        clrProcess = new OsTradeFilter();  
        clrProcess.setModel(this);
        clrProcess.init();
        ((OsTradeFilter)clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
        
        //重新设置清算的业务列表
        lstBusiness=new ArrayList<String>();
        // Resetting the list leaves exactly one entry, the config code, and the executor below is
        // initialised with this one-element list whatever business items the model held before.
        lstBusiness.add (cfgCode);
        
        //业务清算顺序生成
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        ((OsTradeSequence)clrProcess).gengelTradeSequence();
        
        //进行业务合并
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        ((OsTradeSum)clrProcess).doTradeSum();
        
        clrProcess = new ParamBuilder();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        ((ParamBuilder)clrProcess).builder();
        
        //------------------开始执行清算--------------------//
		ClearTradeExecutor executor = new ClearTradeExecutor();
		executor.init(lstBusiness, loadClearMapFile());
		executor.setModel(this);
		executor.execute();
		//------------------清算执行完毕--------------------//
		
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        clrProcess.setRunLog(runLog);
        ((OsTradeSave)clrProcess).save();
		
		runLog.appendMes("交易清算结束");
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// this.getClass() is the runtime class, so a subclass passes itself rather than this class
		// along with the ClearMap.xml name to getSource.
		return getSource(this.getClass(), "ClearMap.xml");
	}
}
