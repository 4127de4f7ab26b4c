package com.brabelor.uco.transfer.unifypay.webservice.huatai.service;

/**
 * Takes a JSON-like payload as text and returns a reply text, with errors reported in the reply.
 */
public interface IHtJDBTDataService {
	
	/**
	 * 京东白条结算数据接收
	 * @param  xmlInfo 报文字符串
	 * @return 处理结果
	 * */
	String getHtDJBTData(String xmlInfo);
	
}
