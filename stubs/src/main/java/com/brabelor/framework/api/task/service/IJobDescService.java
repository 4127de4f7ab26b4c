// Stand-in for the maker's interface com.brabelor.framework.api.task.service.IJobDescService: the runs (jobs) of scheduled tasks and their states.
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.task.pojo.JobDesc;

public interface IJobDescService {
	void insertByManual(JobDesc jobDesc);

	JobDesc queryJobDescStateByExecCode(String execOperCode);

	void updateResStateAndRemark(JobDesc jobDesc);
}
