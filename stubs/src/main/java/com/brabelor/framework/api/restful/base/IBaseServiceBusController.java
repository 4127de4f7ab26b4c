// Stand-in for the maker's interface com.brabelor.framework.api.restful.base.IBaseServiceBusController: base of the REST controllers of a service-bus service, typed by its pojo and service.
package com.brabelor.framework.api.restful.base;

public interface IBaseServiceBusController<P, S> extends IBaseController<S> {
}
