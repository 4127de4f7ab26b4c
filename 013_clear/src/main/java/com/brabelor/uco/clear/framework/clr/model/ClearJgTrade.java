/*
 * Clears trade business through a chain of process steps, each set up with setModel, init and the
 * log wrapper before its work call. OsTradeFilter runs first, then OsTrade check narrows
 * lstBusiness, and an empty result writes a W004 warning and ends the run. Sequence generation,
 * summing, parameter building, ClearTradeExecutor with the ClearMap.xml map, and OsTradeSave
 * follow in that order. Failures in parameter building or execution are logged as E006 table
 * entries unless they are already LogedException, and are rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearJgTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * @ClassName: ClearJgTrade
 * @Description：
 * 
 *               （1）个性化定制接口包括但不仅限于该类 
 *               （2）通过继承基类BaseClearTradeModel实现该类
 */
public class ClearJgTrade extends BaseClearTradeModel implements IClearJgTradeService
{

	@Override
	/**
	 * 过滤业务处理-检查业务格式-业务序号生成-某一品种交易汇总-清算参数构造-生成交易入表（T_E_CLEAR_TRADE）
	 */
	public String doClearTrade() throws Exception
	{
		BaseClrProcess clrProcess = null;
		
		//过滤业务
		clrProcess = new OsTradeFilter();
		// The filter step is not handed lstBusiness. It runs on the model and receives the
		// constant name string "T_D_AC_TRADE_IVT" from TradeIvtEnum.name().
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeFilter)clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
	
		// The check runs after filtering, on the lstBusiness field as it stands at that point.
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.setLstBusiness(lstBusiness);
		((OsTrade) clrProcess).check();
		// The list remaining after check becomes the field used by the emptiness test and the
		// executor.
		lstBusiness = clrProcess.getLstBusiness();
		// Null and empty lists both stop the run here with one W004 warning table log. Unlike
		// another trade model, the run record's doing type is not changed.
		if (lstBusiness == null || lstBusiness.size() == 0)
		{
			/**
			 * 没有需要清算的业务时要记录一条警告表格日志
			 */

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}
		// Sequence generation, summing and parameter building run only for a non-empty checked
		// list, in this order.
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();

		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSum) clrProcess).doTradeSum();

		/**
		 * 清算参数构造
		 */
		try
		{
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());
			((ParamBuilder) clrProcess).builder();

		}
		catch (Exception e)
		{
			// A LogedException from parameter building is rethrown as is. Other exceptions get one
			// E006 error table entry for the parameter-building item and are wrapped with the
			// cause.
			if (e instanceof LogedException)
			{
				throw (LogedException) e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");
			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("构造参数执行失败!", e);
		}

		try
		{
			// The executor gets the checked list and the map returned by loadClearMapFile;
			// getClearMapSource below reads ClearMap.xml.
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		}
		catch (Exception e)
		{
			// Executor failures are handled the same way: LogedException passes through, and
			// anything else is logged as E006 and wrapped.
			if (e instanceof LogedException)
			{
				throw (LogedException) e;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算业务执行失败!", e);
		}
		// OsTradeSave is given runLog as well as the log wrapper, and runs only after the executor
		// has returned normally.
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSave) clrProcess).save();
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception
	{
		// Reads ClearMap.xml from this class's package through getResourceAsStream and passes the
		// stream to the base getSource.
		return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
	}

}
