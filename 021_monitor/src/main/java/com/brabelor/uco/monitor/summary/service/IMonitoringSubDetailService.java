/*
 * Declares how second-level monitoring detail rows are stored under a relation identifier, and how
 * their NoSQL copy is kept up: deleting rows whose relation ids are in or not in a list, a full
 * cache refresh, the cache sync date, and an enable check for a given time.
 */
package com.brabelor.uco.monitor.summary.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.support.index.MonitoringSubResult;

import java.util.Date;
import java.util.List;

public interface IMonitoringSubDetailService extends IServiceBus {

	String saveSubDetail(String idenRela, List<MonitoringSubResult> list);

    /**
     * 从nosql中删除二级明细 in
     * @param relaIdList
     */
    void deleteSubDetailFromNosqlIn(List<String> relaIdList);

    /**
     * 从nosql中删除二级明细 notin
     * @param relaIdList
     */
    void deleteSubDetailFromNosqlNotIn(List<String> relaIdList);

    /**
     * 刷新nosql全量缓存
     */
    void nosqlInit();

    /**
     * 查询nosql缓存sync日期
     */
    Date getInitDate();

    /**
     * 启停标记
     */
    String nosqlIsEnable(String dateTime);
}
