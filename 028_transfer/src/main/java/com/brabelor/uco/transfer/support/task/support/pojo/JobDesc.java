/*
 * Describes one job produced from a task: the TaskMeta it came from, the user, when it was
 * generated and executed, its run and recording states, any exception text and whether it is
 * temporary.
 */
package com.brabelor.uco.transfer.support.task.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.uco.transfer.support.task.support.pojo.task.TaskMeta;
import com.brabelor.uco.transfer.support.task.util.TaskUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JobDesc extends BasePojo {

	private static final long serialVersionUID = -5057440001454669028L;
	private TaskMeta taskDesc=null;
	private TaskUtil.JobState exState=TaskUtil.JobState.VIRGIN;//job 执行结果
	private TaskUtil.JobState rsState =TaskUtil.JobState.RESULT_NULL;//job 结果在任务触发过程中，是否进行记录
	private Date jobDate=null;//job 生成时创建日志的日期
	private String userId=null;//job生成所对应的用户
	private Date exeDate=null;//job 执行的日期


	public TaskUtil.JobState getExState() {
		return exState;
	}
	public void setExState(TaskUtil.JobState exState) {
		this.exState = exState;
	}
	public TaskUtil.JobState getRsState() {
		return rsState;
	}
	public void setRsState(TaskUtil.JobState rsState) {
		this.rsState = rsState;
	}
	public Date getJobDate() {
		return jobDate;
	}
	public void setJobDate(Date jobDate) {
		this.jobDate = jobDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public TaskMeta getTaskDesc() {
		return taskDesc;
	}
	public void setTaskDesc(TaskMeta taskDesc) {
		this.taskDesc = taskDesc;
	}
	/**
	 * Empty rather than null until an exception text is set.
	 */
	private String exception="";

	private boolean tempJob = false;

	public Date getExeDate() {
		return exeDate;
	}
	public void setExeDate(Date exeDate) {
		this.exeDate = exeDate;
	}
	/**
	 * Builds an id by appending the generation time, formatted to the second, to the task code,
	 * then returns that string's hashCode in decimal, so the id may be negative. The same code and
	 * the same second always give the same id, and a null code is appended as the text null.
	 */
	public static String idGenerator(String task_code, Date jobGenerateDate) {
		StringBuffer id = new StringBuffer();
		id.append(task_code);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		id.append(sd.format(jobGenerateDate));
		return String.valueOf(id.toString().hashCode());
	}
	public boolean isTempJob() {
		return tempJob;
	}
	public void setTempJob(boolean tempJob) {
		this.tempJob = tempJob;
	}
	public String getException() {
		return exception;
	}
	public void setException(String exception) {
		this.exception = exception;
	}


}
