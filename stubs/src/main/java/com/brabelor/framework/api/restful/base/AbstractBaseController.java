// Stand-in for the maker's class com.brabelor.framework.api.restful.base.AbstractBaseController: base of REST controller implementations; hands out the service the controller forwards to, found by its type argument.
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseController<S> {

	private volatile S service;

	/** Index of the service among the class's type arguments. */
	protected int serviceTypeIndex() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	public S getService() {
		if (service == null) {
			Class<S> clazz = (Class<S>) typeArgument(getClass(), serviceTypeIndex());
			service = YssServiceFactory.getInstance().createService(clazz);
		}
		return service;
	}

	private static Class<?> typeArgument(Class<?> clazz, int index) {
		Type t = clazz.getGenericSuperclass();
		while (!(t instanceof ParameterizedType) || !(((ParameterizedType) t).getRawType() instanceof Class)
				|| !AbstractBaseController.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
			clazz = clazz.getSuperclass();
			t = clazz.getGenericSuperclass();
		}
		Type arg = ((ParameterizedType) t).getActualTypeArguments()[index];
		return arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : (Class<?>) arg;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected List<BasePojo> castToBasePojoList(List<? extends BasePojo> list) {
		if (list == null) {
			return null;
		}
		return new ArrayList<BasePojo>((List) list);
	}
}
