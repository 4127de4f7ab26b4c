/*
 * Holds one shared StandardThreadExecutor for confirmation-check threads. It is built and started
 * once, when the class is first initialized, and stopped by shutdown.
 */
package com.brabelor.uco.monitor.automatic.thread;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.executor.StandardThreadExecutor;

import java.util.Properties;

public class MonitorConfirmCheckThreadPool {

	private static final Logger LOGGER = LogManager.getLogger(MonitorConfirmCheckThreadPool.class);

	/**
	 * 任务执行线程池
	 */
	public static StandardThreadExecutor TaskExecutor;

	static {

		PropertiesUtil propertiesUtil = new PropertiesUtil();
		try {
			Properties properties = propertiesUtil.getRuntimeProperties();

			int initSize = 8;
			int maxSize = 8;
			int taskexecutecount = 8;

			try {
				taskexecutecount = Integer
						.valueOf(properties.getProperty("com.brabelor.fast.task.automatic.taskexecute.threadcount", "8"));
			} catch (Exception e) {
				taskexecutecount = 8;
			} finally {
				// A missing or unparsable count falls back to 8. Spare threads take the smaller of
				// the count and 8, max threads the larger: 20 gives 8 and 20, 4 gives 4 and 8.
				initSize = Math.min(8, taskexecutecount);
				maxSize = Math.max(8, taskexecutecount);

				TaskExecutor = new StandardThreadExecutor();
				TaskExecutor.setMaxThreads(maxSize);
				TaskExecutor.setMinSpareThreads(initSize);
				TaskExecutor.setNamePrefix("MonitorConfirm_TaskExecutor");
				TaskExecutor.start();

			}
		} catch (Exception e) {
			// If reading the runtime properties throws, the finally block is skipped and
			// TaskExecutor stays null; shutdown then only logs the resulting exception.
			LOGGER.info(e.getMessage(), e);
		}
	}

	/**
	 * shutdown
	 */
	public static void shutdown() {
		try {
			TaskExecutor.stop();
		} catch (Exception e) {
			LOGGER.info(e.getMessage(), e);
		}
	}

}
