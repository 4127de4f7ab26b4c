/*
 * Declares a service contract for a staged run. init and the setters take the operating user,
 * business date, market, business code, data date range, running-log id with caller, running log,
 * business list, model, log wrapper and JDBC connection. The do methods run separate processing
 * steps, each returning a String and allowed to throw Exception. The two doCheckBeforOper
 * overloads differ from the do methods: they receive business code, market, date and connection as
 * arguments rather than through the setters, and they return an int.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearOsSecService {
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

    public void setRunningLogId(String runningLogId, String caller);

    public void setLstBusiness(List<String> lstBusiness);

    public void setRunLog(RunningLog runLog);

    public void setMkt(String mkt);

    public void setConnection(Connection conn);

    /**
     * 开始执行业务
     * 
     * @return
     * @throws Exception
     */
    String doInsSecBase() throws Exception;

    /**
     * 开始执行交易数据的转换 可以在这个里面调用执行各种业务的转换
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;

    /**
     * 设置model，即 BaseModel model
     * 
     * @param model
     */
    public void setModel(BaseModel model);

    String doClearSjsTrade() throws Exception;

    String doClearQH() throws Exception;

    public String getMkt();

    /**
     * @param busiCode
     * @param mkt
     * @param date
     * @param conn
     */
    public int doCheckBeforOper(String busiCode, String mkt, java.util.Date date, Connection conn);

    /**
     * Same check as the four-argument overload, with an extra user code argument.
     */
    public int doCheckBeforOper(String busiCode, String mkt, java.util.Date date, Connection conn, String userCode);

    /**
     * 检查具体证券品种代码
     */
    String doCheckNewSecInfo() throws Exception;

    /**
     * 具体品种净值信息
     */
    String doSaleNetBaseInfo() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);

	public String doClearSecPre() throws Exception;

	public String doClearPbagzqxx() throws Exception;
}
