package com.brabelor.uco.monitor.excuter;

/**
 * 清算交收监控执行类
 *
 */
public class ClearMonitoringExecuteService extends BaseMonitoringExecuteService {

}
