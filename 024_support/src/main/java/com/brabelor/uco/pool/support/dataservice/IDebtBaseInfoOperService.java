/*
 * Contract that produces a string result from a security code and a settlement date.
 */
package com.brabelor.uco.pool.support.dataservice;

import java.util.Date;

public interface IDebtBaseInfoOperService {
	public String generateInterestPlan(String secCode, Date settleDate);
}
