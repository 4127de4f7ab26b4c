/*
 * Declares one string receiver whose implementation may throw any exception.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service;

public interface IT0TradeDataService {
	String receivePushData(String xmlInfo) throws Exception;
}
