/*
 * Contract for one argument-free call that fetches pushed trade data and reports a status string.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.service;

public interface IZqjyWebService {
	/**
	 * 接收推送数据交易指令(json格式)
	 */
	public String receivePushData();
}
