/*
 * Declares the delivery report service type, adding nothing to IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.report.jgtjb.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IDeliveryDataService extends IServiceBus {
}
