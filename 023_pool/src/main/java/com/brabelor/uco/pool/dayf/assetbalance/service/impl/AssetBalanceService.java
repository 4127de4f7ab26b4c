/*
 * Service for security, cash, stock and attribute money lookups. Each of its four query methods
 * passes its code and date string unchanged to the same-named AssetBalanceDao method and returns
 * that result as is, so nulls, empty lists and errors come straight from the Dao.
 */
package com.brabelor.uco.pool.dayf.assetbalance.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceDao;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceSqlBuilder;
import com.brabelor.uco.pool.dayf.assetbalance.service.IAssetBalanceService;

import java.math.BigDecimal;
import java.util.List;

public class AssetBalanceService extends ServiceBus<AssetBalanceService> implements IAssetBalanceService {
	// Dao层对象
    private AssetBalanceDao serviceDao = null;

    /**
     * 构造方法，初始化Dao对象
     *
     * @throws Exception 异常信息
     */
    public AssetBalanceService() throws Exception {
        this.serviceDao = new AssetBalanceDao(DbPoolFactory.getInstance().getPool(), new AssetBalanceSqlBuilder());
        // Handing the Dao to the inherited dao field lets base-class calls and these delegates
        // share one Dao.
        dao = serviceDao;
    }
	@Override
	public BigDecimal getMoneyBySec(String sec, String dateStr) {
		
		return serviceDao.getMoneyBySec(sec, dateStr);
	}
	@Override
	public BigDecimal getMoneyByCash(String cash, String dateStr) {
		
		return serviceDao.getMoneyByCash(cash, dateStr);
	}
	@Override
	public List<BasePojo> queryStock(String code, String dateStr) {
		
		// The date string is passed through unparsed, so its format is whatever the Dao expects.
		return serviceDao.queryStock(code, dateStr);
	}
	@Override
	public List<BasePojo> queryAttributeMoney(String code, String dateStr) {
		return serviceDao.queryAttributeMoney(code, dateStr);
	}

	
}
