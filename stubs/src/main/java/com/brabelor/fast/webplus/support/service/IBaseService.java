// Stand-in for the maker's interface com.brabelor.fast.webplus.support.service.IBaseService: the service behind a web-plus page.
package com.brabelor.fast.webplus.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IBaseService {

	Class<?> getPojoClass();

	IServiceBus initService();

	IServiceBus getService();
}
