/*
 * Base OSGi activator for bundles that provide config check services. On start it stores the
 * bundle context and calls the subclass's registerService(). Each service passed to the protected
 * registerService is registered in the framework under its class name and described by a
 * ConfigCheckInfo added to DeployContext's check list. On stop, every registration made through
 * this activator is unregistered.
 */
package com.brabelor.uco.deployment.config.check.bundle;

import com.brabelor.uco.deployment.config.check.context.DeployContext;
import com.brabelor.uco.deployment.config.check.pojo.ConfigCheckInfo;
import com.brabelor.uco.deployment.config.check.service.base.BaseConfigCheckService;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class BaseConfigCheckActivator implements BundleActivator{
	/**
	 * Holds every registration, including those whose info was already listed, so that stop can
	 * unregister all of them.
	 */
	List<ServiceRegistration<?>> srList=new ArrayList<ServiceRegistration<?>>();
	private BundleContext bc=null;
	@Override
	public void start(BundleContext context) throws Exception {
		// The context must be stored before the subclass registers anything, because the protected
		// registerService uses it.
		bc=context;
		registerService();
		
	}

	/**
	 * 
	 * @name registerService
	 * @desc	注册检测服务
	 * @return void
	 */
	protected void registerService(BaseConfigCheckService serviceImpl){
		ServiceRegistration<?> sr=bc.registerService(serviceImpl.getClass().getName(), serviceImpl, null);
		ConfigCheckInfo info=new ConfigCheckInfo();
		// Code and name are both the implementation's package name, so two services in one package
		// produce infos with the same code.
		info.setCode(serviceImpl.getClass().getPackage().getName());
		info.setName(info.getCode());
		info.setImplClass(serviceImpl.getClass().getName());
		info.setLevel(getLevel());
		// Duplicates are detected through ConfigCheckInfo's equals; an info that is already listed
		// is neither added again nor logged.
		if (!DeployContext.getInstance().getCheckInfoList().contains(info)) {
			DeployContext.getInstance().getCheckInfoList().add(info);
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			String dateStr=sdf.format(new Date());
			PrintUtil.printMsg(dateStr+"注册了"+info.getCode()+"的检测项");
		}
		srList.add(sr);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		for (ServiceRegistration<?> sr : srList) {
			sr.unregister();
		}
		
	}
	
	/**
	 * 
	 * @name registerService
	 * @desc	注册复写
	 * @return void
	 */
	public abstract void registerService();
	
	/**
	 * 
	 * @name getLevel
	 * @desc	写入ConfigCheck对应的计算权值
	 * @return double
	 */
	protected double getLevel(){
		// Default weight written into each info's level; a subclass overrides this method to give
		// its checks a different weight.
		return 5.1;
	}

}
