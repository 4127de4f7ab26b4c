/*
 * Supplies the product income analysis service with a ProductIncomeDao opened on the common
 * database pool, with no SQL builder. Assigning it to the inherited dao lets ServiceBus handle all
 * requests with that DAO.
 */
package com.brabelor.uco.pool.report.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.dao.ProductIncomeDao;
import com.brabelor.uco.pool.report.service.IProductIncomeService;

/**
 * <p>Title: ProductIncomeService</p>
 * <p>Description: 产品收益分析表 </p>
 */
public class ProductIncomeService extends ServiceBus<ProductIncomeService> implements IProductIncomeService {
    private ProductIncomeDao productIncomeDao = null;
    public ProductIncomeService() {
        productIncomeDao = new ProductIncomeDao(DbPoolFactory.getInstance().getPool(), null);
        this.dao = productIncomeDao;
    }
}
