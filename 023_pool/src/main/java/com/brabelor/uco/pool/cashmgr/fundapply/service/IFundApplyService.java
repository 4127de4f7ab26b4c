/*
 * Declares the fund application operations added on top of IServiceBus: stopping, cancelling,
 * updating available share, deleting by a set of criteria, and inserting on a caller's connection.
 * Each operation returns a String.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IFundApplyService extends IServiceBus{
	
	public String stopApply(List<String> ids);
	
	public String cancleApply(List<String> ids);
	
	public String updateMoneyFace(List<BasePojo> pojoList);
	
	public String deleteFundApply(String c_dv_trade, String dtCode, Date begin, Date end, String portCode, String orgCode, BigDecimal n_Money);
	
	/**
	 * Inserts on a Connection supplied by the caller instead of one the service obtains for
	 * itself.
	 */
	public <T extends BasePojo> String insert(Connection conn, T t);
		
}
