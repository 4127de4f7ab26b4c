/*
 * Bundle activator whose registerService hook publishes FbhqExecutor under its own class name as a
 * class service for the clearing framework.
 */
package com.brabelor.uco.clear.fbhq.activator;

import com.brabelor.uco.clear.api.bundle.activator.ClearBaseActivator;
import com.brabelor.uco.clear.fbhq.execute.FbhqExecutor;

import org.osgi.framework.BundleContext;

/**
 * 
* 非标行情模块运行主类
 */
public class FbhqActivator extends ClearBaseActivator{


	@Override
	protected void registerService(BundleContext context) {
		// 注册执行类服务
		addClassService(FbhqExecutor.class.getName(), FbhqExecutor.class);
	}

}
