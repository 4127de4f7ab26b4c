/*
 * Declares the monitor-item business operations: finding enabled monitor indexes by item code or
 * by merge type, issuing the next sequence number, saving level changes for item–index relations,
 * and returning tree keys. It extends IServiceBus, so any implementation also takes on the common
 * service-bus contract.
 */
package com.brabelor.uco.monitor.item.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.uco.monitor.item.pojo.MonitorItemRela;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;

import java.util.List;

/**
 * Two results are shaped differently here: getEnabledMonitorIndex returns a QueryRes, unlike the
 * plain list of the plural variant, and updateItemRelaLevel reports its outcome as a String.
 */
public interface IMonitorItemService extends IServiceBus {
    /**
     * 根据组合代码获得其下已启用的指标列表
     * @return List<MonitorIndex>
     */
    public List<MonitorIndex> getEnabledMonitorIndexs(String itemCode);
    
    /**
     * 获得具体监控组合下已启用的指标列表，指标列表列表由监控组合指标关系表中获得
     * @return QueryRes
     */
    public QueryRes getEnabledMonitorIndex(String mergeType);

    /**
     * 获得SequenceNextNumber
     * @return String
     */
    public String getSequenceNextNumber();

    /**
     * 修改组合指标的层级
     * @param monitorItemRelaList 组合指标关系列表
     * @return String 修改结果
     */
    public String updateItemRelaLevel(List<MonitorItemRela> monitorItemRelaList);
    
    /**
     * 根据监控指标组合代码或监控指标适用组合类型，获得监控指标树的key
     * @param itemCode
     * @return List<Vocabulary> 监控指标树key列表
     */
    public List<Vocabulary> getMonitorItemKeys(String itemCode);
}
