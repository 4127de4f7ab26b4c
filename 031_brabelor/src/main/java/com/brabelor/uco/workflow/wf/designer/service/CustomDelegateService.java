/*
 * Returns the registered custom delegates through ICustomDelegateService. The constructor builds a
 * CustomDelegateDao on the shared pool and also assigns it to the inherited dao field. Inherited
 * ServiceBus operations and queryCustomDelegate therefore use the same dao, and
 * queryCustomDelegate returns that dao's full list.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.workflow.register.CustomDelegateModel;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomDelegateService;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomDelegateSqlBuilder;

import java.util.List;

public class CustomDelegateService extends ServiceBus<CustomDelegateService> implements ICustomDelegateService {

	private CustomDelegateDao customDelegateDao = null;

	public CustomDelegateService() {
		this.customDelegateDao = new CustomDelegateDao(DbPoolFactory.getInstance().getPool(),
				new CustomDelegateSqlBuilder());
		this.dao = this.customDelegateDao;
	}

	@Override
	public List<CustomDelegateModel> queryCustomDelegate() {
		return customDelegateDao.queryAllCustomDelegates();
	}

}
