/*
 * Declares only two run methods, each returning a String, with no setup methods.
 */
package com.brabelor.uco.clear.api.clr.model.service;


/**
 * 清算服务
 */
public interface IClearGgtTradeService {
	public String doClearTradeEn() throws Exception;

	public String doClearTradeSett() throws Exception;
}
