/*
 * Runs as a Quartz job that receives pushed bond-trade data through ZqjyWebService.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.nfjj;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.zqjy.service.impl.ZqjyWebService;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * OA财务系统：接收资源的推送数据（债券交易）
 */
public class BondDataFromOA implements Job {

	/**
	 * A new service instance is created on each run. Failures are logged and rethrown as a
	 * DataAccessException out of execute.
	 */
	public void execute(JobExecutionContext arg0)
			throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		try {
			ZqjyWebService service = new ZqjyWebService();
			service.receivePushData();
		} catch (Exception e) {
			logger.log("获取债券交易数据失败",e);
			throw new DataAccessException("获取债券交易数据失败",e);
		}
	}

}
