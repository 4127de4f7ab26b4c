/*
 * Carries progress for a batch of monitoring tasks: a total, a completed count and the monitoring
 * results gathered so far. The counts start at 0 and are stored as given, with no range check
 * between them.
 */
package com.brabelor.uco.monitor.support.index;

import java.util.List;

public class Progress {
    private int total = 0;

    // 监控结果集合
    List<MonitoringResult> MonitoringResults = null;

    /**
     * @return the monitoringResults
     */
    public List<MonitoringResult> getMonitoringResults() {
        return MonitoringResults;
    }

    /**
     * @param listResults
     *            the monitoringResults to set
     */
    public void setMonitoringResults(List<MonitoringResult> listResults) {
        MonitoringResults = listResults;
    }

    private int completNum = 0;

    /**
     * The first argument sets total and the second sets completNum, so new Progress(10, 3) records
     * 3 done out of 10.
     */
    public Progress(int num, int completeNum) {
        this.total = num;
        this.completNum = completeNum;
    }

    public Progress() {

    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCompletNum() {
        return completNum;
    }

    public void setCompletNum(int completNum) {
        this.completNum = completNum;
    }

}
