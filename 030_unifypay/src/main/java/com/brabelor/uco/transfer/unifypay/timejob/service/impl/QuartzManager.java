package com.brabelor.uco.transfer.unifypay.timejob.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;

import java.util.Map;
import java.util.Properties;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The module's timed jobs on one in-memory Quartz scheduler: a job by name, class and cron rule,
 * with its condition map as the job data.
 */
public class QuartzManager {

	private static final Logger logger = LogManager.getLogger(QuartzManager.class);

	/**
	 * Jobs and their triggers share the job name and are told apart by group.
	 */
	private static final String JOB_GROUP = "UNIFYPAY_JOB_GROUP";

	private static final String TRIGGER_GROUP = "UNIFYPAY_TRIGGER_GROUP";

	private static Scheduler scheduler;

	/**
	 * Synchronized so concurrent first calls create one scheduler. A scheduler that was shut down
	 * is replaced by a new one.
	 */
	static synchronized Scheduler getScheduler() throws SchedulerException {
		if (scheduler == null || scheduler.isShutdown()) {
			Properties props = new Properties();
			props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "UnifyPayScheduler");
			// Keeps Quartz from contacting its update-check service at startup.
			props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			// At most three jobs run at once. Further firings wait for a free thread.
			props.setProperty("org.quartz.threadPool.threadCount", "3");
			// Daemon threads do not keep the JVM alive once other threads end.
			props.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
			props.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", "true");
			// RAMJobStore keeps jobs in memory only. After a restart every job must be added
			// again.
			props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			scheduler = new StdSchedulerFactory(props).getScheduler();
			scheduler.start();
		}
		return scheduler;
	}

	public static void addJob(String jobName, String jobClass, String time) {
		addJob(jobName, jobClass, time, null);
	}

	/**
	 * Schedules the job class under the name by the cron rule; a job of the same name is replaced.
	 */
	@SuppressWarnings("unchecked")
	public static void addJob(String jobName, String jobClass, String time, Map<String, Object> condition) {
		try {
			// The cast is unchecked. Any failure from a wrong class name or a class that is not a
			// Job ends in the catch below.
			Class<? extends Job> clazz = (Class<? extends Job>) Class.forName(jobClass, true, QuartzManager.class.getClassLoader());
			JobDetail job = JobBuilder.newJob(clazz).withIdentity(jobName, JOB_GROUP).build();
			if (condition != null) {
				// The condition entries become the job's data, read by the job class when it
				// fires.
				job.getJobDataMap().putAll(condition);
			}
			// The trigger is built before the old job is touched, so an invalid cron rule fails
			// here and leaves the scheduled job in place.
			Trigger trigger = TriggerBuilder.newTrigger().withIdentity(jobName, TRIGGER_GROUP)
					.withSchedule(CronScheduleBuilder.cronSchedule(time)).build();
			Scheduler sched = getScheduler();
			// Deleting the job also removes its trigger. Without this, scheduling the same job and
			// trigger identity again fails.
			if (sched.checkExists(JobKey.jobKey(jobName, JOB_GROUP))) {
				sched.deleteJob(JobKey.jobKey(jobName, JOB_GROUP));
			}
			sched.scheduleJob(job, trigger);
			logger.log("定时任务[" + jobName + "]已加入调度：" + time);
		} catch (Exception e) {
			throw new ServiceException("定时任务[" + jobName + "]加入调度失败：" + e.getMessage(), e);
		}
	}

	/**
	 * Takes the job of the name off the scheduler; nothing happens when there is none.
	 */
	public static void removeJob(String jobName) {
		try {
			// deleteJob returns false when no such job exists; the result is ignored.
			getScheduler().deleteJob(JobKey.jobKey(jobName, JOB_GROUP));
		} catch (SchedulerException e) {
			throw new ServiceException("定时任务[" + jobName + "]移除失败：" + e.getMessage(), e);
		}
	}

	/**
	 * Whether a job of the name is scheduled.
	 */
	public static boolean hasJob(String jobName) throws SchedulerException {
		// Only jobs in this class's group are seen.
		return getScheduler().checkExists(JobKey.jobKey(jobName, JOB_GROUP));
	}
}
