/*
 * Forwards each call to one ClearOsTradeQh model that keeps the portfolio, dates, log ids,
 * business list, connection, market, BaseModel and log wrapper set here. doClearTrade and
 * doSbfClearTrade then run on that accumulated state. getClearOsTrade exposes the model itself as
 * a BaseClearTradeModel so callers can work with it directly.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeQhService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsTradeQh;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsTradeQhService implements IClearOsTradeQhService {
	
	/**
	 * Created once per service; because getClearOsTrade returns this same reference, changes made
	 * through it and through the setters here act on one object.
	 */
	private ClearOsTradeQh clearOsTrade  = new ClearOsTradeQh();

	/**
	 * 返回一个预定义的模型
	 * @return
	 */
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
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearOsTrade.init(portCode, date, clrCode, cfgCode);
    }
    
    /**
     * 设置日期
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        this.clearOsTrade.setDate(startDate, endDate);
    }
    
    /**
     * 设置运行日志id
     * @param executeId 运行日志id
     * @param itemId 日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        this.clearOsTrade.setRunningLogId(executeId, itemId);        
    }
    
    /**
     * 设置运行日志
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        this.clearOsTrade.setRunLog(runLog);
    }
    
    /**
     * 设置业务代码
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsTrade.setLstBusiness(lstBusiness);       
    }    
    
    
    /**
     * 设置数据库连接
     * @param conn
     */
    public void setConnection(Connection conn){
        this.clearOsTrade.setConnection(conn);
    }
    
    /**
     * 期货清算
     * @return
     * @throws Exception
     */
    public String doClearTrade() throws Exception {
        return this.clearOsTrade.doClearTrade();        
    }
    /**
     * 设置市场代码
     */
    public void setMkt(String mkt){
    	this.clearOsTrade.setMkt(mkt);
    }


	public void setModel(BaseModel model) {
		this.clearOsTrade.setModel(model);
		
	}


	/**
	 * Passes the row total through to the model's doClearSbfTrade, whose name has Sbf and Clear in
	 * the other order. The count is not checked here, so zero or negative values reach the model
	 * as given.
	 */
	public String doSbfClearTrade(long sumRowCount) throws Exception {

		return this.clearOsTrade.doClearSbfTrade(sumRowCount);
	}
    
    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearOsTrade.setLogWraper(logWraper);
        
    }
}
