package com.brabelor.uco.monitor.excuter;

/**
 * 估值监控执行类
 *
 */
public class AssetValMonitoringExecuteService extends BaseMonitoringExecuteService {
}
