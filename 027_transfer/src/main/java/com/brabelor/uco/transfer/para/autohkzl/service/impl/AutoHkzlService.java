/*
 * The constructor builds an AutoHkzlDao over the DbPoolFactory pool with an AutoHkzlSqlBuilder and
 * stores it in the inherited dao field, so the generic ServiceBus operations run through it.
 */
package com.brabelor.uco.transfer.para.autohkzl.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.para.autohkzl.dao.AutoHkzlDao;
import com.brabelor.uco.transfer.para.autohkzl.dao.AutoHkzlSqlBuilder;
import com.brabelor.uco.transfer.para.autohkzl.service.IAutoHkzlService;

public class AutoHkzlService extends ServiceBus<AutoHkzlService> implements IAutoHkzlService {
	
	private AutoHkzlDao serviceDao = null;
	
	public AutoHkzlService() throws Exception {
		super();
		serviceDao = new AutoHkzlDao(DbPoolFactory.getInstance().getPool(),new AutoHkzlSqlBuilder());
		dao = serviceDao;
	}
}
