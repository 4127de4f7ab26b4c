package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.List;

/**
 * Service contract configured through init and the setters before doClearTrade runs. It has no
 * setModel, unlike several sibling services.
 */
public interface IClearOsTradeTaService {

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
     * 设置日志id，和调用方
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
     * @param conn
     */
    public void setConnection(Connection conn);

    /**
     * 在过程中进行运行过程中信息进行记录。
     * 
     * @param runLog
     */
    public void setRunLog(RunningLog runLog);

    /**
     * Setting the market here changes the value that getMkt returns.
     */
    public void setMkt(String mkt);

    /**
     * 开始执行交易数据的转换 可以在这个里面调用执行各种业务的转换
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;


    /**
     * 
     * 得到市场代码
     * 
     * @return
     */
    String getMkt();

	public void setLogWraper(ClearLogWraper logWraper);
}
