/*
 * Clears trades without a business-check step, so the business list already on the model is used
 * as it stands. The pass sequences and groups trades, then builds parameters. For configuration
 * code INFI_JC_HJJY_SH_XHCJ, fees are calculated only for a portfolio picked through a portfolio
 * parameter, and the model's portCode is restored afterwards. For any other code, fees are
 * calculated once for the current portCode. Commissions and execution against
 * ClearMapForHjjysGEMS.xml follow. Two further entry points clear old stock-check data and run one
 * of two checks.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import com.brabelor.uco.clear.framework.clr.business.stockcheck.StockCheck;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易清算模型实现
 */
public class ClearHjjysGEMSTrade extends BaseClearTradeModel {

	@Override
	public String getClearMapSource() throws Exception {
		// This overload of getSource takes the class and the resource name rather than an already
		// opened stream.
		return this.getSource(this.getClass(), "ClearMapForHjjysGEMS.xml");
	}

	@Override
	public String doClearTrade() throws Exception {
		// 交易清算主体
		BaseClrProcess clrProcess = null;

		// 交易序列
		clrProcess = new OsTradeSequence();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeSequence) clrProcess).gengelTradeSequence();
		// The message is appended only after sequencing returns without an exception.
		runLog.appendMes("成功产生业务序号分组！");

		// 交易分组
		clrProcess = new OsTradeSum();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeSum) clrProcess).doTradeSum();

		// 参数构建
		try {
			clrProcess = new ParamBuilder();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setLogWraper(getLogWraper());

			((ParamBuilder) clrProcess).builder();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("参数构造");

			loginBuilder.setBusiItemName("参数构造");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("构造参数执行失败!", ex);
		}
		// cfgCode is dereferenced here, so it must be non-null when doClearTrade runs.
		if (cfgCode.equals("INFI_JC_HJJY_SH_XHCJ")) {
			// 按组合参数选出需要计算费用的组合，逐个计算后恢复原组合
			String[] portCodes = portCode.split(",");
			// The loop overwrites the model field portCode, so the original comma list is kept
			// here to be put back afterwards.
			String tmptPort = portCode;
			IBaseServiceFactory factory = (IBaseServiceFactory) ServiceFactoryUtil
					.getServiceFactory(IAoParamFactory.class);
			IAoParamService service = (IAoParamService) factory.getNewInstance();
			HashMap<String, String> portParams = service.getPortParams("CO_HJJY_SJSSXF", portCodes, date);
			for (Map.Entry<String, String> entry : portParams.entrySet()) {
				// HashMap keys are unique, so at most one entry has key "0", and the fee is
				// calculated at most once, with portCode set to that entry's value. If no entry
				// has key "0", this branch calculates no fee.
				if ("0".equals(entry.getKey())) {
					portCode = entry.getValue();
					OsTradeFee clrProcessFee = new OsTradeFee();
				    clrProcessFee.setModel(this);
					clrProcessFee.init();
					clrProcessFee.setLogWraper(getLogWraper());

					clrProcessFee.calcFee();
				}
				// This message is appended once per map entry, whether or not a fee was calculated
				// for that entry.
				runLog.appendMes("交易费用清算完成");
			}
			// The full comma list is restored so the commission and execution steps see the
			// original portCode.
			portCode = tmptPort;
		} else {
			runLog.appendMes("开始清算交易费用……");

			OsTradeFee clrProcessFee = new OsTradeFee();
			clrProcessFee.setModel(this);
			clrProcessFee.init();
			clrProcessFee.setLogWraper(getLogWraper());
			clrProcessFee.calcFee();
			runLog.appendMes("交易费用清算完成");
		}
		// In both branches, the commission step receives this fresh OsTradeFee, which is bound and
		// initialised but on which calcFee is not called.
		OsTradeFee clrProcessFee = new OsTradeFee();
		clrProcessFee.setModel(this);
		clrProcessFee.init();
		// 佣金
		runLog.appendMes("开始计算佣金……");

		clrProcess = new OsTradeComm(clrProcessFee);
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setLogWraper(getLogWraper());

		((OsTradeComm) clrProcess).calcFee();

		// 执行业务项清算方法
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();

			// No check step ran, so the executor gets lstBusiness exactly as it was set on the
			// model.
			executor.init(lstBusiness, this.loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());

			executor.execute();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");

			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);

			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);
		}

		// A successful run returns null.
		return null;
	}

	/**
	 * 删除旧数据后执行KHYQCC检查
	 */
	public String doClearTradeForKHYQCC() throws Exception {
		// Each call builds its own StockCheck bound to this model and log wrapper, and the method
		// returns null whatever the check does.
		StockCheck trade = new StockCheck();
		trade.setModel(this);
		trade.init();
		trade.setLogWraper(getLogWraper());
		trade.delete();
		trade.doKHYQCC();
		return null;
	}

	/**
	 * 删除旧数据后执行KHJQCC检查
	 */
	public String doClearTradeForKHJQCC() throws Exception {
		// This uses the same setup as the KHYQCC entry point; only the check invoked after delete
		// differs.
		StockCheck trade = new StockCheck();
		trade.setModel(this);
		trade.init();
		trade.setLogWraper(getLogWraper());
		trade.delete();
		trade.doKHJQCC();
		return null;
	}
}
