/*
 * Copies the parameter tables behind QuickLink-type indexes from one source portfolio to a set of
 * target portfolios. copyPortTablePara asks MonitorIndexCopyDao for the tables linked to the given
 * index codes. It then calls savePortPara once per table with the source portfolio, the target
 * code-to-name map and the logged-in user's code.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorIndexCopyDao;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorTableParaCopy;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoParamCopyService;

import java.util.List;
import java.util.Map;

/**
 * 关联服务 QuickLink类的指标参数获取，支持参数值的复制
 */
public class MonitorIndexInfoParamCopyService extends ServiceBus<MonitorIndexInfoParamCopyService> implements IMonitorIndexInfoParamCopyService
{
    private MonitorIndexCopyDao monitorIndexCopyDao = null;

    public MonitorIndexInfoParamCopyService()
    {
        monitorIndexCopyDao = new MonitorIndexCopyDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class),null);
    }

    @Override
    public List<String> copyPortTablePara(String mbPortCode, Map<String, String> portCodeMap, List<String> linkIndexList)
    {
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
        List<MonitorTableParaCopy> paraTable = monitorIndexCopyDao.getParaTablesByIndexCode(linkIndexList);
        // When no table is linked to the given indexes, it returns before any save.
        if (paraTable.isEmpty()) {
            return null;
        }
        // The first failing table stops the loop. The error is rethrown as a RuntimeException,
        // which MonitorIndexInfoCopyService turns into a failed record for that target.
        try {
            for(MonitorTableParaCopy table : paraTable) {
                monitorIndexCopyDao.savePortPara(table.getTableCode(), portCodeMap, mbPortCode, userCode);
            }
        }catch (Exception e) {
            LogManager.getLogger(this.getClass()).error("组合参数复制失败!");
            throw new RuntimeException("组合参数复制失败!", e);
        }
        return null;
    }

}
