package com.brabelor.uco.monitor.monitorLog.thread;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

/**
 * Moves the monitor log details of the old table into the holographic detail table, date by date. The node that
 * first records the migration (its ip:port, the leader id) is the one that carries it on; the service checks that.
 */
public class MonitorLogMigrateThread implements Runnable {

  private static final Logger LOGGER = LogManager.getLogger(MonitorLogMigrateThread.class);

  /**
   * 任务名称
   */
  private String jobName;

  /**
   * 本节点标识 ip:port
   */
  private String leaderId;

  /**
   * leaderId must be this node's own ip:port. The service compares it with the node recorded for
   * the migration to decide whether this node carries the migration on.
   */
  public MonitorLogMigrateThread(String jobName, String leaderId) {
    this.jobName = jobName;
    this.leaderId = leaderId;
  }

  public String getJobName() {
    return jobName;
  }

  public void setJobName(String jobName) {
    this.jobName = jobName;
  }

  /**
   * There is no setter for leaderId. The node identity is fixed when the task is built.
   */
  public String getLeaderId() {
    return leaderId;
  }

  @Override
  public void run() {
    try {
      IMonitorLogDetailNewService detailNewService =
          YssServiceFactory.getInstance().createService(IMonitorLogDetailNewService.class);
      // the implementation takes the node's address here
      detailNewService.migrateLogDetail(leaderId);
    } catch (Exception e) {
      // a scheduled task that throws is never run again by its executor
      LOGGER.error("[" + jobName + "]监控日志详情迁移失败：", e);
    }
  }
}
