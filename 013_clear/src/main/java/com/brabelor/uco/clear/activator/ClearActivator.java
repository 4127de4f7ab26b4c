/*
 * Starts and stops the clear bundle in an OSGi container. It registers a control service, a long
 * series of factory services, a cluster file-sync listener and an HTTP deploy servlet. The
 * reference of each service registered through the storeServiceReference helpers is kept in the
 * inherited refServiceList, so that later cleanup can find it. After the child bundles load, a
 * background thread polls until the local application is started and platform info is present,
 * then runs afterInstall on each child bundle. start starts OsTableOper before the base start
 * sequence. doStop stops it, interrupts the polling thread held in the shared registerThread
 * field, and removes the servlet alias.
 */
package com.brabelor.uco.clear.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.msg.cluster.ClusterTopicSubscriber;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.uco.clear.admin.AdminFactory;
import com.brabelor.uco.clear.admin.DeployAdmin;
import com.brabelor.uco.clear.api.bundle.oper.service.IClearBundleOperService;
import com.brabelor.uco.clear.api.clr.model.service.ICjylZhjxInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearAccrDefeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearBaseInfoSetFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearBloomberFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearCnHbjjHltzFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearCwjjssFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearDzTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearFundIOFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearFzTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearGfjxTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearGgtTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearGtdzTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearGzqqTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearHJJYSTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearHsjycxTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearJZTaTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearKJHLTZTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearLlhhTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearNewStockInfoTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearNfundjxTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBBHFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBillTradeInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsBpqyFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFJsmxFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFRQFIIFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFSjsjgFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsETFTaghFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzhgTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzsylqxFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsHqFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsIndexMpFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBFhFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBPgFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBSgFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPlateInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPortUnitFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsQDIIFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsQyInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsSecFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeQhFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeSMFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsTradeTaFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqtInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsZqzhInfoFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearPnTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearPreTradeSettFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearQdiiBrokerTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearQsmxTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearSecBaseFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearFxbnymTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearLdfkzlTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearSjsLofcnTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearTaTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearXxTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearYhckFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearYhjzqhgFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearZHHBTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearZdTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearZdYtbkTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearZdqqTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearZrtTradeFactory;
import com.brabelor.uco.clear.api.clr.model.service.IClearjymbdrFactory;
import com.brabelor.uco.clear.api.clr.model.service.IUnstandardTradeFactory;
import com.brabelor.uco.clear.api.common.ITempTableFactory;
import com.brabelor.uco.clear.api.control.control.IClearFactory;
import com.brabelor.uco.clear.api.cvt.execute.service.ICvtCfgExecutorFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.CjylZhjxInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearAccrDefeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearBaseInfoSetFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearBloomberFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearCnHbjjHltzFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearCwjjssFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearDzTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearFundIOFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearGfjxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearGgtTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearGtdzTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearHJJYSTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearHsFzFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearHsjycxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearJZTaTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearKJHLTZTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearLlhhTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearNewStockInfoTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearNfundjxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsBBHFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsBillTradeInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsBpqyFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsETFFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsETFJsmxFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsETFRQFIIFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsETFSjsjgFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsETFTaghFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsGzhgTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsGzqqFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsGzsylqxFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsHqFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsIndexMpFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsPBFhFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsPBPgFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsPBSgFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsPlateInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsPortUnitFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsQDIIFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsQyInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsSecFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsTradeQhFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsTradeSMFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsTradeTaFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsZqtInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearOsZqzhInfoFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearPnTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearPreTradeSettFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearQdiiBrokerTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearQsmxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearSecBaseFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearFxbnymTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearLdfkzlTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearSjsLofcnTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearTaTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearXxTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearYhckFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearYhjzqhgFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearZHHBTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearZdTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearZdYtbkTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearZdqqTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearZrtTradeFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.ClearjymbdrFactory;
import com.brabelor.uco.clear.framework.clr.model.process.service.impl.UnstandardTradeFactory;
import com.brabelor.uco.clear.framework.common.TempTableFactory;
import com.brabelor.uco.clear.framework.control.control.ClearControlService;
import com.brabelor.uco.clear.framework.control.control.service.ClearFactory;
import com.brabelor.uco.clear.framework.control.execute.ostab.OsTableOper;
import com.brabelor.uco.clear.framework.cvt.execute.service.impl.CvtCfgExecutorFactory;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamFactory;
import com.brabelor.uco.clear.service.IClearManageService;
import com.brabelor.uco.clear.service.impl.ClearBundleOperService;
import com.brabelor.uco.clear.service.impl.ClearManageService;
import com.brabelor.uco.clear.servlet.DeployServlet;

import dayfsupport.service.assetStats.IAssetClearCtlService;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

/**
 * Activator for the clear module. Its protected methods override the base activator's hooks, so
 * when they run is decided by BaseApplicationActivator, not by this class.
 */
public class ClearActivator extends BaseApplicationActivator {
	/**
	 * Used by registerService and registerDeployServlet. The registration thread creates its own
	 * logger instead of using this field.
	 */
	private Logger logger = LogManager.getLogger(ClearActivator.class);
	/**
	 * Written by aterStartChildBundles and read by doStop, which can run on different threads.
	 * volatile makes the latest written thread visible to doStop. If aterStartChildBundles runs
	 * more than once, only the most recent thread is kept.
	 */
	private volatile Thread registerThread;
	/**
	 * OSGi creates a bundle activator through a public no-argument constructor, so this
	 * constructor must stay public and take no parameters.
	 */
	public ClearActivator(){}
	
	/**
	 * 注册一些服务相关的类
	 */
	@Override
	protected void registerService(BundleContext context) throws Exception {
		// The base class registrations run first, and this class's own services are added after
		// them.
		super.registerService(context);
		// The service is registered under the interface name string with null properties, so
		// consumers can select it only by interface name and not by a filter on service
		// properties.
		IAssetClearCtlService iassetClearCtlService= new ClearControlService();
		context.registerService(IAssetClearCtlService.class.getName(),iassetClearCtlService, null);
		// Uses the String overload, because the service above was registered by name rather than
		// by Class.
		this.storeServiceReference(context,IAssetClearCtlService.class.getName());
		// All factory services are registered before the cluster listener and the servlet. A
		// request reaching either of those therefore finds the factories already in the registry.
		this.registerServiceFactory(context);
		//集群部署文件通知监听注册
		try {
			// The cast assumes AdminFactory returns a DeployAdmin for the key "clear". A
			// ClassCastException, like any other failure here, drops into the catch below.
			DeployAdmin admin = (DeployAdmin) AdminFactory.getInstance().getAdmin("clear");
			// Adds the admin as a listener keyed "clear" on the cluster file-sync topic, so it
			// receives the file-sync messages published on that topic.
			ClusterTopicSubscriber.getInstance(TopicNames.CLUSTER_SYNCFILE).addListener("clear",admin);
		} catch (Exception e) {
			// The failure is logged and swallowed. registerService still goes on to
			// registerDeployServlet, and the bundle keeps starting without the cluster listener.
			logger.log("注册部署JAR包消息监听失败：",e);
		}
		// Runs last. Its own failures are only logged, so no problem with the servlet can abort
		// registerService.
		registerDeployServlet(context);
	}

	/** The alias under which DeployServlet serves /clear/bundle/*. */
	private static final String DEPLOY_SERVLET_ALIAS = "/clear/bundle";

	/**
	 * 注册清算插件部署servlet: DeployServlet on the server's HttpService. Without an HttpService only the servlet is
	 * missing; the bundle starts.
	 */
	private void registerDeployServlet(BundleContext context) {
		// Typed lookup that returns null when no HttpService is registered at this moment. Nothing
		// here watches for one that appears later, so the servlet is registered only when
		// HttpService already exists.
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		// Without an HttpService the method only logs and returns; nothing is thrown to the
		// caller.
		if (sr == null) {
			logger.log("未找到HttpService，清算插件部署servlet未注册");
			return;
		}
		try {
			// registerServlet is called with null init parameters and a null HttpContext. Under
			// the OSGi HttpService contract, a null context makes the service use a default one.
			// The alias matches requests to /clear/bundle and paths below it. If the alias is
			// already taken, or the servlet's init fails, the exception is caught below.
			context.getService(sr).registerServlet(DEPLOY_SERVLET_ALIAS, new DeployServlet(), null, null);
		} catch (Exception e) {
			// Every registration failure is logged and swallowed, so the bundle starts with no
			// deploy servlet.
			logger.log("注册清算插件部署servlet失败：", e);
		}
	}
	
	/**
	 * 停止时做些收尾工作
	 */
	protected void doStop(BundleContext context) {
		// doStop stops OsTableOper and the registration thread; the services registered here are
		// released through the references collected in refServiceList.
		OsTableOper.newInstance().stop();
		// Copies the volatile field once, so the null check and the interrupt act on the same
		// Thread, even if the field is reassigned in between.
		Thread t = registerThread;
		if (t != null) {
			// If the thread is sleeping, the interrupt makes Thread.sleep throw
			// InterruptedException, and the loop logs and breaks. If it is between checks, the
			// flag stays set and the next sleep throws at once. If the thread has already
			// finished, the interrupt has no effect.
			t.interrupt();
		}
		// HttpService is looked up again rather than kept from registration. If none is registered
		// now, the unregister step is skipped.
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr != null) {
			try {
				// HttpService.unregister throws IllegalArgumentException when the alias is not
				// registered, for example after registerServlet failed in registerDeployServlet.
				// That case is expected and is ignored.
				context.getService(sr).unregister(DEPLOY_SERVLET_ALIAS);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
	}
	/**
	 * 启动时做些初始化工作
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// OsTableOper is started before the base start sequence runs, so it is already running
		// when any hook called from super.start executes. doStop stops it again.
		OsTableOper.newInstance().start();
		// Exceptions from the base start propagate to the framework. OsTableOper has already been
		// started at this point.
		super.start(context);
	}

	/**
	 * 注册管理接口服务
	 */
	protected void registerManageInterface(BundleContext context) {
		// Registered by interface name with null properties. The management service is found
		// through the name stored in the app context below.
		IClearManageService clearManageService = new ClearManageService();
		context.registerService(IClearManageService.class.getName(), clearManageService, null);

		// 在上下文环境中，设置模块的管理接口的引用名称，通过名称在注册表中检索服务的引用
		Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
		// Stores the interface name string, not the service object. Lookups in the registry then
		// go by that name.
		appContext.setManageInterface(IClearManageService.class.getName());
		
	}
	
	/***
	 * 注册一些ServiceFacory
	 * @param context
	 */
	private void registerServiceFactory(BundleContext context){
		// Each block below follows the same three steps: create the implementation, register it
		// under its interface with null properties, then store its reference. A new factory needs
		// all three steps; without the last one, its reference is not added to refServiceList.
		ICvtCfgExecutorFactory cvtCfgExecutorFactory = new CvtCfgExecutorFactory();
		// Uses the Class-typed registerService overload. The matching storeServiceReference(Class)
		// overload finds it under the same interface.
		context.registerService(ICvtCfgExecutorFactory.class, cvtCfgExecutorFactory, null);
		storeServiceReference(context,ICvtCfgExecutorFactory.class);
		
		// Registered by interface name string rather than by Class object.
		IAoParamFactory aoParamFactory = new AoParamFactory();
		context.registerService(IAoParamFactory.class.getName(), aoParamFactory, null);
		
		//结算事务控制服务
		IClearFactory clearFactory =new ClearFactory();
		// ClearFactory is published under IClearFactory. Consumers depend only on the interface,
		// so the implementation can be swapped here alone.
		context.registerService(IClearFactory.class, clearFactory, null);
		storeServiceReference(context,IClearFactory.class);
		//读取dz表Trade数据dz
		IClearDzTradeFactory clearDzTradeFactory =new ClearDzTradeFactory();
		context.registerService(IClearDzTradeFactory.class, clearDzTradeFactory, null);
		storeServiceReference(context,IClearDzTradeFactory.class);
		//gf类交易
		IClearGfjxTradeFactory clearGfjxTradeFactory =new ClearGfjxTradeFactory();
		context.registerService(IClearGfjxTradeFactory.class, clearGfjxTradeFactory, null);
		storeServiceReference(context,IClearGfjxTradeFactory.class);
		//新股信息类
		IClearNewStockInfoTradeFactory clearNewStockInfoTradeFactory =new ClearNewStockInfoTradeFactory();
		context.registerService(IClearNewStockInfoTradeFactory.class, clearNewStockInfoTradeFactory, null);
		storeServiceReference(context,IClearNewStockInfoTradeFactory.class);
		//os_bbh类
		IClearOsBBHFactory clearOsBBHFactory =new ClearOsBBHFactory();
		context.registerService(IClearOsBBHFactory.class, clearOsBBHFactory, null);
		storeServiceReference(context,IClearOsBBHFactory.class);
		//os_billtradeinfo交易
		IClearOsBillTradeInfoFactory clearOsBillTradeInfoFactory =new ClearOsBillTradeInfoFactory();
		context.registerService(IClearOsBillTradeInfoFactory.class, clearOsBillTradeInfoFactory, null);
		storeServiceReference(context,IClearOsBillTradeInfoFactory.class);
		//os_ETF类
		IClearOsETFFactory clearOsETFFactory =new ClearOsETFFactory();
		context.registerService(IClearOsETFFactory.class, clearOsETFFactory, null);
		storeServiceReference(context,IClearOsETFFactory.class);
		//os_ETFJsmx类
		IClearOsETFJsmxFactory clearOsETFJsmxFactory =new ClearOsETFJsmxFactory();
		context.registerService(IClearOsETFJsmxFactory.class, clearOsETFJsmxFactory, null);
		storeServiceReference(context,IClearOsETFJsmxFactory.class);
		//os_ETFRQFII类
		IClearOsETFRQFIIFactory clearOsETFRQFIIFactory =new ClearOsETFRQFIIFactory();
		context.registerService(IClearOsETFRQFIIFactory.class, clearOsETFRQFIIFactory, null);
		storeServiceReference(context,IClearOsETFRQFIIFactory.class);
		//os_ETFTagh类
		IClearOsETFTaghFactory clearOsETFTaghFactory =new ClearOsETFTaghFactory();
		context.registerService(IClearOsETFTaghFactory.class, clearOsETFTaghFactory, null);
		storeServiceReference(context,IClearOsETFTaghFactory.class);
		//os_Gzsylqx类
		IClearOsGzsylqxFactory clearOsGzsylqxFactory =new ClearOsGzsylqxFactory();
		context.registerService(IClearOsGzsylqxFactory.class, clearOsGzsylqxFactory, null);
		storeServiceReference(context,IClearOsGzsylqxFactory.class);
		//os_Hq类
		IClearOsHqFactory clearOsHqFactory =new ClearOsHqFactory();
		context.registerService(IClearOsHqFactory.class, clearOsHqFactory, null);
		storeServiceReference(context,IClearOsHqFactory.class);
		//os_indexmp类
		IClearOsIndexMpFactory clearOsIndexMpFactory =new ClearOsIndexMpFactory();
		context.registerService(IClearOsIndexMpFactory.class, clearOsIndexMpFactory, null);
		storeServiceReference(context,IClearOsIndexMpFactory.class);
		//os_plateinfo类
		IClearOsPlateInfoFactory clearOsPlateInfoFactory =new ClearOsPlateInfoFactory();
		context.registerService(IClearOsPlateInfoFactory.class, clearOsPlateInfoFactory, null);
		storeServiceReference(context,IClearOsPlateInfoFactory.class);
		//os_portunit类
		IClearOsPortUnitFactory clearOsPortUnitFactory =new ClearOsPortUnitFactory();
		context.registerService(IClearOsPortUnitFactory.class, clearOsPortUnitFactory, null);
		storeServiceReference(context,IClearOsPortUnitFactory.class);
		//nfundjx类
		IClearNfundjxTradeFactory clearNfundjxTradeFactory =new ClearNfundjxTradeFactory();
		context.registerService(IClearNfundjxTradeFactory.class, clearNfundjxTradeFactory, null);
		storeServiceReference(context,IClearNfundjxTradeFactory.class);
		//os_qdii类
		IClearOsQDIIFactory clearOsQDIIFactory =new ClearOsQDIIFactory();
		context.registerService(IClearOsQDIIFactory.class, clearOsQDIIFactory, null);
		storeServiceReference(context,IClearOsQDIIFactory.class);
		//os_qyinfo类
		IClearOsQyInfoFactory clearOsQyInfoFactory =new ClearOsQyInfoFactory();
		context.registerService(IClearOsQyInfoFactory.class, clearOsQyInfoFactory, null);
		storeServiceReference(context,IClearOsQyInfoFactory.class);
		//os_sec类
		IClearOsSecFactory clearOsSecFactory =new ClearOsSecFactory();
		context.registerService(IClearOsSecFactory.class, clearOsSecFactory, null);
		storeServiceReference(context,IClearOsSecFactory.class);
		//os_trade类
		IClearOsTradeFactory clearOsTradeFactory =new ClearOsTradeFactory();
		context.registerService(IClearOsTradeFactory.class, clearOsTradeFactory, null);
		storeServiceReference(context,IClearOsTradeFactory.class);
		//os_tradeta类
		IClearOsTradeTaFactory clearOsTradeTaFactory =new ClearOsTradeTaFactory();
		context.registerService(IClearOsTradeTaFactory.class, clearOsTradeTaFactory, null);
		storeServiceReference(context,IClearOsTradeTaFactory.class);
		//os_tradesm类
		IClearOsTradeSMFactory clearOsTradeSMFactory =new ClearOsTradeSMFactory();
		context.registerService(IClearOsTradeSMFactory.class, clearOsTradeSMFactory, null);
		storeServiceReference(context,IClearOsTradeSMFactory.class);
		// IClearPnTradeFactory and IClearPreTradeSettFactory are registered back to back, in the
		// same three-step pattern as the other factories.
		IClearPnTradeFactory clearPnTradeFactory =new ClearPnTradeFactory();
		context.registerService(IClearPnTradeFactory.class, clearPnTradeFactory, null);
		storeServiceReference(context,IClearPnTradeFactory.class);
		IClearPreTradeSettFactory clearPreTradeSettFactory =new ClearPreTradeSettFactory();
		context.registerService(IClearPreTradeSettFactory.class, clearPreTradeSettFactory, null);
		storeServiceReference(context,IClearPreTradeSettFactory.class);
		//new IClearTaTrade
		IClearTaTradeFactory clearTaTradeFactory = new ClearTaTradeFactory();
		context.registerService(IClearTaTradeFactory.class, clearTaTradeFactory, null);
		storeServiceReference(context,IClearTaTradeFactory.class);
		//new IClearZdTrade
		IClearZdTradeFactory clearZdTradeFactory = new ClearZdTradeFactory();
		context.registerService(IClearZdTradeFactory.class, clearZdTradeFactory, null);
		storeServiceReference(context,IClearZdTradeFactory.class);
		//new IClearZHHBTrade
		IClearZHHBTradeFactory clearZHHBTradeFactory = new ClearZHHBTradeFactory();
		context.registerService(IClearZHHBTradeFactory.class, clearZHHBTradeFactory, null);
		storeServiceReference(context,IClearZHHBTradeFactory.class);
		//new IClearXxTrade
		IClearXxTradeFactory clearXxTradeFactory = new ClearXxTradeFactory();
		context.registerService(IClearXxTradeFactory.class, clearXxTradeFactory, null);
		storeServiceReference(context,IClearXxTradeFactory.class);
		//new IClearBloomber
		IClearBloomberFactory clearBloomberFactory = new ClearBloomberFactory();
		context.registerService(IClearBloomberFactory.class, clearBloomberFactory, null);
		storeServiceReference(context,IClearBloomberFactory.class);
		//new IClearOsTradeQh
		IClearOsTradeQhFactory clearOsTradeQhFactory = new ClearOsTradeQhFactory();
		context.registerService(IClearOsTradeQhFactory.class, clearOsTradeQhFactory, null);
		storeServiceReference(context,IClearOsTradeQhFactory.class);
		//new IClearZdYtbk
		IClearZdYtbkTradeFactory clearZdYtbkTradeFactory = new ClearZdYtbkTradeFactory();
		context.registerService(IClearZdYtbkTradeFactory.class, clearZdYtbkTradeFactory, null);
		storeServiceReference(context,IClearZdYtbkTradeFactory.class);
		//new IClearTradeQsmx
		IClearQsmxTradeFactory clearTradeFactory=new ClearQsmxTradeFactory();
		context.registerService(IClearQsmxTradeFactory.class, clearTradeFactory, null);
		storeServiceReference(context,IClearQsmxTradeFactory.class);
		IClearSjsLofcnTradeFactory clearSjsLofcnFactory=new ClearSjsLofcnTradeFactory();
		context.registerService(IClearSjsLofcnTradeFactory.class, clearSjsLofcnFactory, null);
		storeServiceReference(context,IClearSjsLofcnTradeFactory.class);
		IClearGgtTradeFactory clearGgtTradeFactory=new ClearGgtTradeFactory();
		context.registerService(IClearGgtTradeFactory.class, clearGgtTradeFactory, null);
		storeServiceReference(context,IClearGgtTradeFactory.class);
		//new IClearJZTaTradeFactory
		IClearJZTaTradeFactory clearJZTaTradeFactory =new ClearJZTaTradeFactory();
		context.registerService(IClearJZTaTradeFactory.class, clearJZTaTradeFactory, null);
		storeServiceReference(context,IClearJZTaTradeFactory.class);
		//new IClearZrtTradeFactory
		IClearZrtTradeFactory clearZrtTradeFactory = new ClearZrtTradeFactory();
		context.registerService(IClearZrtTradeFactory.class, clearZrtTradeFactory, null);
		storeServiceReference(context,IClearZrtTradeFactory.class);
		//new IClearOsZqtInfo
		IClearOsZqtInfoFactory clearOsZqtInfoFactory = new ClearOsZqtInfoFactory();
		context.registerService(IClearOsZqtInfoFactory.class, clearOsZqtInfoFactory, null);
		storeServiceReference(context,IClearOsZqtInfoFactory.class);
		//os_PBSG类
		IClearOsPBSgFactory clearOsPBSgFactory = new ClearOsPBSgFactory();
		context.registerService(IClearOsPBSgFactory.class, clearOsPBSgFactory, null);
		storeServiceReference(context,IClearOsPBSgFactory.class);
		//os_PBPG类
		IClearOsPBPgFactory clearOsPBPgFactory = new ClearOsPBPgFactory();
		context.registerService(IClearOsPBPgFactory.class, clearOsPBPgFactory, null);
		storeServiceReference(context,IClearOsPBPgFactory.class);
		//os_PBFH类
		IClearOsPBFhFactory clearOsPBFhFactory = new ClearOsPBFhFactory();
		context.registerService(IClearOsPBFhFactory.class, clearOsPBFhFactory, null);
		storeServiceReference(context,IClearOsPBFhFactory.class);
		//非标资产
		IUnstandardTradeFactory clearUnstandardTradeFhFactory = new UnstandardTradeFactory();
		context.registerService(IUnstandardTradeFactory.class, clearUnstandardTradeFhFactory, null);
		storeServiceReference(context, IUnstandardTradeFactory.class);
		IClearHJJYSTradeFactory clearHJJYSTradeFactory=new ClearHJJYSTradeFactory();
		context.registerService(IClearHJJYSTradeFactory.class, clearHJJYSTradeFactory, null);
		storeServiceReference(context,IClearHJJYSTradeFactory.class);
		IClearBaseInfoSetFactory clearBaseInfoSetFactory=new ClearBaseInfoSetFactory();
		context.registerService(IClearBaseInfoSetFactory.class, clearBaseInfoSetFactory, null);
		storeServiceReference(context,IClearBaseInfoSetFactory.class);
		IClearOsZqzhInfoFactory clearOsZqzhInfoFactory =new ClearOsZqzhInfoFactory();
		context.registerService(IClearOsZqzhInfoFactory.class, clearOsZqzhInfoFactory, null);
		storeServiceReference(context,IClearOsZqzhInfoFactory.class);
		//os_Gzhg交易
		IClearOsGzhgTradeFactory clearOsgzhgTradeFactory =new ClearOsGzhgTradeFactory();
		context.registerService(IClearOsGzhgTradeFactory.class, clearOsgzhgTradeFactory, null);
		storeServiceReference(context,IClearOsGzhgTradeFactory.class);
		//GZQQ类
		IClearGzqqTradeFactory clearGzqqTradeFactory = new ClearOsGzqqFactory();
		context.registerService(IClearGzqqTradeFactory.class, clearGzqqTradeFactory, null);
		storeServiceReference(context,IClearGzqqTradeFactory.class);
		//分账类
		IClearFzTradeFactory cleaFzFactory = new ClearHsFzFactory();
		context.registerService(IClearFzTradeFactory.class, cleaFzFactory, null);
		storeServiceReference(context,IClearFzTradeFactory.class);
		//股票定增
		IClearGtdzTradeFactory clearGtdzTradeFactory = new ClearGtdzTradeFactory();
		context.registerService(IClearGtdzTradeFactory.class, clearGtdzTradeFactory, null);
		storeServiceReference(context,IClearGtdzTradeFactory.class);
		IClearQdiiBrokerTradeFactory clearQdiiBrokerTradeFactory = new ClearQdiiBrokerTradeFactory();
		context.registerService(IClearQdiiBrokerTradeFactory.class, clearQdiiBrokerTradeFactory, null);
		storeServiceReference(context,IClearQdiiBrokerTradeFactory.class);
		//注册tempTable工厂
		ITempTableFactory tempTableFactory = new TempTableFactory();
		context.registerService(ITempTableFactory.class, tempTableFactory, null);
		storeServiceReference(context,ITempTableFactory.class);
		ICjylZhjxInfoFactory cjylZhjxFactory = new CjylZhjxInfoFactory();
		context.registerService(ICjylZhjxInfoFactory.class, cjylZhjxFactory, null);
		storeServiceReference(context,ICjylZhjxInfoFactory.class);
		IClearLlhhTradeFactory clearLlhhTradeFactory = new ClearLlhhTradeFactory();
		context.registerService(IClearLlhhTradeFactory.class, clearLlhhTradeFactory, null);
		storeServiceReference(context,IClearLlhhTradeFactory.class);
		IClearCwjjssFactory clearCwjjssFactory = new ClearCwjjssFactory();
		context.registerService(IClearCwjjssFactory.class, clearCwjjssFactory, null);
		storeServiceReference(context,IClearCwjjssFactory.class);
		IClearYhjzqhgFactory clearYhjzqhgFactory = new ClearYhjzqhgFactory();
		context.registerService(IClearYhjzqhgFactory.class, clearYhjzqhgFactory, null);
		storeServiceReference(context,IClearYhjzqhgFactory.class);
		IClearFundIOFactory fundIoFactory = new ClearFundIOFactory();
		context.registerService(IClearFundIOFactory.class, fundIoFactory, null);
		storeServiceReference(context,IClearFundIOFactory.class);
		IClearCnHbjjHltzFactory cnHbjjHltzFactory = new ClearCnHbjjHltzFactory();
		context.registerService(IClearCnHbjjHltzFactory.class, cnHbjjHltzFactory, null);
		storeServiceReference(context,IClearCnHbjjHltzFactory.class);
		IClearZdqqTradeFactory clearZdqqTradeFactory = new ClearZdqqTradeFactory();
		context.registerService(IClearZdqqTradeFactory.class, clearZdqqTradeFactory, null);
		storeServiceReference(context,IClearZdqqTradeFactory.class);
		IClearHsjycxTradeFactory clearHsjycxTradeFactory=new ClearHsjycxTradeFactory();
		context.registerService(IClearHsjycxTradeFactory.class, clearHsjycxTradeFactory, null);
		storeServiceReference(context,IClearHsjycxTradeFactory.class);
		IClearYhckFactory yhckFactory =new ClearYhckFactory();
		context.registerService(IClearYhckFactory.class, yhckFactory, null);
		storeServiceReference(context,IClearYhckFactory.class);
		//ETF申赎数据工厂
		IClearOsETFSjsjgFactory clearOsETFSjsjgFactory = new ClearOsETFSjsjgFactory();
		context.registerService(IClearOsETFSjsjgFactory.class, clearOsETFSjsjgFactory, null);
		storeServiceReference(context,IClearOsETFSjsjgFactory.class);
		//结算计提冲销数据处理
		IClearAccrDefeFactory clearAccrDefeFactory = new ClearAccrDefeFactory();
		context.registerService(IClearAccrDefeFactory.class, clearAccrDefeFactory, null);
		storeServiceReference(context,IClearAccrDefeFactory.class);
		IClearKJHLTZTradeFactory clearKJHLTZTradeFactory = new ClearKJHLTZTradeFactory();
		context.registerService(IClearKJHLTZTradeFactory.class, clearKJHLTZTradeFactory, null);
		storeServiceReference(context,IClearKJHLTZTradeFactory.class);
		// clearOsBpFactory holds the Bpqy implementation registered under IClearOsBpqyFactory.
		IClearOsBpqyFactory clearOsBpFactory =new ClearOsBpqyFactory();
		context.registerService(IClearOsBpqyFactory.class, clearOsBpFactory, null);
		storeServiceReference(context,IClearOsBpqyFactory.class);
		// 证券品种交易模板导入
		IClearjymbdrFactory clearZqpzjymbdrFactory =new ClearjymbdrFactory();
		context.registerService(IClearjymbdrFactory.class, clearZqpzjymbdrFactory, null);
		storeServiceReference(context,IClearjymbdrFactory.class);
		// 证券品种基本信息清算表
		IClearSecBaseFactory clearSecBaseFactory =new ClearSecBaseFactory();
		context.registerService(IClearSecBaseFactory.class, clearSecBaseFactory, null);
		storeServiceReference(context,IClearSecBaseFactory.class);
		// BNYM外汇交易清算
		IClearFxbnymTradeFactory clearFxbnymTradeFactory = new ClearFxbnymTradeFactory();
		context.registerService(IClearFxbnymTradeFactory.class, clearFxbnymTradeFactory, null);
		storeServiceReference(context,IClearFxbnymTradeFactory.class);
		// 联动发款指令清算
		IClearLdfkzlTradeFactory clearLdfkzlTradeFactory = new ClearLdfkzlTradeFactory();
		context.registerService(IClearLdfkzlTradeFactory.class, clearLdfkzlTradeFactory, null);
		storeServiceReference(context,IClearLdfkzlTradeFactory.class);
	}
	
	/**
	 * Registers the bundle operation service and records its interface name in the app context.
	 * The registration thread in aterStartChildBundles does not use this registered instance; it
	 * creates its own ClearBundleOperService.
	 */
	protected void registerBundleOperInterface(BundleContext context) {

		// 设置这个bundle的BundleOperService具体实现
		IClearBundleOperService clearBundleOperService = new ClearBundleOperService();
		// Registered by name string, which is why the String overload of storeServiceReference
		// follows.
		context.registerService(IClearBundleOperService.class.getName(), clearBundleOperService, null);
		this.storeServiceReference(context,IClearBundleOperService.class.getName());

		// 在上下文环境中，设置模块的bundle具体实现类的接口标示，方法提供检索此服务对象方式
		Context appContext = YssContextFactory.getInstance().getAppContext(this.getClass());
		// Stores the interface name string in the app context. Callers retrieve the service from
		// the registry by that name.
		appContext.setBundleOperInterface(IClearBundleOperService.class.getName());
	}
	
	/**
	 * 存储registerService的Reference
	 * 便于在bundle.stop的时候释放服务
	 * @param context
	 * @param clazz
	 */
	private void storeServiceReference(BundleContext context,Class<?> clazz){
		// Adds whatever getServiceReference(Class) returns. OSGi returns the highest-ranked
		// service under that interface, or the lowest service id on a tie. The stored reference is
		// the one just registered only when no other service under the interface outranks it.
		refServiceList.add(context.getServiceReference(clazz));
	}
	
	/**
	 * 存储registerService的Reference
	 * 便于在bundle.stop的时候释放服务
	 * @param context
	 * @param interfaceName
	 */
	private void storeServiceReference(BundleContext context,String interfaceName){
		// Same as the Class overload, but for services registered by interface name string. The
		// same ranking rule decides which reference is stored.
		refServiceList.add(context.getServiceReference(interfaceName));
	}
	
	
	/**
	 * 业务组件加载完毕之后注册各个子插件
	 */
	protected void aterStartChildBundles(final List<Bundle> bundleList) {
		// A null or empty list starts no thread and leaves registerThread as it was, so doStop
		// then interrupts nothing new.
		if(bundleList!=null&&bundleList.size()>0){
			// Resolved once on the calling thread and declared final so the anonymous Runnable can
			// capture it. Each polling pass reuses this same Context.
			final Context context= YssContextFactory.getInstance().getAppContext(this.getClass());
			// The thread's daemon status is not set, so it inherits the creating thread's status.
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The name is set from inside run, so it applies only once the thread is
					// running. It makes the thread easy to find in thread dumps.
					Thread.currentThread().setName("CLEAR-INT-REGISTER");
					// This local logger shadows the field and is named after the anonymous
					// Runnable class, not after ClearActivator.
					Logger logger = LogManager.getLogger(this.getClass());
					// The loop ends in only three ways: successful registration, an interrupt, or
					// any other exception. Otherwise it sleeps 5000 ms and checks again. For
					// example, if the application becomes started 12 s after the thread starts,
					// the checks fall at about 0, 5, 10 and 15 s, and registration happens on the
					// fourth.
					while (true) {
						try {
							// Read again on every pass, so a state change made by other code is
							// seen on the next check.
							IApplication app = context.getLocalAppInfo();
							YssContextFactory contextFactory = YssContextFactory.getInstance();
							// Platform info comes from the shared YssContextFactory, not from the
							// module's own Context.
							IApplication platform = contextFactory.getPlatformInfo();
							if (app != null) {
								// Both conditions are needed: app state must be started and
								// platform info must be non-null. A null app or an unfinished
								// platform leads to the sleep-and-retry path.
								if ((app.getState() == ApplicationState.started)&&(platform!=null)) {
									// A fresh ClearBundleOperService is created here rather than
									// taken from the registry.
									ClearBundleOperService service = new ClearBundleOperService();
									for(Bundle bundle:bundleList){
										// Bundles are processed in list order. An exception from
										// any afterInstall goes to the generic catch, which logs
										// and ends the loop without retrying. For example, with
										// bundles [A, B, C], a failure in B leaves A installed and
										// C never processed.
										service.afterInstall(bundle);	
									}
									// Logged only after every bundle in the list has gone through
									// afterInstall without an exception.
									logger.log("清算插件注册完成。");
									break;
								}
							}
							// 应用或平台尚未就绪，等待后重试
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							// An interrupt from doStop arrives here, usually during the sleep. It
							// is logged as a failure, and the loop ends without registering any
							// bundles.
							logger.log("注册清算插件失败："+e.getMessage(),e);
							break;
						} catch (Exception e) {
							// Any other exception, including one thrown by afterInstall, also ends
							// the loop with no further attempts.
							logger.log("注册清算插件失败："+e.getMessage(),e);
							break;
						}
					}
					
				}
			});
			// doStop interrupts it, so it ends when the bundle stops before registration.
			registerThread = t;
			// The field is assigned before start, so a doStop running after this line finds the
			// thread.
			t.start();
		}
	}
	
	
	
	
}
