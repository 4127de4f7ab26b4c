package com.brabelor.uco.pool.report.stockquery.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * Service contract for the stock check report; each method reads its options from one parameter
 * map.
 */
public interface IStockQueryService extends IServiceBus{
     
    /** 再计算统计
	 * @param paraDict
	 * @return
	 */
	public String stockStatis(HashMap<String,Object> paraDict);
	
	/** 查询库存校对数据
	 * @param paraDict
	 * @return
	 */
	public List<BasePojo> queryStock(HashMap<String,Object> paraDict);
	
	/** 查询行情最新日期
	 * @param paraDict
	 * @return
	 */
	public String queryDate(HashMap<String,Object> paraDict);
	
}
