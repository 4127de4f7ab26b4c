/*
 * Runs as a Quartz job that fetches new-share trade data through NewShareService.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs.nfjj;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.uco.transfer.unifypay.webservice.nfjj.xgjy.service.impl.NewShareService;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * OA财务系统：接收资源的推送数据（新股交易）
 */
public class StockDataFromOA implements Job {

	/**
	 * Unlike its sibling jobs, a failure here is only logged and not rethrown, so execute returns
	 * normally.
	 */
	public void execute(JobExecutionContext arg0)
			throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		try {
			NewShareService service = new NewShareService();
			service.queryNewShare();
		} catch (Exception e) {
			logger.log("获取新股数据任务失败",e);
		}
	}

}
