/*
 * Marker contract for the instruction report service, adding nothing to IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.report.orderreport.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IOrderReportService extends IServiceBus {
}
