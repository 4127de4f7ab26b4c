package com.brabelor.uco.transfer.unifypay.para.fundacc.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.transfer.unifypay.para.fundacc.pojo.FundAcc;

import java.util.List;

/**
 * The fund accounts of the portfolios.
 */
public interface IFundAccUnifyPayService extends IServiceBus {

	/**
	 * Every fund account of one portfolio, checked or not (callers look at the audit state).
	 */
	List<FundAcc> getDataListByPort(String portCode);
}
