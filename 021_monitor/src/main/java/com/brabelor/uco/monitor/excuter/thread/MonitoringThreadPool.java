/*
 * Runs batches of monitoring index tasks on a ten-thread executor and collects their results for
 * callers that poll. join sorts each batch and queues it, adding its size to the task total. start
 * launches a Manager thread that moves queued batches into the executor and keeps their futures,
 * sleeping one second whenever the queue is empty. getResults drains the finished futures, counts
 * them as complete, stops the pool once every counted task is drained, and fills each result's
 * display mode from a static cache backed by MonitorIndexInfoService. Batches must be joined
 * before start, since start with nothing joined shuts the executor down.
 */
package com.brabelor.uco.monitor.excuter.thread;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.impl.MonitorIndexInfoService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.Progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class MonitoringThreadPool {
	private Logger logger = LogManager.getLogger(getClass());

	private ExecutorService executor = null;

	private static final Logger LOGGER = LogManager.getLogger(MonitoringThreadPool.class);

	public MonitoringThreadPool(String executeId) {
		this.executeId = executeId;
		// Fixed at ten threads; tasks beyond that wait inside the executor.
		this.executor = Executors.newFixedThreadPool(10);	
	}

	private String executeId = "";

	public String getExecuteId() {
		return this.executeId;
	}

	/**
	 * Holds whole batches, not single tasks. Both this queue and results are accessed under this
	 * object's monitor.
	 */
	private LinkedBlockingQueue<List<MonitoringIndexExecuteThread>> queue = new LinkedBlockingQueue<List<MonitoringIndexExecuteThread>>();
	private List<Future<List<MonitoringResult>>> results = new ArrayList<Future<List<MonitoringResult>>>();

	/**
	 * Keeps the Manager loop running; stop clears it, and so does start when no task was joined.
	 */
	private boolean flag = true;

	class Manager implements Runnable {

		public void run() {
			while (flag) {
				boolean isEmpty = false;
				// Locks the outer pool so that join and getResults cannot interleave with a batch
				// being submitted.
				synchronized (MonitoringThreadPool.this) {
					if (!queue.isEmpty()) {
						List<MonitoringIndexExecuteThread> threads = queue.remove();
						if (threads.size() > 0) {
							for (MonitoringIndexExecuteThread t : threads) {
								Future<List<MonitoringResult>> f = executor.submit(t);
								results.add(f);
							}
						}
					} else {
						isEmpty = true;
					}
				}
				// Sleeps outside the lock, so join can still add batches while the Manager waits.
				// An interrupt is only logged, and the loop continues until flag is cleared.
				if (isEmpty) {
					try {
						Thread.sleep(1 * 1000L);
					} catch (InterruptedException e) {
						MonitoringThreadPool.LOGGER.error(e.getMessage());
					}
				}
			}
		}
	}

	private boolean started = false;
	private Thread mgr = null;

	public void start() {
		if (!started) {
			// With num at zero no task can run, so the executor is shut down at once and
			// isMonitoringThreadPoolTerminate reports true.
			if (this.num == 0) {
				this.flag = false;
				this.executor.shutdown();
		    return;
		  }
			Manager manager = new Manager();
			this.mgr = new Thread(manager);
			this.mgr.start();
		}
	}

	public void join(List<MonitoringIndexExecuteThread> threads) {
		// num adds up across joins; for example, batches of 3 and 4 tasks give a progress total of
		// 7.
		this.num += threads.size();
		MonitoringIndexComparator comparator = new MonitoringIndexComparator();
		// Sorts the caller's list in place before it is queued.
		Collections.sort(threads, comparator);
		synchronized (this) {
			this.queue.add(threads);
		}
	}

	public Progress getProgress() {
		return new Progress(this.num, this.completeNum);
	}

	private int num = 0;

	private int completeNum = 0;

	public void completeThread() {
		this.completeNum += 1;
	}

	public boolean isMonitoringThreadPoolTerminate() {
		// Also true while tasks are still finishing after a shutdown.
		return (this.executor.isTerminated()) || (this.executor.isShutdown());
	}

	public List<MonitoringResult> getResults() throws Exception {
		List<MonitoringResult> list = new ArrayList<MonitoringResult>();
		synchronized (this) {
		Iterator iter = this.results.iterator();
		while (iter.hasNext()) {
			Future<List<MonitoringResult>> f = (Future<List<MonitoringResult>>) iter.next();
			// Only finished, uncancelled futures are drained. A future that failed is still
			// removed and counted in finally, so one failure does not keep completeNum from
			// reaching num.
			if ((f.isDone()) && (!f.isCancelled())) {
				try {
					list.addAll(f.get());
				} catch (Exception e) {
					LogManager.getLogger(getClass()).error(e.getMessage(), e);
				} finally {
					iter.remove();
					completeThread();
				}
			}
		}
		}
		// With num 5, the pool stops on the call that drains the fifth future. stop also discards
		// any futures left undrained.
		if (this.completeNum >= this.num) {
			stop();
		}
		if (!list.isEmpty()) {
			for (MonitoringResult mResult : list) {
				String portCode = mResult.getPortCode();
				String mIndexCode = mResult.getId();
				Date businessStartDate = mResult.getDateBegin();
				// A result without a port code, an index id or a start date gets no display mode;
				// a warning is logged instead.
				if ((StringUtil.IsNullOrEmpty(portCode)) || (StringUtil.IsNullOrEmpty(mIndexCode))
						|| (businessStartDate == null)) {
					this.logger.warn(new StringBuilder("not enough query conditions for get the sepcific monitorIndexInfo,the query contitions is: portCode:").append(portCode).append(",monitor indexCode:").append(mIndexCode).append(",business service startDate:").append(DateUtil.dateToString(businessStartDate, "yyyy-MM-dd")).toString());
				} else {
					MonitorInfoQryCondition qryContition = new MonitorInfoQryCondition(portCode, mIndexCode, businessStartDate);
					List<String> dispModes = null;
					// The cache key combines port code, index code and start date. The map is
					// static, so it is shared by every pool in the process.
					if (monitorIndexInfoDispModeMap.containsKey(qryContition)) {
						dispModes = (List)monitorIndexInfoDispModeMap.get(qryContition);
					} else {
						IMonitorIndexInfoService monitorIndexInfoService = new MonitorIndexInfoService();
						dispModes = monitorIndexInfoService.getMIndexInfoDispModes(mIndexCode,
								portCode, businessStartDate);
						monitorIndexInfoDispModeMap.put(qryContition, dispModes);
					}
					// Takes the first mode returned. A null or empty list leaves the display mode
					// unset, and an empty list is also cached, so that combination is not queried
					// again.
					if ((dispModes != null) && (!dispModes.isEmpty())) {
						mResult.setDisplayMode(dispModes.get(0));
					}
				}
			}
			return list;
		}
		return list;
	}

	public void stop() {
		this.flag = false;
		this.results.clear();
		this.executor.shutdownNow();
	}

	private static ConcurrentMap<MonitorInfoQryCondition, List<String>> monitorIndexInfoDispModeMap = new ConcurrentHashMap();

	/**
	 * Key for the display-mode cache. Its hash and equality cover all three fields, so changing a
	 * field through a setter after the key is in the map would lose that entry.
	 */
	static class MonitorInfoQryCondition {

		private String portCode;

		private String mIndexCode;

		private Date businessStartDate;

		public MonitorInfoQryCondition(String portCode, String mIndexCode, Date businessStartDate) {
			this.portCode = portCode;
			this.mIndexCode = mIndexCode;
			this.businessStartDate = businessStartDate;
		}

		public String getPortCode() {
			return this.portCode;
		}

		public void setPortCode(String portCode) {
			this.portCode = portCode;
		}

		public String getmIndexCode() {
			return this.mIndexCode;
		}

		public void setmIndexCode(String mIndexCode) {
			this.mIndexCode = mIndexCode;
		}

		public Date getBusinessStartDate() {
			return this.businessStartDate;
		}

		public void setBusinessStartDate(Date businessStartDate) {
			this.businessStartDate = businessStartDate;
		}

		public MonitorInfoQryCondition() {
		}

		/**
		 * Folds the date, index code and port code in that order, each contributing 0 when null.
		 */
		public int hashCode() {
			int prime = 31;
			int result = 1;
			result = prime * result + (this.businessStartDate == null ? 0 : this.businessStartDate.hashCode());

			result = prime * result + (this.mIndexCode == null ? 0 : this.mIndexCode.hashCode());

			result = prime * result + (this.portCode == null ? 0 : this.portCode.hashCode());

			return result;
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}if (obj == null) {
				return false;
			}if (getClass() != obj.getClass()) {
				// Requires the exact same class, so a subclass instance never equals this key.
				return false;
			}MonitorInfoQryCondition other = (MonitorInfoQryCondition) obj;

			if (this.businessStartDate == null) {
				if (other.businessStartDate != null) {
					return false;
				}
			}
			else if (!this.businessStartDate.equals(other.businessStartDate)) {
				return false;
			}
			if (this.mIndexCode == null) {
				if (other.mIndexCode != null) {
					return false;
				}
			}
			else if (!this.mIndexCode.equals(other.mIndexCode)) {
				return false;
			}
			if (this.portCode == null) {
				if (other.portCode != null) {
					return false;
				}
			}
			else if (!this.portCode.equals(other.portCode)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Only read and written through its getter and setter.
	 */
	private int saveFinishedNum = 0;

	public int getSaveFinishedNum() {
		return this.saveFinishedNum;
	}

	public void setSaveFinishedNum(int saveFinishedNum) {
		this.saveFinishedNum = saveFinishedNum;
	}
}
