package com.brabelor.uco.manage.service.impl;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.manage.IManageService;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.TransStructure;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a service call a client sent to the manage servlet: finds the service registered for the
 * interface the call names, picks its public method by name, argument count and (when sent)
 * argument type names, turns each JSON argument into the parameter's type and invokes it.
 */
public class ManageService implements IManageService {

	@Override
	public Object doMethod(TransStructure transStruct) throws Exception {
		String interfaceName = transStruct.getClassName();
		ServiceMap serviceMap = YssContextFactory.getInstance().getServiceMap(interfaceName);
		Object service = serviceMap == null ? null : YssServiceFactory.getInstance().createService(serviceMap);
		if (service == null) {
			throw new YssRuntimeException("未找到服务：" + interfaceName);
		}
		// No values means no arguments, so only a zero-argument method can match.
		List<String> values = transStruct.getParaValues() == null ? new ArrayList<String>() : transStruct.getParaValues();
		Method method = findMethod(service.getClass(), transStruct.getMethodName(), transStruct.getParaTypes(), values.size());
		if (method == null) {
			throw new YssRuntimeException("服务" + interfaceName + "没有方法" + transStruct.getMethodName());
		}
		// Generic types are used so that a parameter such as List<Amount> is filled with Amount
		// beans, not generic JSON objects.
		Type[] types = method.getGenericParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// Safe, because findMethod only returns methods whose parameter count equals
			// values.size().
			args[i] = toArgument(values.get(i), types[i]);
		}
		// An exception thrown by the service reaches the servlet wrapped; it unwraps it itself.
		return method.invoke(service, args);
	}

	/**
	 * Returns the first public method, inherited ones included, with this name and count. Type
	 * names filter only when their count equals the argument count; otherwise the first by name
	 * and count wins, and getMethods has no fixed order.
	 */
	private Method findMethod(Class<?> clazz, String name, List<String> typeNames, int count) {
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterTypes().length != count) {
				continue;
			}
			if (typeNames == null || typeNames.size() != count || sameTypes(m.getParameterTypes(), typeNames)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Each name may be the full or the simple class name, so "String" and "java.lang.String" both
	 * match String; a primitive's name is "int".
	 */
	private boolean sameTypes(Class<?>[] types, List<String> typeNames) {
		for (int i = 0; i < types.length; i++) {
			String n = typeNames.get(i);
			if (!types[i].getName().equals(n) && !types[i].getSimpleName().equals(n)) {
				return false;
			}
		}
		return true;
	}

	private Object toArgument(String value, Type type) {
		if (value == null) {
			// With a primitive parameter, invoke then fails with IllegalArgumentException.
			return null;
		}
		if (type == String.class) {
			// Strings are taken as raw text, not JSON, so "2" arrives as 2 without quotes.
			return value;
		}
		// numbers, booleans, beans and typed lists and maps alike are JSON texts
		return JSON.parseObject(value, type);
	}
}
