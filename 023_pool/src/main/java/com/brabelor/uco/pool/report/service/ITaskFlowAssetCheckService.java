package com.brabelor.uco.pool.report.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * <p>Title: ITaskFlowAssetCheckService</p>
 */
public interface ITaskFlowAssetCheckService extends IServiceBus {
}
