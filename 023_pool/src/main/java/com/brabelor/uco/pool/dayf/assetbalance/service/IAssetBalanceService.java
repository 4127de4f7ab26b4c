package com.brabelor.uco.pool.dayf.assetbalance.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Service contract for asset balance lookups; every method takes a code and a date string and
 * delegates the query to the data layer.
 */
public interface IAssetBalanceService extends IServiceBus {
	
	
	/**
	 * FUNCTION:查询证券金额
	 * 
	 * @param sec
	 * @param dateStr
	 * @return 证券金额
	 */
	BigDecimal getMoneyBySec(String sec, String dateStr);
	
	/**
	 * FUNCTION:查询现金金额
	 * 
	 * @param cash
	 * @param dateStr
	 * @return 现金金额
	 */
	BigDecimal getMoneyByCash(String cash, String dateStr);
	
	
	/**
	 * Returns the stock rows for the given code and date as generic pojos.
	 */
	List<BasePojo> queryStock(String code, String dateStr);
	
	List<BasePojo> queryAttributeMoney(String code, String dateStr);

}
