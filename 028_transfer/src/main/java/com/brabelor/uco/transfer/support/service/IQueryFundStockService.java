package com.brabelor.uco.transfer.support.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;

/*
 * 持仓管理的相关接口，与实体类绑定，实现增删改查，与前台UI对应
 */
public interface IQueryFundStockService extends IServiceBus {

	/**
	 * 查询持仓
	 * @param paramMap
	 */
	public String queryFundStock(HashMap<String, Object> paramMap);
	
}
