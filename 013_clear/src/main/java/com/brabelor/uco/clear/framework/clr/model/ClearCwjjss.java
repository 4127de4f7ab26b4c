/*
 * Clears off-exchange fund receipts in three stages. OsTradeFilter filters the investment and IPO
 * trade tables, OsTrade checks which business codes apply, and ClearTradeExecutor clears those
 * codes with the map from ClearMap.xml. An empty code list only logs a W004 warning, and the
 * method still returns normally. Executor failures are logged to the error table and rethrown as
 * LogedException, unless they already are of that type.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeipo.config.TradeIpoEnum;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 场外基金实收
 */
public class ClearCwjjss extends BaseClearTradeModel
{

    @Override
    public String doClearTrade() throws Exception
    {
		BaseClrProcess clrProcess = null;
		// 过滤交易数据
		clrProcess = new OsTradeFilter();
		clrProcess.setModel(this);
		// One OsTradeFilter instance is reused for both tables: T_D_AC_TRADE_IVT is filtered
		// before T_D_AC_TRADE_IPO, each passed by its enum name.
		clrProcess.init();
		
		((OsTradeFilter) clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
		((OsTradeFilter) clrProcess).filter(TradeIpoEnum.T_D_AC_TRADE_IPO.name());
	
		// 检测业务项
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(getLogWraper());
		// The model's current list is handed to OsTrade, and getLstBusiness afterwards replaces it
		// with the checked result.
		clrProcess.setLstBusiness(lstBusiness);
		((OsTrade) clrProcess).check();
		lstBusiness = clrProcess.getLstBusiness();
		// A null or empty result skips clearing entirely; only the warning entry is written, with
		// no exception.
		if (lstBusiness == null || lstBusiness.size() == 0)
		{
		    LogInfoBuilder loginBuilder = new LogInfoBuilder();
		    InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		    placeHolder.setFunCodeId(FunEnum.assetclear);
		    loginBuilder.setBusiItemName("业务项检查");
		    loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
		    getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		
		} else
		{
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
		        // Exceptions already raised as LogedException are rethrown untouched; anything
		        // else gets an E006 error-table entry and is wrapped.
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
		}
		return null;
    }

    @Override
    public String getClearMapSource() throws Exception
    {
	// getResourceAsStream with a relative name looks up ClearMap.xml in this class's package.
	return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
    }

}
