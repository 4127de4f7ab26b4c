package com.brabelor.uco.monitor.detailSummary.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>
 * 监控结果明细汇总表 服务接口
 * </p>
 *
 */
public interface IMonitorLogDetailSummaryService extends IServiceBus {

}
