/*
 * Implements the cash account service on one PaySettTradeDao, which the constructor also hands to
 * the ServiceBus base class, so inherited operations and these methods share a DAO and connection
 * pool. Queries wrap DAO rows with the xjzh_wh column headers. Inserts replace the existing rows
 * for the same id and type. The cash lookup first runs the asset statistics service on the
 * caller's map and then asks the DAO for the amount.
 */
package com.brabelor.uco.pool.trade.cashaccount.service.impl;

import com.brabelor.data.ai.paysetttrade.dao.PaySettTradeDao;
import com.brabelor.data.ai.paysetttrade.dao.PaySettTradeSqlBuilder;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.trade.cashaccount.service.ICashAccountService;

import dayfsupport.service.assetStats.IAssetStatsCtlStatsService;

import java.util.HashMap;
import java.util.List;

/**
 * 资金账户服务 实现
 */
public class CashAccountService extends ServiceBus<CashAccountService> implements ICashAccountService {
	private PaySettTradeDao serviceDao = null;
	public CashAccountService() throws Exception  {
		serviceDao =
			new PaySettTradeDao(DbPoolFactory.getInstance().getPool(),
				new PaySettTradeSqlBuilder());
		// Shares the same DAO with the ServiceBus base class through its dao field.
		super.dao = serviceDao;
	}
	@Override
	public QueryRes queryDataConditionById(String Id, String type) {
		QueryRes queryRes = new QueryRes();
		Context context =  YssContextFactory.getInstance().getAppContext(PoolActivator.class);
		List<HeadKey> headKeyList =
			context.getListHeadMap("xjzh_wh").getHeadKeyList();
		List<BasePojo> dataList = serviceDao.queryDataConditionById(Id,type);
		// The same menu id was used for the header lookup above, so the headers and the menu id in
		// the result always match.
		queryRes.setMenuId("xjzh_wh");
		queryRes.setHeadKeyList(headKeyList);
		queryRes.setDataList(dataList);
		return queryRes;
	}
	@Override
	public String deleteRealData(String cashId,String type) {
		serviceDao.deleteRealData(cashId,type);
		return null;
	}
	@Override
	public String insertRealData(List<BasePojo> pojoList, String cashId,String type) {
		// Deleting first gives replace semantics: rows for this cashId and type are removed before
		// pojoList is inserted, so repeated calls do not duplicate them.
		deleteRealData(cashId,type);
		serviceDao.insertRealData(pojoList, cashId,type);
		return null;
	}
	
	
	public String getCashMoney(HashMap<String, Object> paraMap) {
		
		String money = "";
		String portCode = "";
		String cashAccount = "";
		String dptDate = "";
		
		IAssetStatsCtlStatsService ss = (IAssetStatsCtlStatsService) YssServiceFactory.getInstance()
				.createService(IAssetStatsCtlStatsService.class);
	
		// Runs before the keys are read, so the port, account and start date taken below are
		// whatever paraMap holds after doBusOper returns; each must be a String or the casts throw
		// ClassCastException.
		ss.doBusOper(paraMap);
		
		
		portCode = (String) paraMap.get("C_PORT_CODE");
		cashAccount = (String) paraMap.get("C_ACCOUNT");
		dptDate = (String) paraMap.get("D_START");
		

		money = serviceDao.getCashMoney(portCode,cashAccount,dptDate);
		
		
		return money;
	}

	

}
