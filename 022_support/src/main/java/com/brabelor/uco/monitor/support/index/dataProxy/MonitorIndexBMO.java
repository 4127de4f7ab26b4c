package com.brabelor.uco.monitor.support.index.dataProxy;

/**
 * <p>Description:系统标准功能—预警—监控指标代理</p>
 * 
 * One per index of an execution: the proxy marks it completed when the index has run, and indexes that wait on it
 * poll isCompleted from other threads.
 */
public class MonitorIndexBMO {
	// 监控指标编码
	private String indexCode;
	// 是否已完成
	private volatile boolean completed = false;

	/**
	 * The code is fixed at construction. The map built by the proxy relies on it staying the same
	 * for the whole execution.
	 */
	public MonitorIndexBMO(String indexCode) {
		this.indexCode = indexCode;
	}

	public String getIndexCode() {
		return indexCode;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * 标记已完成
	 */
	public void completed() {
		// The flag is only ever set from false to true. Because the field is volatile, threads
		// polling isCompleted see the change without locking.
		this.completed = true;
	}
}
