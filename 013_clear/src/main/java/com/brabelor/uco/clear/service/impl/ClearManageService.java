/*
 * doMethod looks up the registered service, picks a method with findMethod (and with sameTypes
 * when type names are given), converts the arguments and invokes the method. The reference
 * obtained with getService is released in finally, whether the call succeeds or fails.
 */
package com.brabelor.uco.clear.service.impl;

import com.alibaba.fastjson.JSON;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.uco.clear.service.IClearManageService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * 清算管理服务：按接口名在注册表中找到清算模块登记的服务，按方法名、参数个数（和参数类型名）调用，
 * 参数以 JSON 文本传入
 */
public class ClearManageService implements IClearManageService {

	@Override
	public Object doMethod(TransStructure transStruct) throws Exception {
		BundleContext context = FrameworkUtil.getBundle(ClearManageService.class).getBundleContext();
		ServiceReference<?> ref = context.getServiceReference(transStruct.getClassName());
		if (ref == null) {
			throw new IllegalArgumentException("清算模块没有登记服务：" + transStruct.getClassName());
		}
		Object service = context.getService(ref);
		try {
			// A null value list counts as empty, so only zero-argument methods can match.
			List<String> values = transStruct.getParaValues() == null ? new ArrayList<String>() : transStruct.getParaValues();
			Method method = findMethod(service.getClass(), transStruct.getMethodName(), transStruct.getParaTypes(), values.size());
			if (method == null) {
				throw new IllegalArgumentException("服务" + transStruct.getClassName() + "没有方法" + transStruct.getMethodName());
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String value = values.get(i);
				// Example: for an Integer parameter, the text 12 becomes 12 through fastjson.
				// String parameters and null values pass through unchanged.
				args[i] = value == null || types[i] == String.class ? value : JSON.parseObject(value, types[i]);
			}
			try {
				return method.invoke(service, args);
			} catch (InvocationTargetException e) {
				// Callers get the exception the service threw, not the reflection wrapper. A
				// thrown Error stays wrapped.
				throw e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e;
			}
		} finally {
			context.ungetService(ref);
		}
	}

	private Method findMethod(Class<?> clazz, String name, List<String> typeNames, int count) {
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterTypes().length != count) {
				continue;
			}
			// If the type list is missing or a different size, the first method with that name and
			// arity wins, in getMethods order, which Java leaves unspecified.
			if (typeNames == null || typeNames.size() != count || sameTypes(m.getParameterTypes(), typeNames)) {
				return m;
			}
		}
		return null;
	}

	private boolean sameTypes(Class<?>[] types, List<String> typeNames) {
		for (int i = 0; i < types.length; i++) {
			// A position matches on either the qualified or the simple name, e.g. java.lang.String
			// or String.
			if (!types[i].getName().equals(typeNames.get(i)) && !types[i].getSimpleName().equals(typeNames.get(i))) {
				return false;
			}
		}
		return true;
	}
}
