/*
 * Creates processing objects at run time from class names. createExecuteProcess asks the
 * RegistryLoader singleton for the class name registered under an id and builds it with
 * ClassServiceHandler. createClearTrade loads the class named by a BusinessClass through this
 * factory's own class loader. Both return null when the name is null or blank, or when the object
 * is not of the expected type, and they pass loading and construction errors up.
 */
package com.brabelor.uco.clear.framework.control.control.service;

import com.brabelor.framework.api.bundle.ClassServiceHandler;
import com.brabelor.uco.clear.api.control.control.IClearFactory;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.InfaceExecute;
import com.brabelor.uco.clear.api.control.pojo.clearmap.BusinessClass;

public class ClearFactory implements IClearFactory {

	public ClearFactory() {
		super();
	}

	@Override
	public InfaceExecute createExecuteProcess(String id) throws Exception {
		InfaceExecute exe = null;
		RegistryLoader loader = RegistryLoader.newInstance();
		String clazz = loader.getExecuteClass(id);
		// A null or whitespace-only name skips creation, so the method returns null.
		if (clazz != null && clazz.trim().length() > 0) {
			Object obj = ClassServiceHandler.getNewInstance(clazz);
			if (obj instanceof InfaceExecute) {
				exe = (InfaceExecute) obj;
				return exe;
			} else {
				exe = null;
			}
		}
		return exe;
	}

	@SuppressWarnings("unchecked")
	public BaseClrProcess createClearTrade(BusinessClass business) throws Exception {

		BaseClrProcess process = null;
		if (business != null && business.getClazz() != null && business.getClazz().trim().length() > 0) {

			ClassLoader loader = this.getClass().getClassLoader();
			Class<BaseClrProcess> clrInterface = (Class<BaseClrProcess>) loader.loadClass(business.getClazz());

			// Class.newInstance needs an accessible no-argument constructor and passes up any
			// exception that constructor throws.
			Object obj = clrInterface.newInstance();

			if (obj instanceof BaseClrProcess) {
				process = (BaseClrProcess) obj;
				return process;
			} else {
				process = null;
			}

		}
		return process;
	}
}
