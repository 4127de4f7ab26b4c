/*
 * Queues monitoring results for saving in the background, with a single lazily built instance
 * shared by all callers. offer moves results into an unbounded blocking queue. A dedicated thread
 * takes them off that queue, groups them into batches of at most ten, and hands each batch to a
 * fixed pool of ten threads, where MonitorLogSaveThread performs the write. Once started, the
 * consumer thread loops for as long as the process runs.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.monitor.monitorLog.thread.MonitorLogSaveThread;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SaveMonitorLogFactory {
	private static Logger logger = LogManager.getLogger(SaveMonitorLogFactory.class);
	private ExecutorService executor;
	/**
	 * Declared volatile for the double-checked lock in getInstance, so a thread that sees a
	 * non-null instance also sees it fully built.
	 */
	public static volatile SaveMonitorLogFactory instance = null;
	//存放经过计算生成的监控日志
	private BlockingQueue<MonitoringResult> logQueue = new LinkedBlockingQueue<MonitoringResult>();
	private SaveMonitorLogFactory(){
		// Creating the instance starts both the pool and the consumer thread, so the first
		// getInstance call begins background processing.
		executor = Executors.newFixedThreadPool(10);
		InsertThread thread = new InsertThread();
		thread.start();
	}
	public static SaveMonitorLogFactory getInstance(){
		if(instance == null){
			synchronized (SaveMonitorLogFactory.class) {
				if(instance == null){
					instance = new SaveMonitorLogFactory();
				}
			}
		}
		return instance;
	}
	
	public void offer(List<MonitoringResult> list){
		MonitoringResult pojo = null;
		// Each item is removed from the caller's list once it has been queued. If put is
		// interrupted, that item stays in the list and the loop moves on to the next item.
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			pojo = (MonitoringResult) iter.next();
			try {
				logQueue.put(pojo);
				iter.remove();
			} catch (InterruptedException e) {
				logger.error("获取监控日志失败", e);
			}
		}
	}
	
	private class InsertThread extends Thread{
		@Override
		public void run() {
			Thread.currentThread().setName("SaveMonitorLogThread");
			while(true){
				try {
					List<MonitoringResult> logs = new ArrayList<MonitoringResult>();
					// Blocks until at least one result is available, so the loop does not spin
					// while the queue is empty.
					MonitoringResult pojo = logQueue.take();
					logs.add(pojo);
					// Keeps draining while items remain, e.g. 23 waiting results become batches of
					// 10, 10 and 3, with a 200 ms pause after each one is handed off.
					while(!logQueue.isEmpty()){
						List<MonitoringResult> subLogs = new ArrayList<MonitoringResult>();
						logQueue.drainTo(subLogs, 10);
						if(subLogs.size() > 0){
							logger.debug("一次取出"+subLogs.size()+"条监控日志保存");
							batchSaveLog(subLogs);
							Thread.sleep(200);
						}
					}
					// The result that take returned is saved as its own batch, after any batches
					// drained behind it.
					if(logs.size() > 0){
						batchSaveLog(logs);
						Thread.sleep(200);
					}
				} catch (Exception e) {
					logger.error("保存监控日志失败", e);
				}
			}
		}
	}
	private void batchSaveLog(List<MonitoringResult> logs){
		// A new task object is made for each batch and run on the pool, so up to ten batches can
		// be written at once.
		MonitorLogSaveThread monitorLogSaveThread = new MonitorLogSaveThread("monitorLogSaveThread");
		monitorLogSaveThread.setLogs(logs);
		executor.execute(monitorLogSaveThread);
	}
}
