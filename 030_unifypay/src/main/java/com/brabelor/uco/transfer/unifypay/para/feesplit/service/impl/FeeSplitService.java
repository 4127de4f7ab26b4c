/*
 * Saves a list of pojos one at a time through FeeSplitDao and collects each returned identifier in
 * list order. It then builds the result text with ReturnInfoGenerator from menuId and those
 * identifiers.
 */
package com.brabelor.uco.transfer.unifypay.para.feesplit.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.uco.transfer.unifypay.para.feesplit.dao.FeeSplitDao;
import com.brabelor.uco.transfer.unifypay.para.feesplit.dao.FeeSplitSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.service.IFeeSplitService;

import java.util.ArrayList;
import java.util.List;

public class FeeSplitService extends ServiceBus<FeeSplitService> implements IFeeSplitService {

    /**
     * The field initializer runs before the constructor body, so the DAO already exists when it is
     * assigned to super.dao.
     */
    private FeeSplitDao serviceDao = new FeeSplitDao(DbPoolFactory.getInstance().getPool(), new FeeSplitSqlBuilder());

    public FeeSplitService() {
        super.dao = serviceDao;
    }

    @Override
    public String saveFeeSplit(List<BasePojo> para) {
        String retInfo = "";
        List<String> cidens = new ArrayList<String>();
        for (BasePojo pojo : para) {
            // A DataAccessException from any item ends the loop, so no result string is built. A
            // null list throws NullPointerException at the loop.
            String ciden = serviceDao.saveFeeSplit(pojo);
            cidens.add(ciden);
        }
        // An empty para list still reaches this call, with an empty identifier list.
        retInfo = ReturnInfoGenerator.getSaveOKStr(menuId,cidens);

        return retInfo;
    }

}
