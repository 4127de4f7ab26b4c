/*
 * Checks the model's business list with an OsEtfTaRQFII process and clears whatever remains
 * through a ClearTradeExecutor driven by ClearMapForETF.xml. There is no write-back stage: the
 * method ends once execute returns. If the list is null or empty after the check, the run ends
 * with a warning instead.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osetftarqfii.OsEtfTaRQFII;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 交易申请（人民币合格境外投资者）.当存在数据时进行清算，不存在回退
 */
public class ClearOsETFRQFII extends BaseClearTradeModel {


	public ClearOsETFRQFII() {
	}

	/**
	 * 执行清算
	 * 
	 * @return String
	 * @throws Exception
	 * 
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		// 加载业务
		clrProcess = new OsEtfTaRQFII();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());

		((OsEtfTaRQFII) clrProcess).check();// 执行业务检查

		// The field takes the list that the check left, and that list is what the executor then
		// receives.
		this.lstBusiness = clrProcess.getLstBusiness();

		if (lstBusiness == null || lstBusiness.size() == 0) {
			// 没有业务直接退出
			if(getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);	
			}
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);

			return null;
		}

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// A LogedException is rethrown untouched; other exceptions are written to the error
			// table as E006 and rethrown wrapped, with the original as the cause.
			if (ex instanceof LogedException)
				throw (LogedException) ex;

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			throw new LogedException("清算业务执行失败!", ex);
		}

		return null;
	}

	@Override
	public String getClearMapSource() throws Exception {
		// getResourceAsStream resolves this name relative to this class's package.
		return super.getSource(getClass().getResourceAsStream("ClearMapForETF.xml"));
	}

	
	
}
