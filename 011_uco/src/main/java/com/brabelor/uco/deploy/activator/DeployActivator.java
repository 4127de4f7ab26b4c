/*
 * Starts this bundle through the base web activator, then does two more things once it is up. It
 * subscribes a message-queue consumer for deploy file sync, and it starts a background thread that
 * waits until every bundle reports started before asking the deploy admin service to auto-deploy.
 * If the subscription fails, the error is logged and startup goes on.
 */
package com.brabelor.uco.deploy.activator;

import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.fast.webplus.support.activator.BaseWebPlusActivator;
import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.deploy.sync.FastDeploySyncSubscriber;

import org.osgi.framework.BundleContext;

public class DeployActivator extends BaseWebPlusActivator {

	private static final Logger LOG = LogManager.getLogger(DeployActivator.class);

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	protected Class<?> getBundleClass() {
		return this.getClass();
	}

	/**
	 * 注销中间件对象
	 * 
	 * @param bundleContext
	 */
	@Override
	protected void doStop(BundleContext bundleContext) {

	}


	/**
	 * 注册管理接口
	 * 
	 * @param bundleContext
	 */
	@Override
	protected void registerManageInterface(BundleContext bundleContext) {

	}

	/**
	 * 服务暴露
	 * 
	 * @param bundleContext
	 */
	@Override
	protected void registerBundleOperInterface(BundleContext bundleContext) {		
	}
	
	@Override
	protected void afterStart(BundleContext bundleContext) {
		FastDeploySyncSubscriber fastDeploySyncFile = new FastDeploySyncSubscriber();
		try {
			// An MQClientException here is only logged, so the auto-deploy below still runs
			// without the sync consumer.
			fastDeploySyncFile.subscribe();
		} catch (MQClientException e) {
			LOG.error("启动集群文件监听消费者服务失败", e);
		}
		super.afterStart(bundleContext);
		 autoDeploy();

	}

	/**
	 * 自动分发
	 */
	private void  autoDeploy() {

	 	// 等待所有 bundle 启动完成后再执行自动分发
	 	Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop sleeps before its first check, so auto-deploy waits at least five
				// seconds even when all bundles are already started. An interrupt is ignored and
				// the polling continues.
				do {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {

					}
				}while(!BaseActivator.allBundleStarted());


				// The service is looked up only after the wait, because providers in other bundles
				// may not be registered earlier.
				IFastDeployAdmin fastDeployAdmin = YssServiceFactory.getInstance().createService(IFastDeployAdmin.class);
				fastDeployAdmin.autoDeploy();
			}
		});
	 	// The thread is started and not joined, so afterStart returns at once instead of blocking
	 	// bundle startup.
	 	t.start();


	}

}
