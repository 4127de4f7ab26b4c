/*
 * Service for third-party user relations: the constructor builds a ThirdUserRelaDao from the
 * shared pool and a ThirdUserRelaSqlBuilder, also stores it in the inherited dao field, and
 * getPojoByCode hands lookups to it.
 */
package com.brabelor.uco.transfer.unifypay.para.thirduser.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.thirduser.dao.ThirdUserRelaDao;
import com.brabelor.uco.transfer.unifypay.para.thirduser.dao.ThirdUserRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.ThirdUserRela;
import com.brabelor.uco.transfer.unifypay.support.service.IThirdUserRelaService;

public class ThirdUserRelaService extends ServiceBus<ThirdUserRelaService> implements IThirdUserRelaService {
    private ThirdUserRelaDao serviceDao = null;
    public ThirdUserRelaService(){
        serviceDao = new ThirdUserRelaDao(DbPoolFactory.getInstance().getPool(),new ThirdUserRelaSqlBuilder());
        dao = serviceDao;
    }

    @Override
    public ThirdUserRela getPojoByCode(String userCode) throws Exception {
        // The result is a blank ThirdUserRela, not null, when nothing matches or the query fails.
        return serviceDao.getPojoByCode(userCode);
    }
}
