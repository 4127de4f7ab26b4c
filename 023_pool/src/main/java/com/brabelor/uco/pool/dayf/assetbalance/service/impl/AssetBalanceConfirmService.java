/*
 * Service for the asset-balance confirm mark: it adds no methods of its own and only wires an
 * AssetBalanceConfirmDao, built on the shared database pool, into the ServiceBus base.
 */
package com.brabelor.uco.pool.dayf.assetbalance.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceConfirmDao;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceConfirmSqlBuilder;
import com.brabelor.uco.pool.dayf.assetbalance.service.IAssetBalanceConfirmService;

public class AssetBalanceConfirmService extends ServiceBus<AssetBalanceConfirmService> implements IAssetBalanceConfirmService {
	// Dao层对象
    private AssetBalanceConfirmDao serviceDao = null;




    /**
     * 构造方法，初始化Dao对象
     *
     * @throws Exception 异常信息
     */
    public AssetBalanceConfirmService() throws Exception {
        this.serviceDao = new AssetBalanceConfirmDao(DbPoolFactory.getInstance().getPool(), new AssetBalanceConfirmSqlBuilder());
        // The same Dao is also stored in the inherited dao field, so base-class operations work on
        // this one instance.
        dao = serviceDao;
    }
	

	
}
