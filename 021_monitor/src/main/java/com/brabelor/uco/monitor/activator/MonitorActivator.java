/*
 * Wires the monitor bundle into the OSGi framework: at service registration it subscribes the
 * DeployAdmin to cluster file-sync messages and mounts DeployServlet. After start it initialises
 * the NoSQL-backed services when enabled, installs plugins, refreshes index file names and
 * schedules the nightly log jobs. AdminFactory returns the same DeployAdmin each time, so the
 * listener and the plugin installer share one object. The executor field is the only state carried
 * from afterStart to doStop, which shuts it down and unmounts the servlet.
 */
package com.brabelor.uco.monitor.activator;

import com.brabelor.framework.api.bundle.BaseApplicationActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.msg.cluster.ClusterTopicSubscriber;
import com.brabelor.framework.msg.mq.TopicNames;
import com.brabelor.nosql.config.NoSqlConfig;
import com.brabelor.uco.monitor.admin.AdminFactory;
import com.brabelor.uco.monitor.deploy.DeployAdmin;
import com.brabelor.uco.monitor.deploy.DeployServlet;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;
import com.brabelor.uco.monitor.monitorLog.thread.MonitorLogClearThread;
import com.brabelor.uco.monitor.monitorLog.thread.MonitorLogMigrateThread;
import com.brabelor.uco.monitor.msg.MonitorIndexListener;
import com.brabelor.uco.monitor.summary.service.IMonitoringSubDetailService;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;

public class MonitorActivator extends BaseApplicationActivator {
	private Logger logger = LogManager.getLogger(MonitorActivator.class);
	private ScheduledExecutorService executor;

	@Override
	protected void registerService(BundleContext context) throws Exception {
		// The base registration runs first; a failure to subscribe below is only logged, so the
		// servlet is still registered afterwards.
		super.registerService(context);
		try {
			DeployAdmin dph=(DeployAdmin) AdminFactory.getInstance().getAdmin(AdminFactory.ADMIN_TYPE_MONITOR);
			/**
			 * 集群部署jar包通知
			 */
			ClusterTopicSubscriber.getInstance(TopicNames.CLUSTER_SYNCFILE)
					.addListener("monitor", dph);
		} catch (Exception e) {
			logger.error("注册部署JAR包消息监听失败：", e);
		}
		registerDeployServlet(context);
	}

	/** The alias under which DeployServlet serves /monitor/bundle/*. */
	private static final String DEPLOY_SERVLET_ALIAS = "/monitor/bundle";

	/**
	 * 注册监控插件部署servlet: DeployServlet on the server's HttpService. Without an HttpService only the servlet is
	 * missing; the bundle starts.
	 */
	private void registerDeployServlet(BundleContext context) {
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr == null) {
			logger.error("未找到HttpService，监控插件部署servlet未注册");
			return;
		}
		try {
			// No HttpContext or init parameters are passed, so the default context serves the
			// alias; if the alias is already taken, the exception is logged here.
			context.getService(sr).registerServlet(DEPLOY_SERVLET_ALIAS, new DeployServlet(), null, null);
		} catch (Exception e) {
			logger.error("注册监控插件部署servlet失败：", e);
		}
	}

	protected void doStop(BundleContext context) {
		// shutdownNow interrupts a running log job and drops pending ones; clearing the field lets
		// a later afterStart build a fresh pool.
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		ServiceReference<HttpService> sr = context.getServiceReference(HttpService.class);
		if (sr != null) {
			try {
				// HttpService.unregister throws IllegalArgumentException for an alias that was
				// never registered, as when registerDeployServlet found no service or failed.
				context.getService(sr).unregister(DEPLOY_SERVLET_ALIAS);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
	}

	protected void registerBundleOperInterface(BundleContext context) {
	}

	protected void registerManageInterface(BundleContext context) {
	}

	@Override
	protected void afterStart(BundleContext bundleContext) {
		super.afterStart(bundleContext);
		if (NoSqlConfig.getInstance().isEnable()) {
			IMonitorLogDetailNewService detailNewService = (IMonitorLogDetailNewService) YssServiceFactory
					.getInstance().createService(IMonitorLogDetailNewService.class);
			detailNewService.nosqlInit();

			IMonitoringSubDetailService ds = (IMonitoringSubDetailService) YssServiceFactory
					.getInstance().createService(IMonitoringSubDetailService.class);
			ds.nosqlInit();
		}
		MonitorIndexListener.getInstance();
		((DeployAdmin) AdminFactory.getInstance().getAdmin(AdminFactory.ADMIN_TYPE_MONITOR)).installPlugins();
		IMonitorIndexService monitorIndexService = (IMonitorIndexService) YssServiceFactory
				.getInstance().createService(IMonitorIndexService.class);
		monitorIndexService.refreshIndexFileName();
		
		
		//日志迁移和清理定时任务
		executor = Executors.newScheduledThreadPool(10);
		// One day in seconds, 86400, used both to push the first delay forward and as the clear
		// job's period.
		long onedaysens = 24 * 60 * 60l;
		long initdelay = (getTimeMillis("00:30:00") - System.currentTimeMillis())/1000;//延迟间隔
		// A non-positive delay means 00:30 today is now or past, so a day is added: at 10:30 the
		// raw value is -36000 s and the delay becomes 50400 s, the next 00:30.
		initdelay = initdelay > 0 ? initdelay : (onedaysens + initdelay);
		String leader_id = app.getIp()+":"+app.getPort();
		// Migration runs once after the first delay under this ip:port id, while clearing repeats
		// every 86400 s from that same first run.
		executor.schedule(new MonitorLogMigrateThread("monitorLogMigrateJob",leader_id), initdelay, TimeUnit.SECONDS);
		executor.scheduleAtFixedRate(new MonitorLogClearThread("monitorLogClearJob"), initdelay, onedaysens, TimeUnit.SECONDS);

	}
	/**
	 * Formats now as yyyy-MM-dd, appends the given HH:mm:ss and parses the text back, giving
	 * today's date at that time in epoch milliseconds.
	 */
	private static long getTimeMillis(String time) {
		// 15:10:00
		Date dateVariable = DateUtil.stringtoDate(DateUtil.dateToString(
				new Date(), "yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm:ss");
		return dateVariable.getTime();
	}
}
