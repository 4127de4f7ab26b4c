/*
 * Runs a call described by a TransStructure on one of this component's services. The named class
 * is loaded with this class's loader, an instance comes from YssServiceFactory, and that
 * instance's public methods are searched for one matching name, argument count and, when given,
 * parameter type names. Arguments for String parameters pass as text; all others are read from
 * JSON into the parameter type.
 */
package com.brabelor.uco.workflow.manage.service.impl;

import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.workflow.manage.service.IWorkflowManageService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @className: WorkflowManageService
 * @description: 工作流管理服务：管理端发来的调用（服务接口、方法名、参数类型与JSON参数）在本组件的服务上执行
 */
public class WorkflowManageService implements IWorkflowManageService {

	@Override
	public Object doMethod(TransStructure transStruct) throws Exception {
		String interfaceName = transStruct.getClassName();
		Class<?> serviceClass;
		try {
			serviceClass = Class.forName(interfaceName, true, WorkflowManageService.class.getClassLoader());
		} catch (ClassNotFoundException ex) {
			throw new YssRuntimeException("未找到服务：" + interfaceName);
		}
		Object service = YssServiceFactory.getInstance().createService(serviceClass);
		List<String> values = transStruct.getParaValues() == null ? new ArrayList<String>() : transStruct.getParaValues();
		List<String> typeNames = transStruct.getParaTypes();
		for (Method m : service.getClass().getMethods()) {
			// When several overloads pass these checks, the one met first in getMethods() order is
			// invoked, and Java does not fix that order.
			if (!m.getName().equals(transStruct.getMethodName()) || m.getParameterTypes().length != values.size()
					|| !sameTypes(m.getParameterTypes(), typeNames)) {
				continue;
			}
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String v = values.get(i);
				// A null value stays null for any parameter type. For example, a String parameter
				// gets "abc" unchanged, while a bean parameter gets JsonUtil.toBean of the text.
				args[i] = v == null || types[i] == String.class ? v : JsonUtil.toBean(v, types[i]);
			}
			return m.invoke(service, args);
		}
		throw new YssRuntimeException("服务" + interfaceName + "没有方法" + transStruct.getMethodName());
	}

	private boolean sameTypes(Class<?>[] types, List<String> typeNames) {
		// Missing type names, or a list whose length differs from the parameter count, accept the
		// method. Name and argument count are then the only checks. A name matches by full or
		// simple class name, such as java.lang.String or String.
		if (typeNames == null || typeNames.size() != types.length) {
			return true;
		}
		for (int i = 0; i < types.length; i++) {
			String n = typeNames.get(i);
			if (!types[i].getName().equals(n) && !types[i].getSimpleName().equals(n)) {
				return false;
			}
		}
		return true;
	}
}
