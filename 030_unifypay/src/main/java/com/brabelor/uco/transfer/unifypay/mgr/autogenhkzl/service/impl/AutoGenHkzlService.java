/*
 * Reads transfer-type data through one AutoGenHkzlDao built on the shared connection pool and SQL
 * builder. getHkType returns the HkType list, and queryWzzCount returns the count that the DAO's
 * count query gives for a code.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.service.IAutoGenHkzlUFPService;
import com.brabelor.uco.transfer.unifypay.para.hktype.pojo.HkType;

import java.sql.SQLException;
import java.util.List;

public class AutoGenHkzlService extends ServiceBus<AutoGenHkzlService> implements IAutoGenHkzlUFPService {

	private AutoGenHkzlDao serviceDao = null;

	public AutoGenHkzlService() throws Exception {
		this.serviceDao = new AutoGenHkzlDao(DbPoolFactory.getInstance().getPool(), new AutoGenHkzlSqlBuilder());
		// The same DAO also fills the inherited dao field, so ServiceBus base operations and these
		// methods share one instance.
		this.dao = this.serviceDao;
	}

	@Override
	public List<HkType> getHkType() {
		return serviceDao.getHkType();
	}
	
    public int queryWzzCount(String dtCode) throws SQLException, YssException {
        return serviceDao.queryCountSql(dtCode);
    }
}
