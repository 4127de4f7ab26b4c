/*
 * Single entry point that accepts one raw message string.
 */
package com.brabelor.uco.reconciliation.er.service;

public interface IErService {

	public void insert(String data) throws Exception ;
	
}
