/*
 * Forwards setup and clearing to one ClearOsTradeQq model held per service instance, and exposes
 * that model through getClearOsTrade as a BaseClearTradeModel. Values given to init, setDate,
 * setRunningLogId, setRunLog, setLstBusiness, setConnection, setMkt and setModel go to the model
 * before doClearTrade runs on them. doSbfClearTrade does not reach the model at all.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeQqService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearOsTradeQq;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsTradeQqService implements IClearOsTradeQqService {
    /**
     * getClearOsTrade hands out this same instance, so a caller holding it sees every change the
     * setters make.
     */
    private ClearOsTradeQq clearOsTrade  = new ClearOsTradeQq();
	/**
	 * 返回一个预定义的模型
	 * @return
	 */
    @Override
	public BaseClearTradeModel getClearOsTrade() {
		return this.clearOsTrade;
	}
	
	
    /**
     * 初始化清算方法
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    @Override
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearOsTrade.init(portCode, date, clrCode, cfgCode);
    }
    
   
    /**
     * 设置日期
     * @param startDate
     * @param endDate
     */
    @Override
    public void setDate(Date startDate, Date endDate) {
        this.clearOsTrade.setDate(startDate, endDate);
    }
    
    /**
     * 设置运行日志id
     * @param executeId 运行日志id
     * @param itemId 日志项id
     */
    @Override
    public void setRunningLogId(String executeId, String itemId) {
        this.clearOsTrade.setRunningLogId(executeId, itemId);        
    }
    
    /**
     * 设置运行日志
     * @param runLog
     */
    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsTrade.setRunLog(runLog);
    }
    
    /**
     * 设置业务代码
     * @param lstBusiness 业务代码集合
     */
    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsTrade.setLstBusiness(lstBusiness);       
    }    
    
    
    /**
     * 设置数据库连接
     * @param conn
     */
    @Override
    public void setConnection(Connection conn){
        this.clearOsTrade.setConnection(conn);
    }
    
    /**
     * 清算
     * @return
     * @throws Exception
     */
    @Override
    public String doClearTrade() throws Exception {
        // Returns the model's result unchanged and lets any Exception propagate.
        return this.clearOsTrade.doClearTrade();        
    }
    /**
     * 设置市场代码
     */
    @Override
    public void setMkt(String mkt){
    	this.clearOsTrade.setMkt(mkt);
    }


	/**
	 * Attaches the BaseModel to the clearing model, which then holds it alongside the other
	 * settings.
	 */
	@Override
	public void setModel(BaseModel model) {
		this.clearOsTrade.setModel(model);
		
	}


	/**
	 * Returns null for every call without touching the model, so a caller must treat null as the
	 * result of this step.
	 */
	@Override
	public String doSbfClearTrade() throws Exception {
		return null;
	}
    
  
}
