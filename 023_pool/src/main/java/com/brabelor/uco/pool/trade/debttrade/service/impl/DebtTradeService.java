/*
 * Implements the debt trade service by delegating to one DebtTradeDao built in the constructor
 * over the shared database pool. Two methods pass their argument straight to the DAO;
 * queryDataConditionById also wraps the DAO rows in a QueryRes tagged with the "debttrade" menu id
 * and that menu's column headers.
 */
package com.brabelor.uco.pool.trade.debttrade.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.trade.debttrade.dao.DebtTradeDao;
import com.brabelor.uco.pool.trade.debttrade.dao.DebtTradeSqlBuilder;
import com.brabelor.uco.pool.trade.debttrade.service.IDebtTradeService;

import java.util.List;

public class DebtTradeService extends ServiceBus<DebtTradeService> implements IDebtTradeService {
   private DebtTradeDao serviceDao = null;

   public DebtTradeService() throws Exception {
      super();
      // 统一的数据库连接池获取
      serviceDao = new DebtTradeDao(DbPoolFactory.getInstance().getPool(), new DebtTradeSqlBuilder());
      // Handing the same DAO to the inherited dao field means inherited code that reads dao shares
      // this instance.
      dao = serviceDao;
   }

	@Override
	public String queryTdNo(String tdNo) {
		return serviceDao.queryTdNo(tdNo);
			
		
	}

	@Override
	public QueryRes queryDataConditionById(String taskNo, String type) {
		 QueryRes queryRes = new QueryRes();
	      Context context = null;
	      context = YssContextFactory.getInstance().getAppContext(PoolActivator.class);
	      // Column headers come from the pool application context's list head map under the same
	      // "debttrade" key later set as the menu id.
	      List<HeadKey> headKeyList = context.getListHeadMap("debttrade").getHeadKeyList();
	      List<BasePojo> dataList = serviceDao.queryDataConditionById(taskNo, type);
	      queryRes.setMenuId("debttrade");
	      queryRes.setHeadKeyList(headKeyList);
	      queryRes.setDataList(dataList);
		return queryRes;
	}

	@Override
	public String querySGMoney(String c_sec_code) {
		
		return serviceDao.querySGMoney(c_sec_code);
	}


}
