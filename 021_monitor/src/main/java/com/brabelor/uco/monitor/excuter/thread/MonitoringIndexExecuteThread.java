/*
 * Runs one monitoring index as a pool task. call borrows a connection from the monitor's database
 * pool, stores it on the context, runs the index and returns what it produced. For ids matched by
 * indexCodesBMO, the results go to the context's monitoring data proxy, and the index is marked
 * done in the finally block, so this also happens when execution fails. The connection is released
 * in that same finally block.
 */
package com.brabelor.uco.monitor.excuter.thread;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class MonitoringIndexExecuteThread implements Callable<List<MonitoringResult>> {
	private MonitoringContext context = null;

	private IMonitoringIndex index = null;

	private MonitoringThreadPool pool = null;

	private static final Logger LOGGER = LogManager.getLogger(MonitoringIndexExecuteThread.class);

	// index codes whose results are also passed to the monitoring data proxy
	private static String indexCodesBMO = "ATTR_ZQSY,ATTR_TRLXSRZL,ATTR_SSYX,ATTR_QTSRZL,ATTR_QTFYZL,ATTR_LXZCZLJK,ATTR_LJWFSY,ATTR_JZZZLJK,ATTR_JZZZLHD,ATTR_JSRZL,ATTR_FYZL";

	public MonitoringIndexExecuteThread(MonitoringContext context, IMonitoringIndex index, MonitoringThreadPool pool) {
		this.context = context;
		this.index = index;
		this.pool = pool;
	}

	/**
	 * Throws NumberFormatException when the context's order is null or not an integer.
	 */
	public int getOrder() {
		return Integer.parseInt(context.getOrder());
	}

	/**
	 * Keeps the list returned by the latest call, which call also returns.
	 */
	private List<MonitoringResult> results = null;

	public List<MonitoringResult> call() throws Exception {
		DbPool dbPool = YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class);
		Connection conn = dbPool.getConnection();
		try {
			LoggingInfo curnInfo = context.getLogginInfo();
			LoggingInfo info = YssContextFactory.getInstance().getLogInfo();
			LOGGER.info(new StringBuilder("用户 [").append(curnInfo.getLoggingUserCode()).append("] 开始执行监控指标 [")
					.append(context.getBizName()).append("]").toString());
			// Copies the caller's user code from the context onto this worker thread's logging
			// info.
			info.setLoggingUserName(curnInfo.getLoggingUserCode());
			context.setConn(conn);
			Date executeStartTime = new Date();
			this.results = this.index.execute(this.context);
			Date executeEndTime = new Date();
			LOGGER.info(new StringBuilder("用户 [").append(curnInfo.getLoggingUserCode()).append("] 执行监控指标 [")
					.append(context.getBizName()).append("]成功 ; 总计耗时：(").append(executeEndTime.getTime() - executeStartTime.getTime()).append(")毫秒").toString());
			if (indexCodesBMO.contains(context.getId())) {
				context.getMonitoringDataProxy().addMonitoringResultBMO(results);
			}
		} catch (Exception ex) {
			LOGGER.debug(new StringBuilder("执行监控指标[").append(context.getBizName()).append("]失败").toString(),
					ex);
			// Rethrown so the Future fails; MonitoringThreadPool.getResults then logs the
			// exception and still counts the task as complete.
			throw ex;
		} finally {
				if (conn != null) {
					DbFun.releaseConnection(conn);
				}
				if (indexCodesBMO.contains(context.getId())) {
					context.getMonitoringDataProxy().markMonitorIndexDone(context.getId());
				}
			}
		return this.results;
	}
}
