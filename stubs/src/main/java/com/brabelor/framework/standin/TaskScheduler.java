// Part of the platform stand-in (the maker's task scheduler): the scheduled tasks (ITaskDescService) and task items (ITaskItemService) of the node, kept in the platform table T_T_TASK, fired by Quartz from their timing rules or at once (ISchedulerService), each run recorded as a job (TaskHistory).
package com.brabelor.framework.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Task;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.util.TaskContext;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.job.service.ISchedulerService;

public class TaskScheduler implements ITaskDescService, ITaskItemService, ISchedulerService {
	private static final Logger LOG = LogManager.getLogger(TaskScheduler.class);
	/** Task item of the scheduling plans; tasks of other items are reminders. */
	private static final String PLAN_ITEM = "dispatchExecute";
	private static final Map<String, TaskMeta> TASKS = new ConcurrentHashMap<String, TaskMeta>();
	private static Scheduler scheduler;

	private static synchronized Scheduler scheduler() throws Exception {
		if (scheduler == null) {
			java.util.Properties p = new java.util.Properties();
			p.setProperty("org.quartz.scheduler.instanceName", "YssTaskScheduler");
			p.setProperty("org.quartz.threadPool.threadCount", "4");
			p.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
			p.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			scheduler = new StdSchedulerFactory(p).getScheduler();
			scheduler.start();
		}
		return scheduler;
	}

	public TaskMeta queryTaskByCode(String code) {
		TaskMeta t = TASKS.get(code);
		if (t != null) {
			return t;
		}
		List<TaskMeta> list = load("SELECT * FROM T_T_TASK WHERE C_CODE = ?", code);
		return list.isEmpty() ? null : list.get(0);
	}

	public TaskMeta queryTaskByCodeAndUser(String code, String userCode) {
		TaskMeta t = queryTaskByCode(code);
		return t != null && (t.getUserId() == null || userCode == null || userCode.equals(t.getUserId())) ? t : null;
	}

	public Date getNextExecTime(String code) {
		try {
			List<? extends Trigger> triggers = scheduler().getTriggersOfJob(new JobKey(code));
			Date next = null;
			for (Trigger t : triggers) {
				Date d = t.getNextFireTime();
				if (d != null && (next == null || d.before(next))) {
					next = d;
				}
			}
			return next;
		} catch (Exception e) {
			LOG.error("next run of task " + code + ": " + e.getMessage());
			return null;
		}
	}

	public List<TaskMeta> queryAllRemindTask() {
		return load("SELECT * FROM T_T_TASK WHERE N_ENABLE = 1 AND C_ITEM_ID <> ?", PLAN_ITEM);
	}

	/** Keeps the task (in memory and in T_T_TASK) and schedules it anew from its triggers. */
	public void reloadTaskItem(TaskMeta task) {
		if (task.getId() == null) {
			// a new task is known by its code
			task.setId(task.getCode());
		}
		TASKS.put(task.getCode(), task);
		save(task);
		try {
			Scheduler s = scheduler();
			JobKey key = new JobKey(task.getCode());
			s.deleteJob(key);
			if (!task.isEnable() || task.getTriggerDesc() == null) {
				return;
			}
			JobDetail job = JobBuilder.newJob(RunTask.class).withIdentity(key).usingJobData("code", task.getCode()).build();
			List<Trigger> triggers = new ArrayList<Trigger>();
			for (TriggerDesc d : task.getTriggerDesc()) {
				Trigger t = trigger(d);
				if (t != null) {
					triggers.add(t);
				}
			}
			if (!triggers.isEmpty()) {
				Map<JobDetail, java.util.Set<? extends Trigger>> jobs = new HashMap<JobDetail, java.util.Set<? extends Trigger>>();
				jobs.put(job, new java.util.HashSet<Trigger>(triggers));
				s.scheduleJobs(jobs, true);
			}
		} catch (Exception e) {
			LOG.error("task " + task.getCode() + " not scheduled: " + e.getMessage(), e);
		}
	}

	/**
	 * The trigger of a timing rule: Day (beginTime), Week (beginTime, selectedWeekDay 1=Monday),
	 * DayHour (beginTime, excutePerHour), Minute (excutePerMinute) and Disposable (excuteDate,
	 * excuteTime); other rules give none.
	 */
	static Trigger trigger(TriggerDesc d) throws Exception {
		JSONObject rule = d.getRule() == null || !d.getRule().trim().startsWith("{") ? new JSONObject() : JSON.parseObject(d.getRule());
		String[] hm = (rule.getString("beginTime") == null || rule.getString("beginTime").isEmpty() ? "00:00" : rule.getString("beginTime")).split(":");
		String h = String.valueOf(Integer.parseInt(hm[0]));
		String m = hm.length > 1 ? String.valueOf(Integer.parseInt(hm[1])) : "0";
		String type = d.getRuleType() == null ? "" : d.getRuleType();
		String cron = null;
		if ("Day".equals(type)) {
			cron = "0 " + m + " " + h + " * * ?";
		} else if ("Week".equals(type)) {
			StringBuilder days = new StringBuilder();
			for (String day : rule.getString("selectedWeekDay").split(",")) {
				if (days.length() > 0) {
					days.append(',');
				}
				days.append(Integer.parseInt(day.trim()) % 7 + 1);
			}
			cron = "0 " + m + " " + h + " ? * " + days;
		} else if ("DayHour".equals(type)) {
			cron = "0 " + m + " " + h + "/" + rule.getString("excutePerHour") + " * * ?";
		} else if ("Minute".equals(type)) {
			cron = "0 0/" + rule.getString("excutePerMinute") + " * * * ?";
		} else if ("Disposable".equals(type)) {
			Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rule.getString("excuteDate") + " " + rule.getString("excuteTime"));
			return TriggerBuilder.newTrigger().startAt(at).withSchedule(SimpleScheduleBuilder.simpleSchedule()).build();
		}
		return cron == null ? null : TriggerBuilder.newTrigger().withSchedule(CronScheduleBuilder.cronSchedule(cron)).build();
	}

	public TaskItem getTaskItem(String itemCode) {
		return getTaskItem(null, itemCode);
	}

	/** The task item registered with the code; an item naming itself when no bundle registered one. */
	public TaskItem getTaskItem(String sysCode, String itemCode) {
		Collection<TaskItem> items = TaskContext.TASKCFG;
		if (items != null) {
			for (TaskItem i : items) {
				if (itemCode.equals(i.getCode()) || itemCode.equals(i.getId())) {
					return i;
				}
			}
		}
		TaskItem i = new TaskItem();
		i.setId(itemCode);
		i.setCode(itemCode);
		i.setClazz(itemCode);
		return i;
	}

	/** Runs the job at once, in the background; "Fault" when its task has no task service, else the execution code. */
	public String startJobByWebService(final JobDesc job) {
		if (job.getExeOperCode() == null) {
			job.setExeOperCode(job.getId());
		}
		final I_Task run = taskOf(job.getTaskDesc());
		if (run == null) {
			return "Fault";
		}
		record(job);
		Thread t = new Thread(new Runnable() {
			public void run() {
				runJob(run, job);
			}
		}, "job-" + job.getExeOperCode());
		t.setDaemon(true);
		t.start();
		return job.getExeOperCode();
	}

	/**
	 * A new instance of the I_Task service of the task's item, as Quartz makes one of a job's class for each run (a
	 * task keeps its run's state in its fields); null (logged) when none is registered.
	 */
	private static I_Task taskOf(TaskMeta task) {
		String item = task.getTaskItem() != null ? task.getTaskItem().getCode() : task.getC_ITEM_ID();
		I_Task run = YssServiceFactory.getInstance().getSingletonService(I_Task.class, item);
		if (run == null) {
			LOG.error("task " + task.getCode() + ": no task service " + item);
			return null;
		}
		try {
			return run.getClass().newInstance();
		} catch (Exception e) {
			LOG.error("task " + task.getCode() + ": " + item + " not made: " + e.getMessage());
			return null;
		}
	}

	/** Records the run (T_T_JOB) and the task it runs (T_T_TASK_HIS), executing. */
	private static void record(JobDesc job) {
		TaskHistory history = new TaskHistory();
		job.setExState(TaskUtil.JobState.EXECUTEING);
		history.insertByManual(job);
		TaskMetaHis his = new TaskMetaHis();
		TaskMeta task = job.getTaskDesc();
		his.setId(task.getId());
		his.setCode(task.getCode());
		his.setName(task.getName());
		his.setC_ITEM_ID(task.getTaskItem() != null ? task.getTaskItem().getId() : task.getC_ITEM_ID());
		his.setExeOperCode(job.getExeOperCode());
		history.insertByManual(his);
	}

	/**
	 * Runs the task's I_Task with the task's parameters (a job for a business date runs for that Date), between its
	 * before and after; a run that its task did not complete is completed here, failed when it threw.
	 */
	private static void runJob(I_Task run, JobDesc job) {
		TaskMeta task = job.getTaskDesc();
		TaskUtil.JobState result = TaskUtil.JobState.RESULT_SUCCESSFUL;
		try {
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			for (Object o : task.getParams().values()) {
				if (o instanceof TaskParam) {
					params.put(((TaskParam) o).getCode(), ((TaskParam) o).getValues());
				}
			}
			if (job.isTempJob() && job.getExeDate() != null) {
				params.put("Date", java.util.Collections.singletonList(new SimpleDateFormat("yyyy-MM-dd").format(job.getExeDate())));
			}
			run.setTaskMeta(task);
			run.setParamer(params);
			HashMap<String, Object> hmData = run.buildParams(job.getExeOperCode());
			run.before(task.getCode(), job.getExeOperCode(), job.getUserId());
			run.multiThreadExecute(hmData);
			run.after(task.getCode(), job.getExeOperCode());
		} catch (Throwable e) {
			result = TaskUtil.JobState.RESULT_FAILED;
			LOG.error("task " + task.getCode() + " failed: " + e.getMessage(), e);
		}
		TaskHistory history = new TaskHistory();
		JobDesc done = history.queryJobDescStateByExecCode(job.getExeOperCode());
		if (done != null && done.getExState() != TaskUtil.JobState.COMPLETED) {
			done.setExState(TaskUtil.JobState.COMPLETED);
			done.setRsState(result);
			history.updateResStateAndRemark(done);
		}
	}

	/** Runs a task's item when its trigger fires: the I_Task service named by the item, as a job of the task. */
	public static class RunTask implements Job {
		public void execute(JobExecutionContext ctx) {
			TaskMeta task = TASKS.get(ctx.getMergedJobDataMap().getString("code"));
			if (task == null) {
				return;
			}
			I_Task run = taskOf(task);
			if (run == null) {
				return;
			}
			JobDesc job = new JobDesc();
			job.setId(JobDesc.idGenerator(task.getId(), new Date()));
			job.setExeOperCode(job.getId());
			job.setTaskDesc(task);
			job.setUserId(task.getUserId());
			job.setExeDate(new Date());
			try {
				record(job);
			} catch (Exception e) {
				LOG.error("task " + task.getCode() + ": run not recorded: " + e.getMessage());
			}
			runJob(run, job);
		}
	}

	private static DbPool pool() {
		return DbPoolFactory.getInstance().getPool();
	}

	private static List<TaskMeta> load(String sql, String param) {
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		DbPool pool = pool();
		Connection conn = pool.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, param);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				TaskMeta t = new TaskMeta();
				t.setId(rs.getString("C_IDEN"));
				t.setCode(rs.getString("C_CODE"));
				t.setName(rs.getString("C_NAME"));
				t.setC_ITEM_ID(rs.getString("C_ITEM_ID"));
				t.setSysCode(rs.getString("C_SYS_CODE"));
				t.setUserId(rs.getString("C_USER_ID"));
				t.setEnable(rs.getInt("N_ENABLE") == 1);
				t.setType(TaskType.SYSTEM);
				list.add(t);
			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			LOG.error("tasks not read: " + e.getMessage());
		} finally {
			pool.releaseConnection(conn);
		}
		return list;
	}

	private static void save(TaskMeta t) {
		DbPool pool = pool();
		Connection conn = pool.getConnection();
		try {
			PreparedStatement del = conn.prepareStatement("DELETE FROM T_T_TASK WHERE C_CODE = ?");
			del.setString(1, t.getCode());
			del.executeUpdate();
			del.close();
			PreparedStatement ins = conn.prepareStatement("INSERT INTO T_T_TASK (C_IDEN, C_CODE, C_NAME, C_ITEM_ID, C_SYS_CODE, C_USER_ID, N_ENABLE, C_DESC) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
			ins.setString(1, t.getId());
			ins.setString(2, t.getCode());
			ins.setString(3, t.getName());
			ins.setString(4, t.getTaskItem() != null ? t.getTaskItem().getId() : t.getC_ITEM_ID());
			ins.setString(5, t.getSysCode());
			ins.setString(6, t.getUserId());
			ins.setInt(7, t.isEnable() ? 1 : 0);
			ins.setString(8, t.getDesc());
			ins.executeUpdate();
			ins.close();
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception e) {
			LOG.error("task " + t.getCode() + " not saved: " + e.getMessage());
		} finally {
			pool.releaseConnection(conn);
		}
	}
}
