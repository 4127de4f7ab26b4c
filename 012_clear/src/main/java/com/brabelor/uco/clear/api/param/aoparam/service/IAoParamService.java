/*
 * Declares lookups of clearing, portfolio and public parameters as of a valuation date, returning
 * single Strings or String-to-String maps.
 */
package com.brabelor.uco.clear.api.param.aoparam.service;

import java.util.Date;
import java.util.HashMap;

public interface IAoParamService {

	String getClrParams(String clrType, String adjParamName, Date valuateDate) throws Exception;

	HashMap<String, String> getPortParams(String portMarketParams, String[] portCodes, Date valuateDate) throws Exception;

	String getPubParams(String pubParamName, Date valuateDate) throws Exception;

	/**
	 * Takes portCodes as one String, unlike the array form above.
	 */
	HashMap<String, String> getPortParamsIn(String portMarketParams, String portCodes, Date valuateDate) throws Exception;

	String getPubParamsEqu(String pubParamName, Date valuateDate) throws Exception;

	public int getNVerify(String funcode);
}
