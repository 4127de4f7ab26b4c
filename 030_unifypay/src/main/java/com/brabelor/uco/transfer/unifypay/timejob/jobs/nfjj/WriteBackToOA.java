/*
 * Runs as a Quartz job that writes data back to the OA system through WriteBackService.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.nfjj;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.back.service.impl.WriteBackService;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * OA财务系统任务：回写数据
 */
public class WriteBackToOA implements Job {

	/**
	 * Any failure is logged and rethrown as a DataAccessException out of execute.
	 */
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		try {
			WriteBackService service = new WriteBackService();
			service.writeBackOA();
		} catch (Exception e) {
			logger.log("回写OA数据失败", e);
			throw new DataAccessException("回写OA数据失败", e);
		}
	}

}
