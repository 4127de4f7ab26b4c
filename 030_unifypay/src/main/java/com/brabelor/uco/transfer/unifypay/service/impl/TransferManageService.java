/*
 * Calls a module service by reflection for one remote request: the TransStructure names an
 * interface, a method, its argument texts and, optionally, the argument type names. The interface
 * is loaded with this class's loader, and its instance comes from YssServiceFactory. The method is
 * then picked by name and argument count, and each argument is turned from JSON into its parameter
 * type before the call.
 */
package com.brabelor.uco.transfer.unifypay.service.impl;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.transfer.unifypay.service.ITransferManageService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一支付平台管理服务：按接口名取得本模块登记的服务（划款指令、开户资料、传真、账户查询、DVP 等），
 * 按方法名、参数个数（和参数类型名）调用，参数以 JSON 文本传入
 */
public class TransferManageService implements ITransferManageService {

	@Override
	public Object doMethod(TransStructure transStruct) throws Exception {
		String interfaceName = transStruct.getClassName();
		Class<?> serviceClass;
		try {
			serviceClass = Class.forName(interfaceName, true, TransferManageService.class.getClassLoader());
		} catch (ClassNotFoundException ex) {
			throw new YssRuntimeException("统一支付平台没有服务：" + interfaceName);
		}
		Object service = YssServiceFactory.getInstance().createService(serviceClass);
		// A missing value list means zero arguments, so only a method without parameters can
		// match.
		List<String> values = transStruct.getParaValues() == null ? new ArrayList<String>() : transStruct.getParaValues();
		Method method = findMethod(service.getClass(), transStruct.getMethodName(), transStruct.getParaTypes(), values.size());
		if (method == null) {
			throw new YssRuntimeException("服务" + interfaceName + "没有方法" + transStruct.getMethodName());
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// findMethod matched the parameter count to values.size(), so every index has a value.
			String value = values.get(i);
			// numbers, maps and beans alike arrive as JSON texts
			args[i] = value == null || types[i] == String.class ? value : JsonUtil.toBean(value, types[i]);
		}
		try {
			return method.invoke(service, args);
		} catch (InvocationTargetException e) {
			// The method's own exception is rethrown unwrapped; an Error thrown inside stays
			// wrapped in the reflection exception.
			throw e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e;
		}
	}

	/**
	 * Looks at the public methods, inherited ones included, in the order getMethods gives them.
	 * Type names decide only when there are exactly count of them; otherwise the first method with
	 * that name and count wins.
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
	 * Each name may be the full class name or the simple one, e.g. "java.lang.String" or "String".
	 */
	private boolean sameTypes(Class<?>[] types, List<String> typeNames) {
		for (int i = 0; i < types.length; i++) {
			if (!types[i].getName().equals(typeNames.get(i)) && !types[i].getSimpleName().equals(typeNames.get(i))) {
				return false;
			}
		}
		return true;
	}
}
