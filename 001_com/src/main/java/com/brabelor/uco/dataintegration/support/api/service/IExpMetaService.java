/*
 * Declares the same insert, update and delete-by-table-code trio as IDataMetaService, with insert
 * and update throwing YssException and delete throwing any Exception.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

public interface IExpMetaService extends IServiceBus {
	public String insert(HashMap<String, String> params) throws YssException;

	public String update(HashMap<String, String> params) throws YssException;

	public String deleteByCode(String tableCode) throws Exception;
}
