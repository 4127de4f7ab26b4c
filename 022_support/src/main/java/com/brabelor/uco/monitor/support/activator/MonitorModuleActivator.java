/*
 * Activates a module bundle. On start it reads the bundle's Bundle-AppCode header, registers a
 * BundleContextWrapper with the shared YssContextFactory and loads the bundle's ServiceMap.xml if
 * it has one. Unless the Bundle-UCOManage header is TRUE, it then runs the inherited
 * registerService and afterStart on a new thread. On stop it releases the service references and
 * class-service cache entries held in the inherited lists, and removes the context entry.
 */
package com.brabelor.uco.monitor.support.activator;

import com.brabelor.framework.api.bundle.BaseActivator;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.bundle.ClassServiceHandler;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.init.ServiceFileInit;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.dom4j.DocumentException;
import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class MonitorModuleActivator extends BaseActivator {

	/**
	 * Set by start before initServiceMap runs, because initServiceMap uses it as the key for the
	 * loaded service map; bundle below is set in the same step for the same reason.
	 */
	private String appCode = null;

	private Bundle bundle = null;

	private Logger logger = LogManager.getLogger(this.getClass());

	@Override
	public void stop(BundleContext arg0) throws Exception {
		//卸载引用
		for (ServiceReference<?> reference : refServiceList) {
			// Each reference gathered while running is released first; the list is then replaced
			// with an empty one so that a later start begins with no stale references.
			arg0.ungetService(reference);
		}
		refServiceList = new ArrayList<ServiceReference<?>>();
		//清空class与service的缓存
		for (String className : classList) {
			ClassServiceHandler.removeClassServiceMap(className);
		}
		YssContextFactory.getInstance().removeBundleContext(this.getClass());
	}

	@Override
	public void start(BundleContext arg0) throws Exception {
		// String.valueOf turns a missing header into the text "null", so appCode is never null
		// here.
		String appCode = String.valueOf(arg0.getBundle().getHeaders("Bundle-AppCode").get("Bundle-AppCode"));
		this.appCode = appCode;
		bundle = arg0.getBundle();
		wrapper = new BundleContextWrapper(arg0);
		wrapper.setAppCode(appCode);
		YssContextFactory yssContext = YssContextFactory.getInstance();
		yssContext.addBundleContext(this, wrapper);

		//初始化service替换配置
		initServiceMap(arg0);

		//此处是为标识是否为容器组件，多数为插件组件或部件组件
		String isContainer = String.valueOf(arg0.getBundle().getHeaders("Bundle-UCOManage").get("Bundle-UCOManage"));
		// Only the exact uppercase value TRUE skips background registration; "true", or a missing
		// header (which becomes "null"), still starts the thread.
		if(!"TRUE".equals(isContainer)){
			final BundleContext bundleContext = arg0;
			final String bundleAppCode = appCode;
			// Registration runs on its own thread, named "<appCode>-StartThread", so start returns
			// without waiting for it; every catch returns early, so afterStart runs only when
			// registerService completes without an exception.
			Runnable r = new Runnable() {

				@Override
				public void run() {
					Thread.currentThread().setName(new StringBuilder(bundleAppCode).append("-StartThread").toString());
					try {
						registerService(bundleContext);
					} catch (IllegalStateException ex) {
						// IllegalStateException and DocumentException are logged without a stack
						// trace, as a dependency still being updated, with a note that the bundle
						// starts again afterwards.
						logger.error("["+bundleAppCode+"]的依赖Bundle更新中,更新完毕之后二次启动。。。。");
						return;
					} catch (DocumentException ex) {
						logger.error("["+bundleAppCode+"]的依赖Bundle更新中,更新完毕之后二次启动。。。。");
						return;
					} catch (InterruptedException ex) {
						logger.error("启动组件出错！["+bundleAppCode+"]",ex);
						return;
					} catch(YssException e) {
						logger.error("启动组件出错！["+bundleAppCode+"]", e);
						return;
					} catch(Exception e) {
						logger.error("启动组件出错！["+bundleAppCode+"]", e);
						return;
					}

					logger.info("应用["+bundleAppCode+"] 启动成功");

					//执行自定义启动方法
					afterStart(bundleContext);
				}
			};
			Thread t = new Thread(r);
			t.start();
		}
	}

	/**
	 * 初始化ServiceMap.xml中的内容
	 * */
	private void initServiceMap(BundleContext bundleContext){
		// A missing entry is skipped silently; if resolve fails, url stays null, so both the error
		// and the not-found message are logged.
		URL entry = bundle.getEntry("META-INF/config/service/service/ServiceMap.xml");
		if (entry != null) {
			URL url = null;
			try {
				url = FileLocator.resolve(entry);
			} catch (IOException ex) {
				logger.error("初始化服务配置出错！",ex);
			}
			if (url == null) {
				logger.info("未找到初始化ServiceMap文件");
			} else {
				ServiceFileInit fileInit = new ServiceFileInit();
				//判断是否需要独立加载
				if (loadServiceToNewMap) {
					fileInit.loadToNewMap(appCode, url);
				} else {
					fileInit.load(appCode, url);
				}
			}
		}
	}
}
