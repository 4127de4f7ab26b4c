/*
 * Builds the table-cell service around a cell DAO on the shared database pool. The DAO is also
 * stored in the inherited dao field, so generic ServiceBus operations act on the cell tables.
 */
package com.brabelor.uco.transfer.para.hktpltbcell.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.para.hktpltbcell.dao.HkTplTbCellDao;
import com.brabelor.uco.transfer.para.hktpltbcell.dao.HkTplTbCellSqlBuilder;
import com.brabelor.uco.transfer.para.hktpltbcell.service.IHkTplTbCellService;

public class HkTplTbCellService extends ServiceBus<HkTplTbCellService> implements IHkTplTbCellService {
	private HkTplTbCellDao serviceDao = null;

	public HkTplTbCellService() throws Exception {
		super();
		// The builder must be an HkTplTbCellSqlBuilder, because the DAO constructor casts it to
		// that type.
		this.serviceDao = new HkTplTbCellDao(DbPoolFactory.getInstance().getPool(), new HkTplTbCellSqlBuilder());
		this.dao = this.serviceDao;
	}

}
