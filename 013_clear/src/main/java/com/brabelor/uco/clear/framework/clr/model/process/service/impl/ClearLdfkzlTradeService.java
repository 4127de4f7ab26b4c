/*
 * Thin wrapper over one ClearLdfkzlTrade model. Each setter and init passes its arguments
 * unchanged to that model, and doClearTrade runs the clearing on it. Settings made before
 * doClearTrade build up on the same instance, and that run sees all of them.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearLdfkzlTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 联动发款指令清算服务：参数交给清算模型 ClearLdfkzlTrade，由它执行清算
 */
public class ClearLdfkzlTradeService implements IClearLdfkzlTradeService {
	
	/**
	 * Created with the service and never replaced, so a service instance always drives the same
	 * model.
	 */
	private ClearLdfkzlTrade clearLdfkzlTrade  = new ClearLdfkzlTrade();

	/**
	 * 返回一个预定义的模型
	 * @return
	 */
	public BaseClearTradeModel getClearLdfkzlTrade() {
		// Returns the live model, so settings applied through it and through the setters below
		// land on the same object.
		return this.clearLdfkzlTrade;
	}
	
	
    /**
     * 初始化清算方法
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearLdfkzlTrade.init(portCode, date, clrCode, cfgCode);
    }
    
    /**
     * 设置日期
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        this.clearLdfkzlTrade.setDate(startDate, endDate);
    }
    
    /**
     * 设置运行日志id
     * @param executeId 运行日志id
     * @param itemId 日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        this.clearLdfkzlTrade.setRunningLogId(executeId, itemId);        
    }
    
    /**
     * 设置运行日志
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        this.clearLdfkzlTrade.setRunLog(runLog);
    }
    
    /**
     * 设置业务代码
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearLdfkzlTrade.setLstBusiness(lstBusiness);       
    }    
    
    
    /**
     * 设置数据库连接
     * @param conn
     */
    public void setConnection(Connection conn){
        this.clearLdfkzlTrade.setConnection(conn);
    }
    
    /**
     * 清算
     * @return
     * @throws Exception
     */
    public String doClearTrade() throws Exception {
        // The result string and any exception come straight from the model; nothing here adds
        // handling.
        return this.clearLdfkzlTrade.doClearTrade();        
    }
    /**
     * 设置市场代码
     */
    public void setMkt(String mkt){
    	this.clearLdfkzlTrade.setMkt(mkt);
    }


    /**
     * Passed to the model like the other settings; this service keeps no copy of it.
     */
    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearLdfkzlTrade.setLogWraper(logWraper);
        
    }
}
