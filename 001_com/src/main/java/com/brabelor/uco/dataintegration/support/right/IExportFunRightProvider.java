/*
 * Marker interface that joins the function-right provider contract with the service-bus type and
 * marks it as REST-supported.
 */
package com.brabelor.uco.dataintegration.support.right;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.service.IFunRightProvider;

@RestfulSupported
public interface IExportFunRightProvider extends IFunRightProvider,IServiceBus {
}
