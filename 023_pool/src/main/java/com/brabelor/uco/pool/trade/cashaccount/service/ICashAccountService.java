/*
 * Declares the cash account service: query rows by id and type for the xjzh_wh menu, delete and
 * reinsert those rows, and look up a cash amount from a parameter map.
 */
package com.brabelor.uco.pool.trade.cashaccount.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

/**
 * 资金账户服务 接口定义
 */
public interface ICashAccountService extends IServiceBus {
	
	
	public QueryRes queryDataConditionById(String id, String type);
	
	public String deleteRealData(String cashId, String type);
	
	public String insertRealData(List<BasePojo> pojoList, String cashId, String type);
	
	public String getCashMoney(HashMap<String, Object> paraMap);
}
