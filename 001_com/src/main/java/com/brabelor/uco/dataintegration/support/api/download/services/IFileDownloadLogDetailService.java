/*
 * Declares a service-bus interface that adds no methods of its own to IServiceBus.
 */
package com.brabelor.uco.dataintegration.support.api.download.services;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IFileDownloadLogDetailService extends IServiceBus{

}
