/*
 * Returns the registered custom listeners through ICustomListenerService. The constructor builds a
 * CustomListenerDao on the shared pool and also assigns it to the inherited dao field. Inherited
 * ServiceBus operations and queryCustomListener therefore use the same dao, and
 * queryCustomListener returns that dao's full list.
 */
package com.brabelor.uco.workflow.wf.designer.service;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.workflow.register.CustomListenerModel;
import com.brabelor.uco.workflow.support.wf.designer.service.ICustomListenerService;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerDao;
import com.brabelor.uco.workflow.wf.designer.dao.CustomListenerSqlBuilder;

import java.util.List;

public class CustomListenerService extends ServiceBus<CustomListenerService> implements ICustomListenerService {

	private CustomListenerDao customListenerDao = null;

	public CustomListenerService() {
		this.customListenerDao = new CustomListenerDao(DbPoolFactory.getInstance().getPool(),
				new CustomListenerSqlBuilder());
		this.dao = this.customListenerDao;
	}

	@Override
	public List<CustomListenerModel> queryCustomListener() {
		return customListenerDao.queryAllCustomListeners();
	}

}
