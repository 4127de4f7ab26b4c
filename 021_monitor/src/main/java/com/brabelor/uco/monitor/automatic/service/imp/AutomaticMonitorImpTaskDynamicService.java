/*
 * Supplies the dynamic parameter tree for automatic monitor tasks by passing the request to
 * whichever IMonitorAutomaticProService implementation the service factory returns.
 */
package com.brabelor.uco.monitor.automatic.service.imp;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.IAutomaticTaskDynamicService;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.monitor.support.automatic.service.IMonitorAutomaticProService;

import java.util.List;

public class AutomaticMonitorImpTaskDynamicService implements IAutomaticTaskDynamicService{

	@Override
	public List<TaskDynamicData> getParamDynamicData() {
		// A service instance is looked up on every call rather than kept in a field.
		IMonitorAutomaticProService monitorAutomaticPro=YssServiceFactory.getInstance().createService(IMonitorAutomaticProService.class);
    	return monitorAutomaticPro.getParamDynamicData();
	}

}
