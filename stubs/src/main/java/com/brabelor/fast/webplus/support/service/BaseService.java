// Stand-in for the maker's class com.brabelor.fast.webplus.support.service.BaseService: base of web-plus page services; creates the business service once.
package com.brabelor.fast.webplus.support.service;

import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.modle.Parameter;
import java.util.HashMap;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

public abstract class BaseService implements IBaseService {

	protected Logger logger = LogManager.getLogger(getClass());

	private IServiceBus service;

	@Override
	public synchronized IServiceBus getService() {
		if (service == null) {
			service = initService();
		}
		return service;
	}

	/** A list query of the page's service with the request parameters as conditions. */
	public ResultDto query(Parameter parameter) {
		ResultDto result = new ResultDto();
		result.setData(getService().queryByCondition(new HashMap<String, Object>(parameter)));
		return result;
	}

	/** The text of a message key with its arguments. */
	public String getI18nMsg(String key, Object... args) {
		StringBuilder sb = new StringBuilder(key);
		for (Object a : args) {
			sb.append(' ').append(a);
		}
		return sb.toString();
	}

	/** The name of what the page handles: its pojo class, else the service class. */
	public String getObjectName() {
		Class<?> c = getPojoClass();
		return c != null ? c.getSimpleName() : getClass().getSimpleName();
	}
}
