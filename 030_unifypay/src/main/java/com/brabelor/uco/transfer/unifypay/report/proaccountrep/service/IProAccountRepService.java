/*
 * Marks the report's service type; it adds nothing to IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IProAccountRepService extends IServiceBus{
}
