/*
 * Runnable that carries a batch of monitoring results and, when run, hands the whole list to the
 * monitor log service for saving. Neither constructor sets the list, so setLogs must be called
 * before run.
 */
package com.brabelor.uco.monitor.monitorLog.thread;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.List;

public class MonitorLogSaveThread implements Runnable {

  /**
   * 任务名称
   */
  private String jobName;
  /**
   * 管控指标日志信息
   */
  private List<MonitoringResult> logs;
  
  /**
   * @return the jobName
   */
  public String getJobName() {
    return jobName;
  }

  /**
   * @param jobName the jobName to set
   */
  public void setJobName(String jobName) {
    this.jobName = jobName;
  }
  
  /**
   * @return the logs
   */
  public List<MonitoringResult> getLogs() {
    return logs;
  }

  /**
   * @param logs the logs to set
   */
  public void setLogs(List<MonitoringResult> logs) {
    this.logs = logs;
  }
  
  
  public MonitorLogSaveThread(){ 
	 
  }
  
  public MonitorLogSaveThread(String jobName) {
    this.jobName = jobName;
  }
  
  @Override
  public void run() {
    // Uses the factory's singleton service, whereas the clear thread calls createService.
    IMonitorLogService monitorLogService = YssServiceFactory.getInstance().getSingletonService(IMonitorLogService.class);
    // The list is passed as is, and it is null if setLogs was never called.
    monitorLogService.saveMonitorIndexLog(this.logs);
  }

}
