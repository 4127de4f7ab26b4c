/*
 * Product status service contract that adds nothing to IServiceBus.
 */
package com.brabelor.uco.ta.InfoMaintenance.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IDefaultProdStatusService extends IServiceBus {
}
