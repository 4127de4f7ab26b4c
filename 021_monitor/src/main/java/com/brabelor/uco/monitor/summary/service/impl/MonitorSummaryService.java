/*
 * Implements the monitor summary service, mostly by passing each call to a DAO built over the
 * "dbservice001" pool. Two methods go through the service factory instead. Detail lookup and
 * confirmation use the new log detail service. The count summary fills each row's port type from
 * the port cache. Confirmation writes to three places in a fixed order and returns only the result
 * of the last write.
 */
package com.brabelor.uco.monitor.summary.service.impl;

import com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService;
import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.pojo.MonitorResultLog;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.summary.dao.MonitorSummaryDao;
import com.brabelor.uco.monitor.summary.dao.MonitorSummarySqlBuilder;
import com.brabelor.uco.monitor.summary.pojo.MonitorItemSummary;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorResultCountInfo;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MonitorSummaryService extends ServiceBus<MonitorSummaryService> implements IMonitorSummaryService{

    private MonitorSummaryDao serviceDao = null;

    public MonitorSummaryService(){
        // The same DAO is kept in the typed field, for the summary-specific queries, and in the
        // inherited dao field.
        serviceDao = new MonitorSummaryDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorSummarySqlBuilder());
        this.dao = serviceDao;
    }

    @Override
    public List<MonitorIndex> getMonitorIndexType() {
        return serviceDao.getIndexType();
    }

    @Override
    public List<MonitorLog> getMonitorLogHistory(String c_Port_Code, String c_Index_Code, String d_Monitor) {
        return serviceDao.getMonitorLogHistory(c_Port_Code,c_Index_Code,d_Monitor);
    }

    @Override
    public List<BasePojo> getMonitorLogDetail(String c_Iden_Rela, String c_Monitor_Date) {
        IMonitorLogDetailNewService logDetailNewService = null;
        logDetailNewService = (IMonitorLogDetailNewService) YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class);
        // c_Iden_Rela may hold several relation ids separated by commas, so "a,b" becomes the list
        // [a, b]. The argument must not be null, since split is called on it directly.
        return logDetailNewService.getMonitorLogDetailByIdenRelas(Arrays.asList(c_Iden_Rela.split(",")), c_Monitor_Date);
    }

    @Override
    public boolean updateComment(String c_Iden, String c_Comment, String c_MonitorDate) {
        boolean res = false;
        IMonitorLogDetailNewService logDetailNewService = null;
        logDetailNewService = (IMonitorLogDetailNewService) YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class);
        // The order is: the summary comment is updated, then the confirm record is upserted, then
        // all detail logs are confirmed. res is overwritten, so the returned flag is the detail
        // confirmation's result only, and the first two outcomes are dropped.
        res = serviceDao.updateComment(c_Iden,c_Comment);
        serviceDao.upsertConfirmRecord(c_Iden, c_Comment);
        res = logDetailNewService.doConfirmAllLogDetailNew(c_Iden, c_Comment, c_MonitorDate);
        return res;
    }

    @Override
    public MonitorItemSummary getMonitorLogByRelaId(String c_Iden_Rela) {
        return serviceDao.getMonitorLogByRelaId(c_Iden_Rela);
    }

    @Override
    public List<MonitorItemSummary> getMonitorLogByRelaIds(List<String> idens,String itemCode) {
        return serviceDao.getMonitorLogByRelaIds(idens,itemCode);
    }

    @Override
    public List<MonitorItemSummary> getMonitorLinkLog(HashMap<String, String> paraMap) {
        return serviceDao.getMonitorLinkLog(paraMap);
    }

    @Override
    public List<MonitorResultLog> queryTaskMonitorLogs(String executorId,List<String> portCodeList) {
        return serviceDao.queryTaskMonitorLogs(executorId,portCodeList);
    }

    @Override
    public String testData() {
        return "";
    }

    @Override
    public List<MonitorResultCountInfo> getMonitorResultCountInfo(String startBizDate, String endBizDate, List<String> portCodes, List<String> indexCodes) {
        // The port cache service is created once per call and reused for every result row.
        IPortCacheDataService portCacheDataService = (IPortCacheDataService) YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
        List<MonitorResultCountInfo> resultList =serviceDao.getMonitorResultCountInfo(startBizDate,endBizDate,portCodes,indexCodes);
        for (MonitorResultCountInfo info: resultList){
            // A row with an empty port code, or the literal "N/A" in any case, gets port type
            // "N/A" with no cache lookup; for example, code "n/a" yields "N/A".
            if (StringUtil.IsNullOrEmpty(info.getPortCode())||"N/A".equalsIgnoreCase(info.getPortCode())){
                info.setPortType("N/A");
            }else {
                // Otherwise the port's C_DAT_CODE becomes the port type. A code that is not in the
                // cache also falls back to "N/A", so every returned row has its port type set.
                Port port = (Port) (Object) portCacheDataService.getPojoByCode(info.getPortCode());
                if (port != null){
                    info.setPortType(port.getC_DAT_CODE());
                }else {
                    info.setPortType("N/A");
                }
            }
        }
        return resultList;
    }

    @Override
    public List<MonitoringResult> getLastMonitorLog(String startBizDate, String endBizDate, List<String> portCodes, List<String> indexCodes) {
        return serviceDao.getLastMonitorLog(startBizDate,endBizDate,portCodes,indexCodes);
    }
}
