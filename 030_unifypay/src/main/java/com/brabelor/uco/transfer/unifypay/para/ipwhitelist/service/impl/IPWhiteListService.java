/*
 * Wires the white-list service to an IPWhiteListDao over the DbPoolFactory pool; no methods are
 * declared here, so every operation comes from ServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.para.ipwhitelist.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao.IPWhiteListDao;
import com.brabelor.uco.transfer.unifypay.para.ipwhitelist.dao.IPWhiteListSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.ipwhitelist.service.IIPWhiteListService;

/**
 *
 * @Description: 接口方法实现
 */
public class IPWhiteListService extends ServiceBus<IPWhiteListService> implements
        IIPWhiteListService {
    private IPWhiteListDao serviceDao = null;

    public IPWhiteListService() {
        serviceDao = new IPWhiteListDao(DbPoolFactory.getInstance().getPool(), new IPWhiteListSqlBuilder());
        // Points the inherited dao field at the same instance, so ServiceBus calls use this DAO.
        this.dao = this.serviceDao;
    }

}
