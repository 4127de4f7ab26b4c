/*
 * Contract for a run that fetches deposit records and reports "Success" or "Failed".
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.service;

public interface IQueryDepositsService {
	public String queryDeposits();
}
