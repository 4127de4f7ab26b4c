/*
 * Declares the fund-trade report service: deleting data by parameters, building a per-fund,
 * per-day dividend marker table over a date range, and reading remark details.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

public interface IFundTradeService extends IServiceBus {
	
	public String deleteData(HashMap<String, Object> paraMap);
	public HashMap<String, List<String>> getFhInfo(HashMap<String, String> paraMap) throws Exception;
	public HashMap<String, String> getRemarksInfo(HashMap<String, String> hm);
}
