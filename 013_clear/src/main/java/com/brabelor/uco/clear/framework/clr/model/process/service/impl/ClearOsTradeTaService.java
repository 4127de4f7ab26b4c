/*
 * Forwards each call to one ClearOsTradeTa model. init and the setters pass the portfolio, dates,
 * log ids, business list, connection, run log, market and log wrapper to it. doClearTrade runs the
 * clearing on that state, and getMkt reads the market back from it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeTaService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsTradeTa;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsTradeTaService implements IClearOsTradeTaService {

	
	/**
	 * Created with the service, so state set through one service instance is never seen by
	 * another; ClearOsTradeTaFactory makes a fresh service and model each call.
	 */
	private ClearOsTradeTa clearModel  = new ClearOsTradeTa();
	
	/**
     * 初始化清算方法
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearModel.init(portCode, date, clrCode, cfgCode);
    }
    
    /**
     * 设置日期
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        this.clearModel.setDate(startDate, endDate);
    }
    
    /**
     * 设置运行日志id
     * @param executeId 运行日志id
     * @param itemId 日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        this.clearModel.setRunningLogId(executeId, itemId);        
    }

    /**
     * 设置业务代码
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearModel.setLstBusiness(lstBusiness);       
    }
    /**
     * 设置数据库连接
     * @param conn
     */
    public void setConnection(Connection conn){
        this.clearModel.setConnection(conn);
    }
	@Override
	public void setRunLog(RunningLog runLog) {
		this.clearModel.setRunLog(runLog);
	}
	@Override
	public void setMkt(String mkt) {
		this.clearModel.setMkt(mkt);
	}
	@Override
	public String doClearTrade() throws Exception {
		
		// Returns the model's result string unchanged; exceptions are not caught here.
		return this.clearModel.doClearTrade();
	}
	@Override
	public String getMkt() {
		
		return this.clearModel.getMkt();
	}

    /**
     * The wrapper goes to the same model that doClearTrade runs on.
     */
    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearModel.setLogWraper(logWraper);
        
    }
}
