/*
 * Serves the automatic monitor type dictionary by reading it through a DAO bound to the database
 * pool registered for MonitorActivator.
 */
package com.brabelor.uco.monitor.automatic.service.imp;

import com.brabelor.fast.task.support.automatic.pojo.AutoMonitorType;
import com.brabelor.fast.task.support.automatic.service.IAutomaticMonitorTyeDictService;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.automatic.dao.AutomaticMoniotrDao;

import java.util.List;

public class AutomaticMonitorTyeDicService extends ServiceBus<AutoMonitorType> implements IAutomaticMonitorTyeDictService {

	/**
	 * The DAO is built once per service instance, at field initialization, and is shared by every
	 * query; the second constructor argument is passed as null.
	 */
	private AutomaticMoniotrDao dao= new AutomaticMoniotrDao(
			YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), null);
	@Override
	public List<AutoMonitorType> queryMonitorTypeDict() {
		return dao.queryMonitorTypeDict();
	}
	
	

}
