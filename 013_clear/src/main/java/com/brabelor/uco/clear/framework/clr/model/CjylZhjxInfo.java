/*
 * Runs clearing for this trade model through ClearTradeExecutor, with the clearing map from
 * clearMapForCjzhjx.xml. When no business codes were supplied, it uses ZJLX followed by ZJHH. A
 * LogedException from the executor passes through unchanged; any other exception is written to the
 * error table log and rethrown wrapped. After a successful run, OsTradeSave saves the trade data
 * and a completion message is appended to the run log.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

/**
 * 成交申报主表清算量化接口
 */
public class CjylZhjxInfo extends BaseClearTradeModel
{

    /**
     * 清算规则的配置 从同步规则文件导出即可
     */
    @Override
    public String getClearMapSource() throws Exception
    {
    	return getSource(this.getClass(), "clearMapForCjzhjx.xml");
    }

    /**
     * 交易数据配置 （无需修改此处，直接导出修改你的需求即可）
     */
    public String doClearTrade() throws Exception
    {
		BaseClrProcess clrProcess = null;
		// 清算时需要知道处理哪些业务 如果是自己直接写.默认先执行业务类型的插入，而后执行资金划划的插入
		if (lstBusiness == null || lstBusiness.isEmpty())
		{
		    // A null or empty list is replaced by a new list, so the model's field ends up holding
		    // exactly the two default codes in this order.
		    lstBusiness = new ArrayList<String>();
		    lstBusiness.add("ZJLX");
		    lstBusiness.add("ZJHH");
		}

		try
		{
		    // 执行交易业务到清算的过程
		    ClearTradeExecutor executor = new ClearTradeExecutor();
		    executor.init(lstBusiness, loadClearMapFile());
		    executor.setModel(this);
		    executor.setLogWraper(getLogWraper());
		    executor.execute();
		} catch (Exception ex)
		{
		    // An exception that is already a LogedException is rethrown as is and gets no second
		    // error-table entry.
		    if (ex instanceof LogedException)
		    {
				throw (LogedException) ex;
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
		
	    // 交易数据处理
	    clrProcess = new OsTradeSave();
	    // init runs right after setModel and before the run log and log wrapper are set; save runs
	    // only if the executor finished without an exception.
	    clrProcess.setModel(this);
	    clrProcess.init();
	    clrProcess.setRunLog(runLog);
	    clrProcess.setLogWraper(getLogWraper());
	    // 这个是交易属性保存
	    ((OsTradeSave) clrProcess).save();

	runLog.appendMes("交易清算结束");
	return null;
    }
}
