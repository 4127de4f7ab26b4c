/*
 * Runs one clearing pass over the model's business list as a fixed chain of process steps. Each
 * step is created fresh, bound to this model with setModel, initialised and given the shared log
 * wrapper before its work call. OsTrade check narrows lstBusiness, and an empty result ends the
 * run with a W004 warning. Otherwise sequence numbers, sums, parameters, fees and commissions are
 * produced, ClearTradeExecutor runs the list against the loaded clear map, and OsTradeSave
 * persists the result. Parameter and executor failures are logged as E006 error table entries and
 * rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearHsTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * @ClassName: ClearHsTrade
 * @Description：估值核算是清算系统的一个清算品种，负责对交易进行清算
 */
public class ClearHsTrade extends BaseClearTradeModel implements IClearHsTradeService
{
	/**
	 * 根据 不同的品种的过程是不一样的所以最好在子类中实现此接口
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public String doClearTrade() throws Exception
	{
		/**
		 * 各个过程如果需要共享的变量该如何处理
		 * 
		 * 执行过程的过程中会有一个空跑 lstBusiness做空所以我每次需要重新赋值业务属性
		 */
		BaseClrProcess clrProcess = null;
		// OsTrade is the only step here that is handed runLog and lstBusiness directly, because
		// its check decides which business items the rest of the run works on.
		clrProcess = new OsTrade();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsTrade) clrProcess).check();
		// The list is read back from the step after check, so whatever check leaves there becomes
		// the field that the executor later receives.
		lstBusiness = clrProcess.getLstBusiness();
		// Null and empty are treated alike: a W004 warning table log is written under the
		// assetclear function code, and the method returns null before any sequencing, fee
		// calculation or save.
		if (lstBusiness == null || lstBusiness.size() == 0)
		{
			/**
			 * 记录警告日志
			 */
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		}
		// Sequence generation and summing run only when the checked list is non-empty, and always
		// in this order before parameter building.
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
			// A LogedException from builder is rethrown unchanged, without a second table log. Any
			// other exception gets an E006 error table entry for the parameter-building item and
			// is wrapped with its cause.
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

		/**
		 * 最好不再此处判断各个业务的属性，最好是根据各个业务所属的品种来进行清算，这样做使用的时候好用一点，我不判断属性所属，我判断品种
		 * 各个品种之间会共享交易，我是不知道各个交易什么属性的，来一个交易做一个交易就行
		 */
		runLog.appendMes("开始清算交易费用……");
		// The first fee pass runs only when cfgCode equals "INFI_JY_JJJY_GF". equals is called on
		// the literal, so a null cfgCode simply skips the branch. OsTradeComm is constructed with
		// that OsTradeFee instance.
		OsTradeFee clrProcessFee1 = null;
		if ("INFI_JY_JJJY_GF".equals(cfgCode))
		{
			clrProcessFee1 = new OsTradeFee();
			clrProcessFee1.setModel(this);
			clrProcessFee1.init();
			clrProcessFee1.calcFee();
			clrProcess = new OsTradeComm(clrProcessFee1);
			clrProcess.setModel(this);
			clrProcess.init();
			((OsTradeComm) clrProcess).calcFee();
		}

		// OsTradeFeeFix and its own OsTradeComm run for every cfgCode. With the matching code,
		// fees and commissions are therefore calculated twice: once from OsTradeFee above and once
		// from OsTradeFeeFix.
		OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		clrProcessFee.setLogWraper(getLogWraper());
		clrProcessFee.calcFee();
		runLog.appendMes("交易费用清算完成");
		runLog.appendMes("开始清算交易佣金……");
		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		((OsTradeComm) clrProcess).calcFee();
		runLog.appendMes("交易佣金清算完成");
		/**
		 * 可以统一构造一个执行器来执行
		 * 
		 * 此处在调用的时候有两个问题一个是调用的基类一个是调用的对应品种 对应的map文件
		 * 
		 */
		try
		{
			// The executor gets the checked lstBusiness and the map returned by loadClearMapFile,
			// and only runs after fees and commissions are done.
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		}
		catch (Exception e)
		{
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
		// Saving is reached only if every earlier step returns normally; any exception above
		// leaves it unrun.
		clrProcess = new OsTradeSave();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLogWraper(getLogWraper());
		((OsTradeSave) clrProcess).save();
		runLog.appendMes("交易清算结束");
		return null;
	}

	@Override
	public String getClearMapSource() throws Exception
	{
		// Reads ClearMapForHsFz.xml from this class's package through getResourceAsStream and
		// passes the stream to the base getSource.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForHsFz.xml"));
	}
}
