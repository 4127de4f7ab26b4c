/*
 * Sets up the trade-mode business service so that its inherited ServiceBus logic runs against a
 * TradeModeDao. That DAO is built from the factory's shared database pool and a
 * TradeModeSqlBuilder.
 */
package com.brabelor.uco.pool.para.trademode.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.trademode.dao.TradeModeDao;
import com.brabelor.uco.pool.para.trademode.dao.TradeModeSqlBuilder;
import com.brabelor.uco.pool.para.trademode.service.ITradeModeService;

/**
 * @Title: TradeModeService 
 * @Package: com.brabelor.uco.pool.para.trademode.service.impl
 * @Description: 交易方式业务层实现层
 */
public class TradeModeService extends ServiceBus<TradeModeService> implements ITradeModeService {

    private TradeModeDao serviceDao = null;

    public TradeModeService() throws Exception {
        // Any exception raised while getting the pool leaves the constructor, and then no service
        // instance is created.
        serviceDao = new TradeModeDao(DbPoolFactory.getInstance().getPool(),new TradeModeSqlBuilder());
        // Gives the inherited dao field the same object, so ServiceBus methods use this DAO.
        // serviceDao keeps the typed reference.
        this.dao = serviceDao;
    }
}
