/*
 * Service contract with one query method that returns a QueryRes and declares no checked
 * exceptions.
 */
package com.brabelor.uco.ta.InfoMaintenance.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

public interface ICityCodeService extends IServiceBus {
	/**
	 * 查询出所有一级地区代码
	 * @return
	 */
	public QueryRes queryFirstClassCity();
}
