/*
 * Declares insert and update operations that take string parameter maps and return a string, plus
 * a delete keyed by table code that may throw any Exception.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

public interface IDataMetaService extends IServiceBus {

	public String insert(HashMap<String, String> params) throws YssException;

	public String update(HashMap<String, String> params) throws YssException;

	public String deleteByCode(String tableCode) throws Exception;

}
