/*
 * Clears one batch of business items in three stages: an OsEtfTaJsmx process checks the model's
 * business list, a ClearTradeExecutor clears what remains using the map from
 * ClearMapForETFJsmx.xml, and an OsEtfTaJsmxSave process writes the results back. Each stage gets
 * this model, the run log and the log wrapper, so all of them share the model's state. If the list
 * is null or empty after the check, the run ends with a warning instead of clearing. Failures in
 * the later stages are written to the error table and raised as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx.OsEtfTaJsmx;
import com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx.OsEtfTaJsmxSave;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 *当存在数据时进行清算，不存在回退
 */
public class ClearOsETFJsmx extends BaseClearTradeModel {

	public ClearOsETFJsmx() {
		super();
	}



	/**
	 * 执行清算
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		// 加载业务
		clrProcess = new OsEtfTaJsmx();
		clrProcess.setModel(this);
		// init runs after setModel but before the run log, list and log wrapper are set, so at
		// that point it sees only the model.
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		((OsEtfTaJsmx) clrProcess).check();
		
		// The field takes whatever list check leaves in the process, so every later stage works on
		// the checked list.
		this.lstBusiness=clrProcess.getLstBusiness();
		
		if (lstBusiness == null || lstBusiness.size() == 0){
			// 没有业务直接退出
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		  
		  placeHolder.setFunCodeId(FunEnum.assetclear);
		
		  loginBuilder.setBusiItemName("业务项检查");
		  loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		    ClearActivator.class);
		  getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
		  // The run record is set to Warn only after the W004 row is written, and this overwrites
		  // any earlier doing type; nothing after this branch runs.
		  getLogWraper().getRecord().setC_Doing_Type(
		          BEN_RECORD.DoingType.Warn);
			return null;
		}

		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// A LogedException passes up unchanged; any other exception gets an E006 error row and
			// is wrapped in a new LogedException with itself as the cause.
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
		  InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		  
		  placeHolder.setFunCodeId(FunEnum.assetclear);
		  placeHolder.setAnything("清算业务");
		  loginBuilder.setBusiItemName("执行清算业务");
		  loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
				  ClearActivator.class ,ex);
		  getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		  
		  throw new LogedException("清算业务执行失败!", ex);

		}
		// 回写
		try {
			// Reached only when execute returned normally; the save process gets no business list
			// directly, only this model, the run log and the log wrapper.
			clrProcess = new OsEtfTaJsmxSave();
			clrProcess.setModel(this);
			clrProcess.init();
			clrProcess.setRunLog(runLog);
			clrProcess.setLogWraper(getLogWraper());
			((OsEtfTaJsmxSave) clrProcess).save();
		} catch (Exception ex) {
			if (ex instanceof LogedException)
				throw (LogedException) ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
		  InfoPlaceHolder placeHolder = new InfoPlaceHolder();
		  
		  placeHolder.setFunCodeId(FunEnum.assetclear);
		  placeHolder.setAnything("清算业务");
		  loginBuilder.setBusiItemName("执行清算业务");
		  loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
				  ClearActivator.class , ex);
		  getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
		  
		  throw new LogedException("清算业务执行失败!", ex);
		}

		return null;
	}
	
		@Override
		public String getClearMapSource() throws Exception {
			return super.getSource(getClass().getResourceAsStream("ClearMapForETFJsmx.xml"));
		}


}
