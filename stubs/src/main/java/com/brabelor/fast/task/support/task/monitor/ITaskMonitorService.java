// Stand-in for the maker's interface com.brabelor.fast.task.support.task.monitor.ITaskMonitorService: runs monitoring for the task scheduler and lists the monitoring logs of an execution.
package com.brabelor.fast.task.support.task.monitor;

import com.brabelor.framework.api.task.pojo.MonitorResultLog;

import java.util.HashMap;
import java.util.List;

public interface ITaskMonitorService {
    String execute(List<String> portCodes, List<String> bizCodes, String beginDate, String endDate, String funCode,
            String executeId, HashMap<String, String> others);

    List<MonitorResultLog> queryTaskMonitorLogs(String executorId, List<String> portCodeList);
}
