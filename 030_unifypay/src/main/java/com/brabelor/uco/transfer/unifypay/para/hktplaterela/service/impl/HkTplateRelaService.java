/*
 * Answers template relation queries. The constructor binds the UnifyPay activator's bundle context
 * and builds a relation DAO from the shared database pool. It also registers that DAO as the
 * inherited dao. getRelaData reads relation rows through that DAO. getHkTplateData builds a
 * template DAO on demand and returns the templates that match the given parameter map.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplaterela.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.para.hktplate.dao.HkTplateDao;
import com.brabelor.uco.transfer.unifypay.para.hktplate.dao.HkTplateSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao.HkTplateRelaDao;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao.HkTplateRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.pojo.HkTplateRela;
import com.brabelor.uco.transfer.unifypay.para.hktplaterela.service.IHkTplateRelaUnifyPayService;
import com.brabelor.uco.transfer.unifypay.support.pojo.HkTplate;

import java.util.HashMap;
import java.util.List;

public class HkTplateRelaService extends ServiceBus<HkTplateRelaService> implements IHkTplateRelaUnifyPayService {
    /**
     * The relation DAO, built once in the constructor and used by getRelaData.
     */
    private HkTplateRelaDao serviceDao = null;
    private HkTplateDao tplateDao = null;

    public HkTplateRelaService() throws Exception {
        this.bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
        this.serviceDao = new HkTplateRelaDao(DbPoolFactory.getInstance().getPool(), new HkTplateRelaSqlBuilder());
        // The relation DAO is also stored in the inherited dao field, so the base class holds the
        // same instance.
        this.dao = this.serviceDao;
    }

    /**
     * 按条件查询报表数据
     *
     * @param paraMap
     * @return List<HkTplate>
     */
    @Override
    public List<HkTplate> getHkTplateData(HashMap<String, Object> paraMap) {
        // A new template DAO is built on every call and replaces the one held in tplateDao.
        tplateDao = new HkTplateDao(DbPoolFactory.getInstance().getPool(), new HkTplateSqlBuilder());
        List<HkTplate> tplates = tplateDao.getTplateByCondition(paraMap);
        return tplates;
    }

    /**
     * 查询关联表信息
     *
     * @param paraMap
     * @return List<HkTplateRela>
     */
    @Override
    public List<HkTplateRela> getRelaData(HashMap<String, Object> paraMap) {
        List<HkTplateRela> relaData = this.serviceDao.getRelaData(paraMap);
        return relaData;
    }
}
