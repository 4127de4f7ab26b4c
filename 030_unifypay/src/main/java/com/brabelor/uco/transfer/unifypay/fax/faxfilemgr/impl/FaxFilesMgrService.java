/*
 * Serves fax file records (DataEnclosure rows). Seal image, trade identifier, fax number, PDF seal
 * and send-state calls are passed straight to FaxFilesMgrDao. The constructor builds three DAOs
 * from the shared pool, and the enclosure DAO also becomes the inherited dao. queryByCondition
 * runs the inherited paged query, then checks each record still marked SENDING against MgrRelaDao
 * under "FAX_STAT_FILE". When that check returns 1, the record becomes "ZL_YCZ" and is saved
 * before the page is returned.
 */
package com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.platform.support.enclosure.dao.DataEnclosureDao;
import com.brabelor.platform.support.enclosure.dao.DataEnclosureSqlBuilder;
import com.brabelor.platform.support.enclosure.pojo.DataEnclosure;
import com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.IFaxFilesMgrService;
import com.brabelor.uco.transfer.unifypay.fax.faxfilemgr.dao.FaxFilesMgrDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaDao;
import com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao.MgrRelaSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxFilesMgrService extends ServiceBus<FaxFilesMgrService> implements IFaxFilesMgrService {
    private DataEnclosureDao dataEnclosureDao = null;
    private FaxFilesMgrDao faxFilesMgrDao = null;

    private MgrRelaDao relaDao = null;


    public FaxFilesMgrService() throws Exception {
        this.dataEnclosureDao = new DataEnclosureDao(
                DbPoolFactory.getInstance().getPool(),
                new DataEnclosureSqlBuilder());
        // Points the inherited dao field at the enclosure DAO, because queryByCondition casts
        // every row of the generic query to DataEnclosure and saves it through this.update.
        this.dao = this.dataEnclosureDao;
        // Built with a null SQL builder; this class only calls its named methods, never generic
        // builder-driven SQL.
        this.faxFilesMgrDao = new FaxFilesMgrDao(
                DbPoolFactory.getInstance().getPool(),
                null);

        this.relaDao = new MgrRelaDao(
                DbPoolFactory.getInstance().getPool(),
                new MgrRelaSqlBuilder());
    }


    @Override
    public String getSealImageString(String portCode) {
        return faxFilesMgrDao.getSealImageString(portCode);
    }


    @Override
    public String getTradeDataIden(HashMap<String, Object> paraDict) {
        return faxFilesMgrDao.getTradeDataIden(paraDict);
    }


    @Override
    public String getFaxNumByPortCode(String portCode) {
        return faxFilesMgrDao.getFaxNumByPortCode(portCode);
    }


    @Override
    public String addFileSealOfPDF(String portCode, String fileName) {
        return faxFilesMgrDao.addFileSealOfPDF(portCode, fileName);
    }

    @Override
    public QueryRes queryByCondition(HashMap<String, Object> paraMap,
                                     PageInation page) {
        QueryRes res = super.queryByCondition(paraMap, page);
        List<BasePojo> dataList = res.getDataList();
        List<BasePojo> newDataList = new ArrayList<BasePojo>();
        // A null or empty page skips the loop, so the result carries an empty list rather than
        // null.
        if (dataList != null && dataList.size() != 0) {
            DataEnclosure enclosure = null;
            for (BasePojo pojo : dataList) {
                enclosure = (DataEnclosure) pojo;

                // Only SENDING records cost an extra lookup. A page with N such records makes N
                // status queries, plus one update for each that returns 1.
                if ("SENDING".equals(enclosure.getC_Fax_Status())) {
                    int status = this.relaDao.getFaxStatusByHkzlId(enclosure.getId(), "FAX_STAT_FILE");
                    // For example, a SENDING record whose lookup returns 1 is switched to "ZL_YCZ"
                    // and persisted at once. Any other value leaves it SENDING and unsaved.
                    if (status == 1) {
                        enclosure.setC_Fax_Status("ZL_YCZ");
                        this.update(enclosure);
                    }
                }
                // Every record, changed or not, is kept in its original order.
                newDataList.add(enclosure);
            }
        }
        res.setDataList(newDataList);
        return res;
    }


    @Override
    public String updateSendState(String id, String status) {
        return this.faxFilesMgrDao.updateSendState(id, status);
    }

}
