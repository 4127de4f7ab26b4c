/*
 * Loads the named class through this class's loader and creates it with its no-argument
 * constructor; returns it only if it is a BaseClearDataCheck, otherwise null.
 */
package com.brabelor.uco.clear.datacheck.custom.service;

import com.brabelor.uco.clear.datacheck.custom.process.BaseClearDataCheck;

public class ClearDataCheckFactory {

	public BaseClearDataCheck createDataCheckProcess(String clazz) throws Exception{
		if (clazz!=null&&clazz.trim().length()>0) {
			Object obj = this.getClass().getClassLoader().loadClass(clazz).newInstance();
			if (obj instanceof BaseClearDataCheck) {
				return (BaseClearDataCheck)obj;
			}
		}
		return null;
	}
}
