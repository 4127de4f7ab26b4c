/*
 * Declares the monitor summary service: lookups of index types, monitor log history, second-level
 * detail and link logs, confirming a log entry with a comment, task monitor logs by executor and
 * port codes, and count and latest-result summaries over a business date range.
 */
package com.brabelor.uco.monitor.summary.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.task.pojo.MonitorResultLog;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.summary.pojo.MonitorItemSummary;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorResultCountInfo;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.HashMap;
import java.util.List;

/**
 * 监控明细表Service接口
 */
public interface IMonitorSummaryService extends IServiceBus {

    /**
     * 查询监控表类型数据
     */
    public List<MonitorIndex> getMonitorIndexType();

    /**
     * 查询组合下标指标的历史监控数据
     */
    public List<MonitorLog> getMonitorLogHistory(String c_Port_Code, String c_Index_Code, String d_Monitor);

    /**
     * 获取二级明细监控日志
     */
    List<BasePojo> getMonitorLogDetail(String c_Iden_Rela, String c_Monitor_Date);

    /**
     * 监控日志明细确认
     */
    public boolean updateComment(String c_Iden,
                                 String c_Comment,
                                 String c_MonitorDate);

    /**
     * Returns one summary row found by its relation identifier; the batch form below also filters
     * by an item code.
     */
    public MonitorItemSummary getMonitorLogByRelaId(String c_Iden_Rela);

    List<MonitorItemSummary> getMonitorLogByRelaIds(List<String> idens,String itemCode);

    public List<MonitorItemSummary> getMonitorLinkLog(HashMap<String, String> paraMap);

    /**
     * Returns task monitor result logs for one executor, limited to the given port codes.
     */
    List<MonitorResultLog> queryTaskMonitorLogs(String executorId,List<String> portCodeList);

    /**
     * 测试数据
     */
    String testData();
    /**
     * Both range queries take the same start and end business dates and the same port-code and
     * index-code lists.
     */
    public List<MonitorResultCountInfo> getMonitorResultCountInfo(String startBizDate, String endBizDate, List<String> portCodes, List<String> indexCodes);
    public List<MonitoringResult> getLastMonitorLog(String startBizDate, String endBizDate, List<String> portCodes, List<String> indexCodes);
}
