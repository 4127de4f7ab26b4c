/*
 * Runs fund collection and reinvestment clearing and is exposed through IClearZsmxService. OsTrade
 * checks and narrows the business list; an empty list logs W004 and returns. Otherwise trades are
 * sequenced and summed. The SettDays, SettCa and SettInvestCls services then build their data into
 * temporary tables for this model. ClearTradeExecutor runs the list plus an extra ZJHH entry
 * against ClearMap.xml. No parameter-building or save step runs here.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearZsmxService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.param.investCls.SettInvestClsService;
import com.brabelor.uco.clear.framework.param.settca.SettCaService;
import com.brabelor.uco.clear.framework.param.settdays.SettDaysService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 资金归集、转投定制
 */
public class ClearZsmx extends BaseClearTradeModel implements IClearZsmxService {
	
	public ClearZsmx() {
		super();
	}

	public String getClearMapSource() throws Exception {
		return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
	}

	/**
	 * 实际执行清算操作
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception {
		BaseClrProcess clrProcess = null;
		
		//预处理 组装交易数据
		clrProcess = new OsTrade();
		clrProcess.setModel(this);				
		clrProcess.init();
		clrProcess.setRunLog(this.runLog);
		// The caller's list goes into the check, and the result replaces the field below, so
		// grouping and execution use only what OsTrade kept.
		clrProcess.setLstBusiness(this.lstBusiness);
		clrProcess.setLogWraper(this.getLogWraper());
		((OsTrade)clrProcess).check();
		
		// 2.1交易序号分组
		this.lstBusiness = clrProcess.getLstBusiness();
		if(this.lstBusiness == null || this.lstBusiness.size()==0){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);	
			this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			return null;
		} else {
			clrProcess = new OsTradeSequence();
			clrProcess.setModel(this);			
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((OsTradeSequence)clrProcess).gengelTradeSequence();
			
			// 2.2交易数据分组
			clrProcess = new OsTradeSum();
			clrProcess.setModel(this);			
			clrProcess.init();
			clrProcess.setLogWraper(this.getLogWraper());
			((OsTradeSum)clrProcess).doTradeSum();
			
			//建立辅助数据临时表
			SettDaysService settDayService = new SettDaysService();
			// These three services run after grouping and before execution, each given this model.
			// They sit outside the try below, so an exception from any of them propagates without
			// an E006 row.
			settDayService.buildDataToTempTable(this);
			
			SettCaService settCaService = new SettCaService();
			settCaService.buildDataToTempTable(this);
			
			SettInvestClsService settInvestClsService = new SettInvestClsService();
			settInvestClsService.buildDataToTempTable(this);
			
			// 执行清算模型
			try {
				//为本项目手动追加ZJHH清算配置
				this.lstBusiness.add("ZJHH");
				
				ClearTradeExecutor executor = new ClearTradeExecutor();
				// ZJHH is appended to the same list held in the lstBusiness field, so the model
				// keeps it after this run. If check left [A, B], the executor receives [A, B,
				// ZJHH].
				executor.init(this.lstBusiness, this.loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(this.getLogWraper());
				executor.execute();
			} catch (Exception ex) {
				// Every exception here gets an E006 row and is wrapped in a new LogedException,
				// including one that is already a LogedException.
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();		
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");
				loginBuilder.setBusiItemName("执行清算业务");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);	
				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				
				throw new LogedException("清算业务执行失败!", ex);
			}
			
			// Reached only after the executor returns normally. Null is returned on every path
			// that does not throw.
			this.runLog.appendMes("交易清算结束");	
			return null;
		}
	}
	
}
