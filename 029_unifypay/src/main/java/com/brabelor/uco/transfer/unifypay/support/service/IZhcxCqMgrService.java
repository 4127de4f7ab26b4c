/*
 * An empty extension of IServiceBus that declares no operations of its own.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IZhcxCqMgrService extends IServiceBus {
}
