/*
 * Declares two account queries, each taking and returning a string.
 */
package com.brabelor.uco.transfer.unifypay.webservice.huatai.service;

public interface IHtQueryAccountService {
	
	String queryAccountBalance(String queryData);
	
	String queryAccountDetail(String data);
	
}
