/*
 * Clears ETF data through four entry points, each pairing one check process with a
 * ClearTradeExecutor over the ClearMapForETF.xml map: OsEtfGpl, OsEtfGplDetail, SjsPCFwj and
 * SjsSCDwj. Every check may rewrite lstBusiness, which is stored back on the model before
 * execution. The passes differ in how they treat an empty list. The main and detail passes stop
 * with a W004 warning row and a Warn status. The PCF pass executes even with no data. The SCD pass
 * skips execution and logs the warning without touching the status. The detail pass keeps a Fail
 * status instead of downgrading it to Warn.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osetfgpl.OsEtfGpl;
import com.brabelor.uco.clear.framework.clr.model.process.osetfgpldetail.OsEtfGplDetail;
import com.brabelor.uco.clear.framework.clr.model.process.ossjspcfwj.SjsPCFwj;
import com.brabelor.uco.clear.framework.clr.model.process.ossjsscdwj.SjsSCDwj;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsETF extends BaseClearTradeModel {
	public ClearOsETF() {
		
	}
	
	public String doClearTrade() throws Exception {
 		BaseClrProcess clrProcess = null;

		clrProcess = new OsEtfGpl();
		clrProcess.setModel(this);
		clrProcess.init();
		clrProcess.setRunLog(runLog);
		clrProcess.setLstBusiness(lstBusiness);
		clrProcess.setLogWraper(getLogWraper());
		
		((OsEtfGpl) clrProcess).check();
		// The filtered list replaces the model's field before the emptiness test.
		lstBusiness = clrProcess.getLstBusiness();
		
		//清成分没有数据进行处理
		if(lstBusiness == null || lstBusiness.size() == 0) {
			 LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
		   	 // Unlike doClearTradeDetail, this branch sets Warn without reading the current doing
		   	 // type first.
		   	 getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
		   	 return null;
		}
		
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			// The map load sits inside the try, so a failure to read it is reported as an E006
			// error row too.
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();

		}catch(Exception ex) {
			// A LogedException is rethrown as it is; any other exception gets an error row and is
			// wrapped with its cause.
			if(ex instanceof LogedException) {
				throw (LogedException)ex;
			}else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");//被替换关键字以及替换内容
				loginBuilder.setBusiItemName("执行清算业务");//执行的业务项名称
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}
		
		return null;
	}
	
	/**
	  * 交易清算(清算明细)
	  * @return String
	  * @throws Exception
	  */
    public String doClearTradeDetail() throws Exception {
        BaseClrProcess clrProcess = null;
        // This detail pass uses OsEtfGplDetail for the check and then follows the same execute
        // path, with extra status handling before and after execution.
        clrProcess = new OsEtfGplDetail();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(this.lstBusiness);
        clrProcess.setLogWraper(getLogWraper());
        ((OsEtfGplDetail) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        //清成分没有数据进行处理
		if(lstBusiness == null || lstBusiness.size() == 0) {
			// Warn is set only when the record is not already Fail. For example, Fail stays Fail,
			// and any other value becomes Warn.
			if (getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
				//如果没有失败的信息
				//那么设置为警告
				getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}
			
			 LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
			return null;
		}
        
      try {
          ClearTradeExecutor executor = new ClearTradeExecutor();
          executor.init(lstBusiness, loadClearMapFile());
          executor.setModel(this);
          executor.setLogWraper(this.getLogWraper());
          executor.execute();
          
          //清算后没有明细信息时，给出警告信息
          if(StringUtil.IsNullOrEmpty(runLog.getRecord().getC_Mes_Detail())){
      		if(this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail){
      			this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
      		}
      	}
          
      }catch(Exception ex) {
			// If execute throws, the status checks above are skipped; a LogedException passes
			// through, and other exceptions get an E006 row and are wrapped.
			if(ex instanceof LogedException) {
				throw (LogedException)ex;
			}else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("清算业务");//被替换关键字以及替换内容
				loginBuilder.setBusiItemName("执行清算业务");//执行的业务项名称
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
						ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("清算业务执行失败!", ex);
			}
		}
      
      return null;
    }
	
    /**
     * pcf文件解析，即使不存在数据也不提示警告
     * @return
     * @throws Exception
     */
    public String doClearTradePCF() throws Exception {
    	BaseClrProcess clrProcess = null;
        // There is no emptiness test after the check, so the executor always runs, even when the
        // checked list is null or empty, and no warning is written.
        clrProcess = new SjsPCFwj();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLogWraper(getLogWraper());
        clrProcess.setLstBusiness(this.lstBusiness);
        ((SjsPCFwj) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        
        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(getLogWraper());
            executor.execute();

        }catch (Exception ex) {
            // Same error handling as the other passes: a LogedException is rethrown, and anything
            // else gets an E006 row with the clearing placeholder text.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");// 被替换关键字以及替换内容
                loginBuilder.setBusiItemName("执行清算业务");// 执行的业务项名称
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", ex);
            }
        }
    	
    	return null;
    }

    /**
     * scd文件解析，不存在数据时提示警告
     * @return
     * @throws Exception
     */
	public String doClearTradeSCD() throws Exception {
        BaseClrProcess clrProcess = null;
        
        // The SCD check receives the log wrapper before the run log, an order that differs from
        // the other passes.
        clrProcess = new SjsSCDwj();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        ((SjsSCDwj) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        
		// Execution happens only for a non-null, non-empty list. Otherwise the else branch writes
		// the W004 row and leaves the record's doing type as it was.
		if(lstBusiness != null && lstBusiness.size() != 0) {
			try {
				ClearTradeExecutor executor = new ClearTradeExecutor();
				executor.init(lstBusiness, loadClearMapFile());
				executor.setModel(this);
				executor.setLogWraper(getLogWraper());
				executor.execute();
				
			}catch(Exception e) {
			 if(e instanceof LogedException){
			      throw (LogedException)e;	
				}else{
					// This error row sets no placeholder text and uses its own business item name
					// and wrapper message, unlike the other passes.
					LogInfoBuilder loginBuilder = new LogInfoBuilder();
					 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
					 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
				   	 loginBuilder.setBusiItemName("业务清算");//执行的业务项名称
				   	 loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
				   			 ClearActivator.class, e);
				   	 getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				   	 throw new LogedException("业务清算失败!",e);
				}
			}
		}else{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			 InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			 placeHolder.setFunCodeId(FunEnum.assetclear);//业务标识
		   	 loginBuilder.setBusiItemName("业务项检查");//检测业务项名称
		   	 loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
		   			 ClearActivator.class);//信息提示语和信息类别
		   	 getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);//添加跟踪信息
		}
		
    	return null;
    }
    
    @Override
	public String getClearMapSource() throws Exception {
		// Loads ClearMapForETF.xml from this class's package; all four ETF passes share this
		// single map through loadClearMapFile.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForETF.xml"));
	}
}
