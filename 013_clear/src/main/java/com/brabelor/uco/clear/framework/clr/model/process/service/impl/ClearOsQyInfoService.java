/*
 * Forwards every call to a single ClearOsQyInfo model, so the portfolio, date range, log ids,
 * business list, market, connection and log wrapper set here all live on that model. The doClear
 * methods then run on whatever state the earlier calls left there. These are the trade, GGT and
 * SGT variants, Fxdmzh, Tsgt, Gpzwmcdr and Ltjwfh. Each returns the model's string result
 * unchanged. Failures are not caught here; they propagate as the declared Exception.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsQyInfoService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsQyInfo;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsQyInfoService implements IClearOsQyInfoService {
    /**
     * One model per service; a new service from ClearOsQyInfoFactory therefore starts with a fresh
     * model rather than sharing state.
     */
    private  ClearOsQyInfo clearOsQyInfo = new ClearOsQyInfo();


    /**
     * 初始化清算方法
     *
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        clearOsQyInfo.init(portCode, date, clrCode, cfgCode);
    }

    /**
     * 设置日期
     *
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        clearOsQyInfo.setDate(startDate, endDate);
    }

    /**
     * 设置运行日志id
     *
     * @param executeId 运行日志id
     * @param itemId    日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        clearOsQyInfo.setRunningLogId(executeId, itemId);
    }

    /**
     * 设置业务代码
     *
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        clearOsQyInfo.setLstBusiness(lstBusiness);
    }

    /**
     * 设置运行日志
     *
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        clearOsQyInfo.setRunLog(runLog);
    }

    /**
     * 设置市场
     *
     * @param mkt
     */
    public void setMkt(String mkt) {
        // Only hands the market to the model; no check is made here on its value, so null or empty
        // strings pass through.
        clearOsQyInfo.setMkt(mkt);
    }

    /**
     * 设置数据库连接
     *
     * @param conn
     */
    public void setConnection(Connection conn) {
        clearOsQyInfo.setConnection(conn);
    }

    /**
     * 清算
     *
     * @return
     * @throws Exception
     */
    public String doClearTrade() throws Exception {
        return clearOsQyInfo.doClearTrade();
    }

    /**
     * Runs on the same model state as doClearTrade, so the setters and init apply to it equally.
     */
    public String doClearGgtTzxx() throws Exception {
        return clearOsQyInfo.doClearGgtTzxx();
    }

    public String doClearSgtTzxx() throws Exception {
        return clearOsQyInfo.doClearSgtTzxx();
    }

    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        clearOsQyInfo.setLogWraper(logWraper);

    }

    /**
     * Each of these overrides is a direct pass-through; the interface, not this class, fixes which
     * clearing steps exist.
     */
    @Override
    public String doClearFxdmzh() throws Exception {
        return clearOsQyInfo.doClearFxdmzh();
    }

    @Override
    public String doClearTsgt() throws Exception {
        return clearOsQyInfo.doClearTsgt();
    }

    @Override
    public String doClearGpzwmcdr() throws Exception {
        return clearOsQyInfo.doClearGpzwmcdr();
    }

    @Override
    public String doClearLtjwfh() throws Exception {
        return clearOsQyInfo.doClearLtjwfh();
    }
}
