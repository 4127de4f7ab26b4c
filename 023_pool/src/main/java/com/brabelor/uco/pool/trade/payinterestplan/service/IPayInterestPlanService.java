/*
 * Declares the service for saving, querying and deleting pay-interest plan records, plus a
 * trade-number lookup; overloads tell the deletes apart by argument types, selecting by trade and
 * dates, by security, by deal code, or by trade date.
 */
package com.brabelor.uco.pool.trade.payinterestplan.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.Date;
import java.util.List;

public interface IPayInterestPlanService extends IServiceBus {
	void saveInterestPlans(List<BasePojo> list);//保存付息计划


	List<BasePojo> queryInterestPlans(String portCode, String tdNo, java.util.Date dyTime, java.util.Date cyTime);//查询付息计划

	void deleteInterestPlans(String portCode, String tdNo, String dvtTime, String cyTime);//删除付息计划
	void deleteInterestPlans(String portCode, String secCode, String tdNo);//删除付息计划

     List<String> queryTdNo(String portCode, String secVar, String secCode);//查询交易编号

	

	void deleteInterestPlan(String portCode, String cDcCode, String secVarCode);//删除付息计划

	void deleteInterestPlan(String portId, java.util.Date tradeDate, String secVarCode);//删除付息计划

	
}
