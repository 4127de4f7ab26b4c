package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.List;

/**
 * Service contract configured through init and the setters before doClearTrade runs. It has no
 * setModel.
 */
public interface IClearZSCWSSTradeService {
	/**
	 * 
	 * @param user
	 * @param date
	 * @param mkt
	 * @param busiCode
	 */
    public void init(String user,java.util.Date date,String mkt,String busiCode);
    /**
     * 数据时间范围
     * @param start
     * @param end
     */
    public void setDate(java.util.Date start,java.util.Date end);
    /**
     * 运行上下文
     * @param runningLogId
     * @param caller
     */
    public void setRunningLogId(String runningLogId,String caller);
    /**
     * 运行过程的中间日志
     * @param runLog
     */
    public void setRunLog(RunningLog runLog);
    /**
     * The market code can be set apart from the value given to init.
     */
    public void setMkt(String mkt);
    public void setLstBusiness(List<String> lstBusiness);
    public void setConnection(Connection conn);
    /**
     * 开始执行交易数据的转换
     * 可以在这个里面调用执行各种业务的转换
     * @throws Exception
     */
    String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
