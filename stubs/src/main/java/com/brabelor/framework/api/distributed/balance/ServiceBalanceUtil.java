// Stand-in for the maker's class com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil: picks the node to run a service on, this node first.
package com.brabelor.framework.api.distributed.balance;

import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.util.ServiceMapUtil;

public class ServiceBalanceUtil {

	/** The entry of the interface implemented by the class, a local one if there is; null if none. */
	public static ServiceMap balanceService(Class<?> clazz, String implClass) {
		ServiceMap chosen = null;
		for (ServiceMap map : ServiceMapUtil.getServiceMaps(clazz)) {
			if (map.getServiceInfo() != null && map.getServiceInfo().getClassName().equals(implClass)) {
				chosen = map;
				if (map.getLocation() == ServiceLocation.LOCAL) {
					break;
				}
			}
		}
		return chosen;
	}

	/** The entry of a service id (an interface's name or simple name, as the service map keys it); null if none. */
	public static ServiceMap balanceService(String serviceId) {
		return com.brabelor.framework.api.context.YssContextFactory.getInstance().getServiceMap(serviceId);
	}
}
