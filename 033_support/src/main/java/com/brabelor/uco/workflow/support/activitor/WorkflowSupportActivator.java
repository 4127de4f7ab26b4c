/*
 * Hooks the workflow support bundle into the framework's activator lifecycle; the stop hook and
 * both interface registration hooks are empty, so they do nothing.
 */
package com.brabelor.uco.workflow.support.activitor;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;

import org.osgi.framework.BundleContext;

/**
 * 工作流平台入口统一封装；
 */
public class WorkflowSupportActivator extends BaseApplicationActivator{

	@Override
	protected void registerManageInterface(BundleContext context) {
		
	}

	@Override
	protected void doStop(BundleContext context) {
		
	}

	@Override
	protected void registerBundleOperInterface(BundleContext context) {
		
	}
}
