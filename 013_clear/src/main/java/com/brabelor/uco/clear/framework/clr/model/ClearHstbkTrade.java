/*
 * Clears the business list through a chain of process steps, each bound to this model, initialised
 * and given the log wrapper. OsTrade check narrows lstBusiness. Sequence generation, summing and
 * parameter building follow, and ClearTradeExecutor then runs the list against the map from
 * ClearMap.xml. There is no fee or save step, so the run ends when the executor returns. Parameter
 * and executor failures become E006 error table logs and a wrapping LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearHstbkTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 
 * 回收投标款的账户对账平衡的品种
 * 
 * @ClassName: ClearHstbkTrade
 * @Description:
 */
public class ClearHstbkTrade extends BaseClearTradeModel implements IClearHstbkTradeService
{

	@Override
	public String getClearMapSource() throws Exception
	{
		return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
	}

	@Override
	public String doClearTrade() throws Exception
	{
		BaseClrProcess clrProcess = null;
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		// OsTrade gets the business list but no runLog here, so its check works only with the
		// model and log wrapper.
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade) clrProcess).check();
		// The field is replaced with the list left by check, and both the empty test and the
		// executor use that result.
		lstBusiness = clrProcess.getLstBusiness();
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
			// Besides the W004 warning table log, the run record's doing type is set to Warn, so
			// an empty result is also marked on the record itself.
			getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			return null;
		}
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSequence) clrProcess).gengelTradeSequence();

		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		// The log wrapper is set before init here, the reverse of the order used for the sequence
		// step just above.
		clrProcess.setLogWraper(getLogWraper());
		clrProcess.init();
		((OsTradeSum) clrProcess).doTradeSum();

		/**
		 * 清算参数构造
		 */
		try
		{
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.setLogWraper(getLogWraper());
			clrProcess.init();
			((ParamBuilder) clrProcess).builder();

		}
		catch (Exception e)
		{
			// A LogedException passes through untouched. Any other failure in parameter building
			// is logged once as E006 for the parameter-building item and wrapped with its cause.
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
			// The executor works on the checked list with the loaded map. Once it returns,
			// doClearTrade returns null with nothing saved by this class.
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setLogWraper(getLogWraper());
			executor.setModel(this);
			executor.execute();
		}
		catch (Exception e)
		{
			// Executor failures follow the same rule: a LogedException is rethrown as is, and
			// anything else gets an E006 entry and is wrapped.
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
		return null;
	}

}
