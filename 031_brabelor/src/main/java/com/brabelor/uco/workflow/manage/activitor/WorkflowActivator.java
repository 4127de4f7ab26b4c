/*
 * Manages the workflow bundle's lifecycle under OSGi. While starting, it registers a
 * WorkflowManageService under its interface name in the bundle context and records that name as
 * the application context's manage interface. Once the base start work is done, it creates the
 * process-completion consumer and loads the task manager configuration.
 */
package com.brabelor.uco.workflow.manage.activitor;

import com.brabelor.fast.webplus.support.activator.BaseWebPlusActivator;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.workflow.manage.service.IWorkflowManageService;
import com.brabelor.uco.workflow.manage.service.impl.WorkflowManageService;
import com.brabelor.uco.workflow.task.util.TaskCfgLoader;
import com.brabelor.uco.workflow.wf.bpm.mq.CheckProcessCompleteConsumer;

import org.osgi.framework.BundleContext;

/**
 * @description: 工作流管理系统的管理端和客户端生命周期管理类
 */
public class WorkflowActivator extends BaseWebPlusActivator {

	@Override
	protected void registerManageInterface(final BundleContext context) {
		IWorkflowManageService manageService = null;
		manageService = new WorkflowManageService();
		context.registerService(IWorkflowManageService.class.getName(), manageService, null);
		final Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
		appContext.setManageInterface(IWorkflowManageService.class.getName());
	}

	@Override
	protected void doStop(final BundleContext context) {

	}

	@Override
	protected void registerBundleOperInterface(final BundleContext context) {

	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	protected Class<?> getBundleClass() {
		return this.getClass();
	}

	@Override
	protected void afterStart(final BundleContext bundleContext) {
		super.afterStart(bundleContext);
		// Called only for the side effect of creating the consumer singleton; the returned
		// instance is discarded.
		CheckProcessCompleteConsumer.getInstance();
		// Runs after the base afterStart, so the task configuration is loaded once the bundle is
		// otherwise up.
		new TaskCfgLoader().loadTaskManager();
	}
}
