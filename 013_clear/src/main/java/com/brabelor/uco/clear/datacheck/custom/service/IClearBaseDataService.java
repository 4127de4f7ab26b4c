/*
 * Declares the contract for matching imported trade data against portfolio codes, given a database
 * connection and the interface's configuration.
 */
package com.brabelor.uco.clear.datacheck.custom.service;

import com.brabelor.uco.clear.datacheck.InterfaceInfo;
import com.brabelor.uco.clear.datacheck.pojo.ImpTransInfo;

import java.sql.Connection;

public interface IClearBaseDataService {

	public ImpTransInfo getMatchPortData(Connection con,ImpTransInfo dataMap,InterfaceInfo interfaceInfo,String[] portCodes) throws Exception;
}
