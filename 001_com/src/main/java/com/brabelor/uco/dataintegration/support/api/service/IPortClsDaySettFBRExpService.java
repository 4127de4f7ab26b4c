/*
 * Declares four yes-or-no checks, each asked for one business date and one port code, and each
 * allowed to throw Exception.
 */
package com.brabelor.uco.dataintegration.support.api.service;

import java.util.Date;

public interface IPortClsDaySettFBRExpService {

	boolean isFBR(Date dBusinessDate, String sPortCode) throws Exception;

	boolean isKFR(Date dBusinessDate, String sPortCode) throws Exception;

	boolean isFBRjsr(Date dBusinessDate, String sPortCode) throws Exception;
	
	boolean isFBRT1(Date dBusinessDate, String sPortCode) throws Exception;
}
