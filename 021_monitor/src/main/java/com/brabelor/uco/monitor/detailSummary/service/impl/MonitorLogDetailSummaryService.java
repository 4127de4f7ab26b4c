/*
 * Builds a summary of monitoring result details in two steps. First it finds the latest monitor
 * log for each day that matches the caller's filters. Then it queries the detail rows tied to
 * those logs' IDs. Both public methods copy the parameters without MONITOR_STATE, call
 * getDailyLatestMonitorLog and collect the IDs through extractMonitorLogIDList. They pass the IDs,
 * joined with commas, as IDEN_RELA to the detail service. Exceptions are logged and swallowed, so
 * callers get an empty result or "0" instead of an error.
 */
package com.brabelor.uco.monitor.detailSummary.service.impl;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.monitor.detailSummary.service.IMonitorLogDetailSummaryService;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogDetailService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 监控结果明细汇总表 服务实现类
 * </p>
 *
 */
public class MonitorLogDetailSummaryService extends ServiceBus<MonitorLogDetailSummaryService> implements IMonitorLogDetailSummaryService{
    /**
     * Returns a page of detail rows. When no logs match or any step throws, the QueryRes carries
     * only the menu ID. Otherwise it takes the data list, page and display conversion info from
     * the detail query.
     */
    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page) {
        QueryRes res = new QueryRes();
        res.setMenuId(this.getMenuId());
        List<MonitorLog> monitorLogList = new ArrayList<MonitorLog>();
        try {
            IMonitorLogService monitorLogService = YssServiceFactory.getInstance().createService(IMonitorLogService.class);
            IMonitorLogDetailService monitorLogDetailService = YssServiceFactory.getInstance().createService(IMonitorLogDetailService.class);
            HashMap<String, Object> monitorLogParaMap = new HashMap<String, Object>();
            monitorLogParaMap.putAll(paraMap);
            // The state filter is left out of the log lookup, so logs are chosen regardless of it.
            // It still applies to the details, because the full paraMap is merged into the detail
            // parameters below.
            monitorLogParaMap.remove("MONITOR_STATE");

            //查询日志
            monitorLogList = monitorLogService.getDailyLatestMonitorLog(monitorLogParaMap);

            //查询明细
            //提取监控结果日志ID列表
            List<String> monitorLogIDs = extractMonitorLogIDList(monitorLogList);

            // With no matching logs the detail service is never called, and res keeps no data list
            // or page.
            if(monitorLogIDs.size()>0) {
                HashMap<String, Object> monitorLogDetailParaMap = new HashMap<String, Object>();
                QueryRes monitorLogDetailRes=new QueryRes();
                monitorLogDetailParaMap.put("IDEN_RELA", StringUtil.join(monitorLogIDs, ","));
                // This merge runs after IDEN_RELA is set, so an IDEN_RELA key in paraMap would
                // replace the joined IDs. For example, logs "a" and "b" give "a,b" unless the
                // caller passed its own value.
                monitorLogDetailParaMap.putAll(paraMap);
                monitorLogDetailRes =  monitorLogDetailService.queryByCondition(monitorLogDetailParaMap, page);
                res.setDataList(monitorLogDetailRes.getDataList());
                res.setPage(monitorLogDetailRes.getPage());
                res.setShowConvertAssemble(monitorLogDetailRes.getShowConvertAssemble());
            }
        } catch (Exception ex) {
            LogManager.getLogger(this.getClass()).log("获取数据出错", ex);
        }
        return res;
    }

    @Override
    public String queryDataTotal(HashMap<String, Object> paraMap) {
        // Stays "0" when no logs match or when an exception is caught, so callers cannot tell the
        // two cases apart.
        String result = "0";

        List<MonitorLog> monitorLogList = new ArrayList<MonitorLog>();
        try {
            IMonitorLogService monitorLogService = YssServiceFactory.getInstance().createService(IMonitorLogService.class);
            IMonitorLogDetailService monitorLogDetailService = YssServiceFactory.getInstance().createService(IMonitorLogDetailService.class);

            //查询日志
            HashMap<String, Object> monitorLogParaMap = new HashMap<String, Object>(paraMap);
            monitorLogParaMap.remove("MONITOR_STATE");
            monitorLogList = monitorLogService.getDailyLatestMonitorLog(monitorLogParaMap);
            
            //提取监控结果日志ID列表
            List<String> monitorLogIDs = extractMonitorLogIDList(monitorLogList);

            if (monitorLogIDs.size() > 0) {
                HashMap<String, Object> monitorLogDetailParaMap = new HashMap<String, Object>();
                monitorLogDetailParaMap.put("IDEN_RELA", StringUtil.join(monitorLogIDs, ","));
                // Only these three filters reach the detail count, unlike queryByCondition, which
                // forwards every parameter; as there, the log lookup runs without MONITOR_STATE.
                monitorLogDetailParaMap.put("TAB_NAME", paraMap.get("TAB_NAME"));
                monitorLogDetailParaMap.put("MONITOR_STATE", paraMap.get("MONITOR_STATE"));
                monitorLogDetailParaMap.put("CHECK_STATE", paraMap.get("CHECK_STATE"));
                result = monitorLogDetailService.queryDataTotal(monitorLogDetailParaMap);
            }
            
        } catch (Exception ex) {
            LogManager.getLogger(this.getClass()).log("获取监控指标明细总数出错", ex);
        }

        return result;
    }

    /**
     * 获取监控结果日志ID列表
     */
    private List<String> extractMonitorLogIDList(List<MonitorLog> dataList) {
        // Keeps the order of the log list and any duplicate IDs. An empty log list gives an empty
        // ID list, which both callers treat as no match.
        List<String> result = new ArrayList<String>();
        for(MonitorLog monitorLog : dataList) {
            result.add(monitorLog.getId());
        }
        return result;
    }
}
