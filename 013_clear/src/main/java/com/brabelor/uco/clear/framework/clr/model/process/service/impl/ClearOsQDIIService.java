/*
 * Wraps one ClearOsQDII model and forwards each call to it, adding no logic of its own. init,
 * setDate, setRunningLogId, setRunLog, setConnection, setLstBusiness and setLogWraper all pass
 * their values to that same model. Those values therefore reach later doClearTrade,
 * doClearTradeBw, doClearTradeForOMGEOJS or doClearTradeForJSHGTJY calls on this service. Results
 * and exceptions from the model pass straight back to the caller.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsQDIIService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsQDII;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsQDIIService implements IClearOsQDIIService {
    /**
     * Created with the service, so each service instance drives its own model and nothing set
     * through it is seen by another instance.
     */
    private ClearOsQDII clearModel = new ClearOsQDII();

    /**
     * 初始化清算方法
     *
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        clearModel.init(portCode, date, clrCode, cfgCode);
    }

    /**
     * 设置日期
     *
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        clearModel.setDate(startDate, endDate);
    }

    /**
     * 设置运行日志id
     *
     * @param executeId 运行日志id
     * @param itemId    日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        clearModel.setRunningLogId(executeId, itemId);
    }

    /**
     * 设置运行日志
     *
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        clearModel.setRunLog(runLog);
    }

    /**
     * 设置数据库连接
     *
     * @param conn
     */
    public void setConnection(Connection conn) {
        // The connection is handed over as is; this class neither opens nor closes it.
        clearModel.setConnection(conn);
    }

    /**
     * QDII清算
     *
     * @return
     * @throws Exception
     */
    public String doClearTrade() throws Exception {
        // The string the model returns comes back unchanged, including null.
        return clearModel.doClearTrade();
    }

    /**
     * QDII清算
     *
     * @return
     * @throws Exception
     */
    public String doClearTradeBw() throws Exception {

        return clearModel.doClearTradeBw();
    }

    /**
     * QDII清算
     *
     * @return
     * @throws Exception
     */
    public String doClearTradeForOMGEOJS() throws Exception {

        return clearModel.doClearTradeForOMGEOJS();
    }

    public void setLstBusiness(List<String> lstBusiness) {
        clearModel.setLstBusiness(lstBusiness);
    }

    /**
     * Like the other doClear methods, this declares Exception and lets any failure from the model
     * reach the caller.
     */
    public String doClearTradeForJSHGTJY() throws Exception {
        return clearModel.doClearTradeForJSHGTJY();
    }

    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        clearModel.setLogWraper(logWraper);

    }

}
