/*
 * Builds the trade fee service around its DAO. The constructor creates a ZcTradeFeeDao from the
 * factory's database pool and a ZcTradeFeeSqlBuilder. It then gives that DAO to the ServiceBus
 * base.
 */
package com.brabelor.uco.pool.trade.zctradeFee.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeDao;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeSqlBuilder;
import com.brabelor.uco.pool.trade.zctradeFee.service.IZcTradeFeeService;

/**
 *  资产_交易_交易费用
 */
public class ZcTradeFeeService extends ServiceBus<ZcTradeFeeService> implements IZcTradeFeeService {
    /**
     * 资产_交易_交易费用dao
     */
    private ZcTradeFeeDao serviceDao = null;

    public ZcTradeFeeService() throws Exception {
        // Any failure in getting the pool or building the DAO is thrown out of the constructor.
        this.serviceDao = new ZcTradeFeeDao(DbPoolFactory.getInstance().getPool(), new ZcTradeFeeSqlBuilder());
        // The inherited dao field gets the same object as the typed serviceDao field.
        super.dao = serviceDao;
    }
}
