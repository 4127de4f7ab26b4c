// Stand-in for the maker's class com.brabelor.framework.api.busoperservice.RunningLogWriter: hands out the running logs of an operation and keeps them by item id.
package com.brabelor.framework.api.busoperservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RunningLogWriter {
    private final Map<String, RunningLog> logs = new ConcurrentHashMap<String, RunningLog>();

    public static RunningLogWriter newInstace() {
        return new RunningLogWriter();
    }

    public RunningLog createLog(String executeId, String itemId) {
        RunningLog log = new RunningLog(executeId, itemId);
        logs.put(itemId, log);
        return log;
    }

    public RunningLog getLog(String itemId) {
        return logs.get(itemId);
    }

    public List<RunningLog> getLogs() {
        return new ArrayList<RunningLog>(logs.values());
    }
}
