/*
 * Marker contract for AutoHkzl services, adding nothing to IServiceBus.
 */
package com.brabelor.uco.transfer.para.autohkzl.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IAutoHkzlService extends IServiceBus {
	
}
