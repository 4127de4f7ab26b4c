/*
 * Runs as a Quartz job that fetches time-deposit data through QueryDepositsService on each
 * trigger.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.nfjj;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.dcyw.service.impl.QueryDepositsService;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class DepositsDataFromOA implements Job {

	/**
	 * Failures are logged and rethrown as a DataAccessException, so the error leaves execute.
	 */
	public void execute(JobExecutionContext arg0)
			throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		try {
			QueryDepositsService service = new QueryDepositsService();
			service.queryDeposits();
		} catch (Exception e) {
			logger.log("获取定存数据失败",e);
			throw new DataAccessException("获取定存数据失败",e);
		}
	}

}
