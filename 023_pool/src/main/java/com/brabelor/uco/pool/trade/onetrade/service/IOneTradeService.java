package com.brabelor.uco.pool.trade.onetrade.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;

import java.util.List;

/**
 * Service for debt clearing trades, adding number generation and interest plan building to the
 * common service bus.
 */
public interface IOneTradeService extends IServiceBus {

	public String queryTdNo(String TdNo);// 获取最大编号

	/**
	 * Returns a contract number of the form "HT" + yyyyMMdd + a four-digit sequence.
	 */
	public String executeTdNo();// 获取最大合同编号

	/**
	 * Returns a code of the form "DYFZ" + yyyyMMdd + a four-digit sequence + " COTC".
	 */
	public String querySecCode();// 获取最大代码

	public List<BasePojo> getsec_code(String sec_code);// 获取SecCode信息

	/**
	 * 查询数据
	 * 
	 * @param taskNo
	 *            任务编号
	 * @param type
	 *            任务类型
	 * @return QueryRes
	 */
	public QueryRes queryDataConditionById(String taskNo, String type);
	
	/**
	 * 生成付息计划
	 * 
	 * @param voucherList 表格传入数据
	 * @return QueryRes
	 */
	public QueryRes generateInterestPlan(List<OneTrade> voucherList);

}
