package com.brabelor.uco.pool.para.tradefee.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.pool.para.tradefee.pojo.TradeFee;

public interface ITradeFeeService extends IServiceBus
{
	/**
	 * 根据费用代码、参数值和费用类型获取固定费率或固定金额
	 * @param c_fee_code
	 * @param c_para_value
	 * @param c_fee_type
	 * @return 第一条匹配的记录，无匹配时为 null
	 */
	TradeFee queryFixRateOrMoneySql(String c_fee_code, String c_para_value, String c_fee_type);

	/**
	 * Passes the fee code straight to the DAO and returns its result unchanged.
	 */
	public String queryIeCode(String c_strFeeCode);
}
