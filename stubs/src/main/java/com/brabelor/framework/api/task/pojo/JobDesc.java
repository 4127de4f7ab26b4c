// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.JobDesc: one run of a scheduled task (dates, state, result).
package com.brabelor.framework.api.task.pojo;

import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.util.TaskUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JobDesc implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private TaskMeta taskDesc;
    private Date exeDate;
    private Date jobDate;
    private String exeOperCode;
    private String userId;
    private String C_REMARKS;
    private TaskUtil.JobState exState;
    private TaskUtil.JobState rsState;
    private boolean tempJob;
    private boolean interfaceTrigerTempJob;

    /** The id of the run of a task at a time: task id, '_', yyyyMMddHHmmss. */
    public static String idGenerator(String taskId, Date date) {
        return taskId + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date == null ? new Date() : date);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public TaskMeta getTaskDesc() { return taskDesc; }
    public void setTaskDesc(TaskMeta taskDesc) { this.taskDesc = taskDesc; }
    public Date getExeDate() { return exeDate; }
    public void setExeDate(Date exeDate) { this.exeDate = exeDate; }
    public Date getJobDate() { return jobDate; }
    public void setJobDate(Date jobDate) { this.jobDate = jobDate; }
    public String getExeOperCode() { return exeOperCode; }
    public void setExeOperCode(String exeOperCode) { this.exeOperCode = exeOperCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getC_REMARKS() { return C_REMARKS; }
    public void setC_REMARKS(String c) { C_REMARKS = c; }
    public TaskUtil.JobState getExState() { return exState; }
    public void setExState(TaskUtil.JobState exState) { this.exState = exState; }
    public TaskUtil.JobState getRsState() { return rsState; }
    public void setRsState(TaskUtil.JobState rsState) { this.rsState = rsState; }
    public boolean isTempJob() { return tempJob; }
    public void setTempJob(boolean tempJob) { this.tempJob = tempJob; }
    public boolean isInterfaceTrigerTempJob() { return interfaceTrigerTempJob; }
    public void setInterfaceTrigerTempJob(boolean b) { interfaceTrigerTempJob = b; }
}
