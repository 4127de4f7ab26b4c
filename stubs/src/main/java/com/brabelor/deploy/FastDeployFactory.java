// Stand-in for the maker's class com.brabelor.deploy.FastDeployFactory: finds the deploy configuration and the IFastDeploy service of a deploy type.
package com.brabelor.deploy;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.Set;

public class FastDeployFactory {

	private static final FastDeployFactory INSTANCE = new FastDeployFactory();

	public static FastDeployFactory getInstance() {
		return INSTANCE;
	}

	/** The first configuration registered for the type, or null. */
	public FastDeployConfig getConfigByType(String type) {
		Set<FastDeployConfig> set = YssContextFactory.getInstance().getDeployMap().get(type);
		if (set == null || set.isEmpty()) {
			return null;
		}
		return set.iterator().next();
	}

	/** The deploy service implemented by the class the type's configuration names. */
	@SuppressWarnings("unchecked")
	public <T extends IFastDeploy> T getServiceByType(String type) {
		FastDeployConfig config = getConfigByType(type);
		if (config == null) {
			throw new YssRuntimeException("部署类型" + type + "没有配置部署服务");
		}
		return (T) YssServiceFactory.getInstance().createServiceByImplClass(IFastDeploy.class, config.getImplClass());
	}
}
