/*
 * Declares string-in, string-out entry points for pushed data and queries; each takes one message
 * string.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service;

public interface IHtPushDataHandler {
	
	String receivePushData(String xmlInfo);
	
	String queryUnstandardTradeStatus(String data);
	
	String receiveBalanceOfPaymentsData(String data);
	
	String receiveDQCKData(String data);
	
	String receiveInvalidFBZL(String data);
}
