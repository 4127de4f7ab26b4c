/*
 * Service contract for business type relations, adding nothing to IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.para.bustyperela.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IBusTypeRelaService extends IServiceBus {
}
