/*
 * Service contract for these parameters, adding nothing to IServiceBus.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ISetZqgzjgService extends IServiceBus {

}
