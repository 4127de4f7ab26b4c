// Stand-in for the maker's interface com.brabelor.framework.task.job.service.ISchedulerService: starts a job of a task at once (here: asked over the schedule web service).
package com.brabelor.framework.task.job.service;

import com.brabelor.framework.api.task.pojo.JobDesc;

public interface ISchedulerService {
	String startJobByWebService(JobDesc jobDesc);
}
