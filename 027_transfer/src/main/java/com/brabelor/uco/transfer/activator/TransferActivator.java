/*
 * Sets up the transfer bundle. When interfaces are registered, it creates one
 * TransferManageService and publishes it under the ITransferManageService interface name. It then
 * makes that same name the manage interface of this activator's application context. The
 * bundle-level registration and stop hooks do nothing here.
 */
package com.brabelor.uco.transfer.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.uco.transfer.service.ITransferManageService;
import com.brabelor.uco.transfer.service.impl.TransferManageService;

import org.osgi.framework.BundleContext;

public class TransferActivator extends BaseApplicationActivator {


	/**
	 * 用于注册Bundle层的接口，而非Activator的核心接口层的接口
	 */
	protected void registerBundleOperInterface(BundleContext bundleContext) {
	}

	/**
	 * 1.我们注册一些接口给上层，作为此bundle的功能接口 <br>
	 * 2.设置context为manageinterface模式<br>
	 */
	protected void registerManageInterface(BundleContext bundleContext) {
		// A single service instance is created per registration and is shared by every caller that
		// looks the service up.
		ITransferManageService transferManageService=new TransferManageService(); 
		/**
		 * 注册整个模块为一个服务供外部调用
		 * 下面这一行注册的是ManageInterface这个接口，也就是此模块的主服务接口
		 */
		bundleContext.registerService(ITransferManageService.class.getName(), transferManageService, null); 
		  
		//读取运行时公式解析的配置文件
		bundleContext
				.getBundle().getEntry(
						"META-INF/config/expression/IKExpression.cfg.xml");

		/**
		 * 设置默认的manageinterface
		 */
		Context defContext = YssContextFactory.getInstance()
				.getAppContext(this.getClass());
		// The context keeps only the interface name, the same string the service was registered
		// under above, so the two must stay in step if either changes.
		defContext.setManageInterface(ITransferManageService.class.getName());

	}

	/**
	 * 停止服务
	 */
	protected void doStop(BundleContext context) {
	}

	private void storeServiceReference(BundleContext context,String className) {
		refServiceList.add(context.getServiceReference(className));
	}
	
	private void storeServiceReference(BundleContext context,Class<?> className) {
		refServiceList.add(context.getServiceReference(className));
	}


}
