package com.brabelor.uco.monitor.excuter;

/**
 * 证券监控执行类
 *
 */
public class StockMonitoringExecuteService extends BaseMonitoringExecuteService {

}
