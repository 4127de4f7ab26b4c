/*
 * A deprecated marker interface that adds no methods beyond IServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

@Deprecated
public interface ITimerSetService extends IServiceBus{
	}
