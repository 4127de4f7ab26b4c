/*
 * Builds a MemoDao over the DbPoolFactory pool with a MemoSqlBuilder and assigns it to the
 * inherited dao field, so inherited ServiceBus operations act on memo data through it.
 */
package com.brabelor.uco.transfer.unifypay.para.memo.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.memo.dao.MemoDao;
import com.brabelor.uco.transfer.unifypay.para.memo.dao.MemoSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.memo.service.IMemoService;

/**
 *
 * @Title: MemoService
 * @Description: 备注接口实现
 */
public class MemoService extends ServiceBus<MemoService> implements IMemoService {
    private MemoDao serviceDao = null;

    public MemoService() throws Exception {
        serviceDao = new MemoDao(DbPoolFactory.getInstance().getPool(), new MemoSqlBuilder());
        this.dao = this.serviceDao;
    }

}
