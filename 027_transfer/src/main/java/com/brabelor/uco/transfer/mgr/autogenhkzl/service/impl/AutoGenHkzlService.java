/*
 * Reads the transfer types through AutoGenHkzlDao. The constructor builds the DAO over the pool
 * from DbPoolFactory and also stores it in the inherited dao field, so the base class and
 * getHkType work through the same object; getHkType only delegates to it.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlDao;
import com.brabelor.uco.transfer.mgr.autogenhkzl.dao.AutoGenHkzlSqlBuilder;
import com.brabelor.uco.transfer.mgr.autogenhkzl.service.IAutoGenHkzlService;
import com.brabelor.uco.transfer.support.pojo.HkType;

import java.util.List;

/**
 * <p>Title: 根据模板自动生成收付款指令</p>
 * <p>Desricption: 根据模板自动生成收付款指令接口</p>
 */
public class AutoGenHkzlService extends ServiceBus<AutoGenHkzlService> implements
		IAutoGenHkzlService {
	private AutoGenHkzlDao serviceDao = null;

	public AutoGenHkzlService() throws Exception {
		super();
		this.serviceDao = new AutoGenHkzlDao(DbPoolFactory.getInstance()
				.getPool(), new AutoGenHkzlSqlBuilder());
		this.dao = this.serviceDao;
	}

	public List<HkType> getHkType() {
		return this.serviceDao.getHkType();
	}

}
