/*
 * Passes every setter and doClearTrade on to one ClearFxbnymTrade created with the service, so the
 * service holds that model's state for a clearing run. Callers configure it through init and the
 * date, log, business-list, connection, market and wrapper setters, then call doClearTrade. Its
 * result and exceptions come straight from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearFxbnymTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearFxbnymTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * BNYM 外汇交易清算服务：参数交给清算模型 ClearFxbnymTrade，由它执行清算
 */
public class ClearFxbnymTradeService implements IClearFxbnymTradeService {
	
	/**
	 * Created once per service; repeated runs on the same service reuse this one model.
	 */
	private ClearFxbnymTrade clearFxbnymTrade  = new ClearFxbnymTrade();

	/**
	 * 返回一个预定义的模型
	 * @return
	 */
	public BaseClearTradeModel getClearFxbnymTrade() {
		// Returns the model itself, so changes made through it affect later calls on this service.
		return this.clearFxbnymTrade;
	}
	
	
    /**
     * 初始化清算方法
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearFxbnymTrade.init(portCode, date, clrCode, cfgCode);
    }
    
    /**
     * 设置日期
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        this.clearFxbnymTrade.setDate(startDate, endDate);
    }
    
    /**
     * 设置运行日志id
     * @param executeId 运行日志id
     * @param itemId 日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        this.clearFxbnymTrade.setRunningLogId(executeId, itemId);        
    }
    
    /**
     * 设置运行日志
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        this.clearFxbnymTrade.setRunLog(runLog);
    }
    
    /**
     * 设置业务代码
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        // The model still replaces a null or empty list with its clearing code as the only item.
        this.clearFxbnymTrade.setLstBusiness(lstBusiness);       
    }    
    
    
    /**
     * 设置数据库连接
     * @param conn
     */
    public void setConnection(Connection conn){
        this.clearFxbnymTrade.setConnection(conn);
    }
    
    /**
     * 清算
     * @return
     * @throws Exception
     */
    public String doClearTrade() throws Exception {
        // setLogWraper must have been called first: the model hands the wrapper to the executor
        // and writes its own failures to it.
        return this.clearFxbnymTrade.doClearTrade();        
    }
    /**
     * 设置市场代码
     */
    public void setMkt(String mkt){
    	this.clearFxbnymTrade.setMkt(mkt);
    }


    public void setLogWraper(ClearLogWraper logWraper) {
        // The model passes this wrapper on to the executor and also uses it to log its own errors.
        this.clearFxbnymTrade.setLogWraper(logWraper);
        
    }
}
