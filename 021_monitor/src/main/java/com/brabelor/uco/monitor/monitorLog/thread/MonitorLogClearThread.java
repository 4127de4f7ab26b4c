/*
 * Runnable that prunes monitor logs using settings from global/runtime.properties. It reads the
 * retention period in days (monitorLogClearPeriod) and a repeat-clear flag
 * (monitorLogClearRepeat), then asks the monitor log service to clear by type. Invalid logs are
 * cleared on every run. History logs are cleared only when the period is zero or more, and repeat
 * logs only when the flag is set. If the file cannot be opened or read, the error is printed and
 * the defaults (-1 and "false") apply, so only the invalid-log clear runs.
 */
package com.brabelor.uco.monitor.monitorLog.thread;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class MonitorLogClearThread implements Runnable {

  /**
   * Clear-type codes passed as the first argument of clearMonitorLog; only CLEAR_HISTORY is sent
   * with a cutoff date, the others with null.
   */
  private static final String CLEAR_HISTORY = "0";
  private static final String CLEAR_REPEAT = "1";
  private static final String CLEAR_INVALID = "2";

  /**
   * 任务名称
   */
  private String jobName;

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


  public MonitorLogClearThread(){

  }

  public MonitorLogClearThread(String jobName) {
    this.jobName = jobName;
  }

  @Override
  public void run() {
    // 历史日志保存天数
    int historyDay = -1;
    // 重复日志是否清除
    String monitorLogClearRepeat = "false";
    FileStorePathUtil fileUtil = new FileStorePathUtil("global/runtime.properties");
    Properties properties = new Properties();
    try (FileInputStream input = new FileInputStream(fileUtil.getFilePath())) {
      properties.load(input);
      String monitorLogClearPeriod =
          properties.getProperty("monitorLogClearPeriod", "-1");
      historyDay = Integer.parseInt(monitorLogClearPeriod);
      monitorLogClearRepeat = properties.getProperty("monitorLogClearRepeat", "false");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    IMonitorLogService monitorLogService =
        YssServiceFactory.getInstance().createService(IMonitorLogService.class);
    // 清除冗余日志
    monitorLogService.clearMonitorLog(CLEAR_INVALID, null);
    // 清除历史日志
    if (historyDay >= 0) {
      // The cutoff is today's date as yyyy-MM-dd, moved back by historyDay days through nextDay
      // with a negative count; for example, 7 gives the date seven days ago and 0 gives today.
      monitorLogService.clearMonitorLog(CLEAR_HISTORY, DateUtil.nextDay(
          DateUtil.stringtoDate(
              DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"),
          0 - historyDay));
    }
    // 清除重复日志
    if ("true".equals(monitorLogClearRepeat)) {
      monitorLogService.clearMonitorLog(CLEAR_REPEAT, null);
    }
  }

}
