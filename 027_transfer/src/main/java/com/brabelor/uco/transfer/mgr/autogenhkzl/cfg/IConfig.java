/*
 * Contract shared by the SQL builders: build renders a config bean, while setObje and setUserCode
 * supply shared state beforehand.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg;

import com.brabelor.framework.api.exception.YssException;

import java.util.HashMap;

interface IConfig {
	public String build(Object obj) throws YssException;
	public void setObje(HashMap<String, HashMap<String, Object>> obje);
	public void setUserCode(String userCode);
}
