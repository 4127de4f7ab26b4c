package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.List;

/**
 * Service contract with three separate entry points that share the same setup through init and the
 * setters.
 */
public interface IClearOsZqtInfoService {
    /**
     * 
     * @param user
     * @param date
     * @param mkt
     * @param busiCode
     */
    public void init(String user, java.util.Date date, String mkt, String busiCode);

    /**
     * 数据时间范围
     * 
     * @param start
     * @param end
     */
    public void setDate(java.util.Date start, java.util.Date end);

    /**
     * 设置日志id
     * 
     * @param runningLogId
     * @param caller
     */
    public void setRunningLogId(String runningLogId, String caller);

    /**
     * 设置数据迁移的业务明细
     * 
     * @param lstBusiness
     */
    public void setLstBusiness(List<String> lstBusiness);

    /**
     * 在过程中进行运行过程中信息进行记录。
     * 
     * @param runLog
     */
    public void setRunLog(RunningLog runLog);

    /**
     * The market code can be set apart from the value given to init.
     */
    public void setMkt(String mkt);

    /**
     * @param conn
     */
    public void setConnection(Connection conn);

    /**
     * 开始执行交易数据的转换 可以在这个里面调用执行各种业务的转换
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;

    /**
     * An entry point separate from doClearTrade, run after the same setup.
     */
    String doSzjzClearTrade() throws Exception;

    /**
     * Another entry point separate from doClearTrade, run after the same setup.
     */
    String doMryjbctqClearTrade() throws Exception;

	public String doZxgtfyClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
