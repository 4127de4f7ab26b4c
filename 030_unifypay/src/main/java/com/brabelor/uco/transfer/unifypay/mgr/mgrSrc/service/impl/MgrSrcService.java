/*
 * Builds a MgrSrcDao over the pool from DbPoolFactory and forwards delete requests to it
 * unchanged.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao.MgrSrcDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrSrc.dao.MgrSrcSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.service.IMgrSrcService;

public class MgrSrcService extends ServiceBus<MgrSrcService> implements IMgrSrcService{
	private MgrSrcDao serviceDao = null;

	/**
	 * The DAO is kept in a typed field so its own methods can be called, and it is also assigned
	 * to the inherited dao field. Any exception from getting the pool ends construction.
	 */
	public MgrSrcService() throws Exception {
		serviceDao = new MgrSrcDao(DbPoolFactory.getInstance().getPool(), new MgrSrcSqlBuilder());
		this.dao = serviceDao;
	}
	
	/**
	 * 根据合规指令id删除自动化与合规指令的关联关系
	 * @param hkzlId
	 * @param menuId
	 * @return
	 */
	@Override
	public String deleteByHkzlId(String hkzlId, String menuId){
		// Returns Success, or lets DataAccessException pass through.
		return serviceDao.deleteByHkzlId(hkzlId, menuId);
	}

}
