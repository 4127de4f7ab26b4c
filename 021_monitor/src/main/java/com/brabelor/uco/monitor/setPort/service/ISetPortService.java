/*
 * Port-setting service contract, adding nothing beyond IServiceBus.
 */
package com.brabelor.uco.monitor.setPort.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ISetPortService extends IServiceBus {

}
