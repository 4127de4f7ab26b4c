/*
 * Single write-back operation, reporting its outcome as a status string.
 */
package com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.service;

public interface IWriteBackService {
	public String writeBackOA();
}
