/*
 * Service for the unify-pay parameter settings: the constructor builds a UnifyPayParamsDao on the
 * pool from DbPoolFactory with a UnifyPayParamsSqlBuilder, and the class declares no operations
 * beyond those of ServiceBus.
 */
package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.seal.service.ISealService;
import com.brabelor.uco.transfer.unifypay.para.unifyPayParams.dao.UnifyPayParamsDao;
import com.brabelor.uco.transfer.unifypay.para.unifyPayParams.dao.UnifyPayParamsSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.unifyPayParams.service.IUnifyPayParamsService;

/**
 * @description 统一支付参数设置
 */
public class UnifyPayParamsService extends ServiceBus<ISealService> implements IUnifyPayParamsService {

    private UnifyPayParamsDao serviceDao = null;

    public UnifyPayParamsService() {
        serviceDao = new UnifyPayParamsDao(DbPoolFactory.getInstance().getPool(), new UnifyPayParamsSqlBuilder());
        // Same instance as serviceDao, placed in the inherited dao field.
        dao = serviceDao;
    }

}
