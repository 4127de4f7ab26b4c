/*
 * Marker service interface that adds nothing beyond IServiceBus.
 */
package com.brabelor.uco.monitor.flowCustomListener.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IMonitorLogProcessDetailService extends IServiceBus {

}
