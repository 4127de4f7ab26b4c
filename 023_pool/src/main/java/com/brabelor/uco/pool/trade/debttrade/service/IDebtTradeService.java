/*
 * Declares the debt trade service contract on IServiceBus: a trade number lookup, a row query by
 * task and type, and an amount lookup by security code.
 */
package com.brabelor.uco.pool.trade.debttrade.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

public interface IDebtTradeService extends  IServiceBus {
   public String queryTdNo(String ordNum);

   public QueryRes queryDataConditionById(String taskNo, String type);
   
   public String querySGMoney(String  secCode);
}
