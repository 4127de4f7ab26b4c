/*
 * Runs as a Quartz job that imports basic reference data through BasicInfoService.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.nfjj;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.base.service.impl.BasicInfoService;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * OA财务系统：接收基础资料
 */
public class BaseInfoFromOA implements Job {

	/**
	 * Any failure is logged and rethrown as a DataAccessException, so it propagates out of execute
	 * to the scheduler.
	 */
	public void execute(JobExecutionContext arg0)
			throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		try {
			BasicInfoService service = new BasicInfoService();
			service.importBasicInfo();
		} catch (Exception e) {
			logger.log("获取基础信息失败",e);
			throw new DataAccessException("获取基础信息失败",e);
		}
		
	}

}
