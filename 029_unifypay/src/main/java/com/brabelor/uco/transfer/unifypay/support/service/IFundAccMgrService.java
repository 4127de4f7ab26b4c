/*
 * Looks up the org code of a fund account from its account number.
 */
package com.brabelor.uco.transfer.unifypay.support.service;

public interface IFundAccMgrService {
	String  getFundAccOrgcodeByAccNo(String accNo);
}
