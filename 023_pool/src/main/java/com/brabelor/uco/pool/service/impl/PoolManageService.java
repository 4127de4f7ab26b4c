package com.brabelor.uco.pool.service.impl;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.pool.service.IPoolManageService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage interface of the asset pool: runs a call the management side sends for one of the pool's
 * service interfaces. The interface is loaded by the pool bundle, its service is fetched from the
 * service factory, and the public method with the given name, argument count and (when sent)
 * argument type names is invoked with the JSON arguments turned into the parameter types.
 */
public class PoolManageService implements IPoolManageService {

	@Override
	public Object doMethod(TransStructure transStruct) throws Exception {
		String interfaceName = transStruct.getClassName();
		Class<?> serviceClass;
		try {
			// initialize=true runs the interface's static initialisers. The name must be visible
			// to the pool bundle's class loader.
			serviceClass = Class.forName(interfaceName, true, PoolManageService.class.getClassLoader());
		} catch (ClassNotFoundException ex) {
			throw new YssRuntimeException("未找到服务：" + interfaceName);
		}
		Object service = YssServiceFactory.getInstance().createService(serviceClass);
		if (service == null) {
			throw new YssRuntimeException("未找到服务：" + interfaceName);
		}
		// With no values sent, only a method with no parameters can match.
		List<String> values = transStruct.getParaValues() == null ? new ArrayList<String>() : transStruct.getParaValues();
		// The method is looked up on the service's class, so only its public methods, inherited
		// ones included, are candidates.
		Method method = findMethod(service.getClass(), transStruct.getMethodName(), transStruct.getParaTypes(), values.size());
		if (method == null) {
			throw new YssRuntimeException("服务" + interfaceName + "没有方法" + transStruct.getMethodName());
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// findMethod only returns methods whose parameter count equals values.size(), so
			// get(i) stays in range.
			args[i] = toArgument(values.get(i), types[i]);
		}
		return method.invoke(service, args);
	}

	private Method findMethod(Class<?> clazz, String name, List<String> typeNames, int count) {
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterTypes().length != count) {
				continue;
			}
			// Without type names, or with a count that differs, the first method in getMethods
			// order with that name and count wins. That order is not fixed by the JVM.
			if (typeNames == null || typeNames.size() != count || sameTypes(m.getParameterTypes(), typeNames)) {
				return m;
			}
		}
		return null;
	}

	private boolean sameTypes(Class<?>[] types, List<String> typeNames) {
		for (int i = 0; i < types.length; i++) {
			String n = typeNames.get(i);
			// A type name may be given fully or simply; for example, "java.lang.String" and
			// "String" both match String.
			if (!types[i].getName().equals(n) && !types[i].getSimpleName().equals(n)) {
				return false;
			}
		}
		return true;
	}

	private Object toArgument(String value, Class<?> type) {
		// null is passed through unconverted, so invoke throws IllegalArgumentException if the
		// parameter is primitive.
		if (value == null || type == String.class) {
			return value;
		}
		// numbers, booleans and beans alike arrive as JSON texts
		return JsonUtil.toBean(value, type);
	}
}
