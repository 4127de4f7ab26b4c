/*
 * Holds a cell DAO built from the shared database pool; it has no methods of its own beyond the
 * constructor.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao.HkTplTbCellDao;
import com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao.HkTplTbCellSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.hktpltbcell.service.IHkTplTbCellService;

@Deprecated
public class HkTplTbCellService extends ServiceBus<HkTplTbCellService> implements IHkTplTbCellService {
    private HkTplTbCellDao serviceDao = null;

    public HkTplTbCellService() throws Exception {
        // The builder must be an HkTplTbCellSqlBuilder because the DAO constructor casts to it.
        this.serviceDao = new HkTplTbCellDao(DbPoolFactory.getInstance().getPool(), new HkTplTbCellSqlBuilder());
        // The same DAO is also stored in the inherited dao field.
        this.dao = this.serviceDao;
    }
}
