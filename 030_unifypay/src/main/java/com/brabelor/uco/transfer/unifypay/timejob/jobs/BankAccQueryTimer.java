/*
 * Runs as a Quartz job that asks the bank-enterprise direct link for today's details on every
 * direct-sales, clearing and fund-raising account. It loads the account list through
 * BankAccQueryTimerDao, removes the category labels that the tree query mixes in, and passes the
 * remaining comma-separated numbers to IAccountDetailService. If the service reports failures, or
 * any step throws, each failure message is logged and the job ends with a DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.timejob.jobs;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.mgr.accdetail.service.IAccountDetailService;
import com.brabelor.uco.transfer.unifypay.timejob.dao.BankAccQueryTimerDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class BankAccQueryTimer implements Job{
	
	@Override
	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		Logger logger = LogManager.getLogger(getClass());
		List<String> failList = new ArrayList<String>();
		
		try {
			IAccountDetailService accDetailService = 
					(IAccountDetailService) YssServiceFactory.getInstance().createService(IAccountDetailService.class);
			HashMap<String,Object> paraMap = new HashMap<String,Object>();
			// These codes feed both placeholders of the DAO query and must match the codes handled
			// in its CASE expression.
			String[] types = new String[3]; 
			types[0] = "CPZH_ZXH";  //CPZH_ZXH 直销账户
			types[1] = "CPZH_ZQSH"; //CPZH_ZQSH 清算账户
			types[2] = "CPZH_MJZH"; //CPZH_MJZH 募集账户
			BankAccQueryTimerDao bankAccQuerydao = null;
			bankAccQuerydao = new BankAccQueryTimerDao(DbPoolFactory.getInstance().getPool(), null);
			String accStr = bankAccQuerydao.getDataListByAccType(types);
			// 去掉根节点的账户类型名称，只保留账号
			accStr = accStr.replace("直销账户,", "");
	        accStr = accStr.replace("直销账户", "");
	        accStr = accStr.replace("清算账户,", "");
	        accStr = accStr.replace("清算账户", "");
	        accStr = accStr.replace("募集账户,", "");
	        accStr = accStr.replace("募集账户", "");
	        
			// When no account number is left, the service is not called and the job finishes
			// without error.
			if(accStr != null && accStr.length() > 0){
				// Start and end settlement dates are both today, so only the current day is
				// queried.
				String date = DateUtil.dateToString(new Date(), "yyyyMMdd");
				paraMap.put("D_SETT_FACT_STR", date);
				paraMap.put("D_SETT_FACT_END", date);
				paraMap.put("ARRAY_C_OPEN_ACC_NO", accStr);
				failList = accDetailService.searchAccDetailByB2E(paraMap);//银企直联
				// A non-empty failure list is turned into an exception so the catch block below
				// logs each message.
				if(failList.size()>0){
					throw new DataAccessException("账户信息银企直联查询失败");
				}
			}	
			
		} catch (Exception e) {
			logger.log("账户信息银企直联查询失败！",e);
			// failList is non-empty only when the service returned failures. Exceptions raised
			// earlier leave it empty, and only the stack trace is logged.
			if(failList.size()>0){
				for (String failmsg : failList) {
					logger.log("账户信息银企直联查询失败！",new Object[]{failmsg});	
				}
			}
			throw new DataAccessException("账户信息银企直联查询失败：" + e.getMessage(), e);
		}		
	}

}
