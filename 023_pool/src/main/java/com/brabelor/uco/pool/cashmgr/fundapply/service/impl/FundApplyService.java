/*
 * Serves fund application requests by passing each call to a single FundApplyDao, which the
 * constructor builds over the shared database pool and a FundApplySqlBuilder. The same DAO is also
 * assigned to the parent's dao, so inherited operations and the methods here work through one
 * object. The batch insert override adds a linking step after the parent's insert finishes.
 */
package com.brabelor.uco.pool.cashmgr.fundapply.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplyDao;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplySqlBuilder;
import com.brabelor.uco.pool.cashmgr.fundapply.service.IFundApplyService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class FundApplyService extends ServiceBus<FundApplyService> implements IFundApplyService {
	
	private FundApplyDao serviceDao = null;

	public FundApplyService() throws Exception {
		
		serviceDao = new FundApplyDao(DbPoolFactory.getInstance().getPool(), new FundApplySqlBuilder());
		// This makes the parent's inherited operations, including the super.insert call below, use
		// this same DAO.
		super.dao = serviceDao;
	}
	
	@Override
	public String stopApply(List<String> ids){
		return serviceDao.stopApply(ids);
	}
	
	@Override
	public String cancleApply(List<String> ids){
		return serviceDao.cancleApply(ids);
	}
	@Override
	public String updateMoneyFace(List<BasePojo> pojoList){
		return serviceDao.updateMoneyFace(pojoList);
	}
	@Override
	public String deleteFundApply(String c_dv_trade, String dtCode, Date begin, Date end, String portCode, String orgCode, BigDecimal n_Money){
		return serviceDao.deleteFundApply(c_dv_trade, dtCode, begin, end, portCode, orgCode, n_Money);
	}
	 @Override
	 public <T extends BasePojo> String insert(Connection conn, T t) {

		 // The DAO takes the pojo first and the connection second, which is the reverse of this
		 // method's parameter order.
		 return serviceDao.insert(t, conn);
	 }
	 
	 @Override
	    public String insert(List<BasePojo> pojoList)  {
		    // The batch insert must finish before saveRela runs, which links the id the insert gave
		    // the last application. The message returned is the one from the insert, not from saveRela.
		    String retINfo = super.insert(pojoList);
			// Skips linking for an empty list, where get(size - 1) would become get(-1) and throw.
			if (!pojoList.isEmpty()) {
				serviceDao.saveRela(pojoList.get(pojoList.size() - 1).getId());
			}
	        return retINfo;
	    }
}
