/*
 * Contract for writing an interface class's details into a table, removing them again, and reading
 * back a map from each interface code to its name.
 */
package com.brabelor.uco.clear.function.icinfo.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;

import java.util.HashMap;

public interface IClearICService extends IServiceBus {
	
	/**
	 * 新增清算接口信息至表
	 * @param ifClass
	 */
	void addClearICInfo(IfClass ifClass);
	
	/**
	 * 移除清算接口信息至表
	 * @param ifClass
	 */
	void removeClearICInfo(IfClass ifClass);
	
	/**
	 * 获取code-defination/name的接口信息
	 * @return
	 */
	public HashMap<String,String> getInterfaceNamesByCode();
}
