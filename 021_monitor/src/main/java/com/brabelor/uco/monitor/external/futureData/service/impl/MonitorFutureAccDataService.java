/*
 * Runs a download of futures account data in steps, where a person has to type a captcha for each
 * login. getLoginInfoFromWebsite builds an HTTP client and a per-run context holding the accounts
 * for the given parameters and the date range. It stores that context in a shared static map under
 * executeId and returns the first captcha image path together with the current account. Each later
 * tryDownloadFutureDataFile call submits the typed code for the current account, then moves on,
 * asks for a retry or returns STATUS_END. Calls for one executeId must follow this order, because
 * every step looks its context up in that map.
 */
package com.brabelor.uco.monitor.external.futureData.service.impl;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.external.futureData.context.MonitorFutureDataExecutionContext;
import com.brabelor.uco.monitor.external.futureData.dao.LoginCFMMCAndDownLoad;
import com.brabelor.uco.monitor.external.futureData.dao.MonitorFutureAccDataDao;
import com.brabelor.uco.monitor.external.futureData.dao.MonitorFutureAccDataSqlBuilder;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;
import com.brabelor.uco.monitor.external.futureData.service.IMonitorFutureAccDataService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;

/**
 * @Description: 自动获取外部消息管理
 */
public class MonitorFutureAccDataService extends ServiceBus<IMonitorFutureAccDataService> implements IMonitorFutureAccDataService{
	
	/**
	 * Shared by all instances and keyed by executeId. A context enters here when a run starts and
	 * is removed only when tryDownloadFutureDataFile finds the task completed.
	 */
	private static Map<String,MonitorFutureDataExecutionContext> executionContextPool = Collections.synchronizedMap(new HashMap<String,MonitorFutureDataExecutionContext>());
	
	private LoginCFMMCAndDownLoad load = new LoginCFMMCAndDownLoad();

	private static void putHttpClientIntoPool(String executeId,MonitorFutureDataExecutionContext monitorFutureDataExecutionBMO){
		executionContextPool.put(executeId, monitorFutureDataExecutionBMO);
	}
	
	private MonitorFutureAccDataDao futureAccDataDao = null;
	public MonitorFutureAccDataService(){
		// The same DAO object is also assigned to the inherited dao field, so both references work
		// on the pool named dbservice001.
		futureAccDataDao = new MonitorFutureAccDataDao(
				DbPoolFactory.getInstance().getPool("dbservice001"),new MonitorFutureAccDataSqlBuilder());
		dao = futureAccDataDao;
	}

	@Override
	public String deleteFutureData(List<MonitorFutureAccData> datalist){
		// Joins the ids with commas: ids A and B give "A,B" once the trailing comma is removed.
		// The length check skips trimming for an empty list, so an empty string is passed to the
		// DAO. The method returns null in every case.
		StringBuffer buffer = new StringBuffer();
		for(MonitorFutureAccData accData : datalist){
			buffer.append(accData.getC_IDEN()+",");
		}
		if(buffer.length() > 0)
			StringUtil.delLastSplitMark(buffer, ",");
		futureAccDataDao.deleteAccountAndPassword(buffer.toString());
		return null;	
	}
	
	
	public String updateAccountAndPassword(List<MonitorFutureAccData> datalist){
		futureAccDataDao.updateAccountAndPassword(datalist);
		return null;
	}
	
	public Map<String,String> getLoginInfoFromWebsite(String executeId,HashMap<String,Object> paraMap) throws YssException{
		// D_START and D_END must be present, or toString throws NullPointerException, and they
		// must be in a form YssFun.parseDate accepts.
		Date startDate = YssFun.parseDate(paraMap.get("D_START").toString());
		Date endDate = YssFun.parseDate(paraMap.get("D_END").toString());
		LaxRedirectStrategy redirectStrategy = new LaxRedirectStrategy();
		// LaxRedirectStrategy also follows redirects after POST requests. The 100-minute time to
		// live keeps pooled connections usable while the user types codes.
		CloseableHttpClient httpClient = HttpClients.custom()
				.setRedirectStrategy(redirectStrategy)
				.setConnectionTimeToLive(100,TimeUnit.MINUTES)
				.setMaxConnTotal(1000).build();
		Map<String,MonitorFutureAccData> accDataMap = new HashMap<String,MonitorFutureAccData>();
		accDataMap = futureAccDataDao.getAccDateByPortCode(paraMap);
		MonitorFutureDataExecutionContext monitorFutureDataExecutionBMO = new
				MonitorFutureDataExecutionContext(httpClient,startDate,endDate, accDataMap);
		// The context is registered before anything else, because refreshValidateCode finds it by
		// executeId. If the context is already completed at start, the end status is returned and
		// the context stays in the pool.
		putHttpClientIntoPool(executeId, monitorFutureDataExecutionBMO);
		if(monitorFutureDataExecutionBMO.isTaskCompleted())
			return generateEndStatus();
		return refreshValidateCode(executeId);
	}

	
	private String getValidateServerCodePath(String executeId){
		FileStorePathUtil fileUtil = new FileStorePathUtil("");
		// Each run writes to its own path, named after its executeId.
		String fileName = "platform/checkCode_" + executeId + ".png";//验证码服务器存储路径
		// Fetches the captcha with the run's own client, so the image comes from the same client
		// that later submits the code.
		CloseableHttpClient client = executionContextPool.get(executeId).getClient();
		//文件存储路径
		String pathname = fileUtil.getFilePath() + fileName;
		System.out.println(pathname);
		FileOutputStream outputStream =  null;
		try{
			outputStream  = new FileOutputStream(new File(pathname));
			load.getCheckCodeImage(client,outputStream);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(outputStream != null)
					outputStream.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The relative name is returned even if writing the image failed, since exceptions here
		// are only printed.
		return fileName;
	}
	
	public Map<String,String> tryDownloadFutureDataFile(String executeId, String validateCode) {
		FileStorePathUtil fileUtil = new FileStorePathUtil("platform");
		Map<String,String> result = new HashMap<String,String>();
		//临时文件存储路径
		String fileLoadPath = fileUtil.getFilePath();
		String message = "";
		MonitorFutureDataExecutionContext executeContext = executionContextPool.get(executeId);
		CloseableHttpClient client = executeContext.getClient();
		MonitorFutureAccData currAccData = executeContext.getCurrAccData();
		try {
			// An exception leaves message empty, which counts as a failed login below.
			message = load.loginAndProcess(client,currAccData, executeContext.getStartDate(), executeContext.getEndDate(), validateCode, fileLoadPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On the success text, or when doRetry returns false, the current account is marked done
		// and the run advances. Because of short-circuiting, doRetry is called only after a failed
		// login.
		if("登陆成功".equalsIgnoreCase(message) || !executeContext.doRetry()){
			executeContext.setDownLoadDone(currAccData);
			if(executeContext.isTaskCompleted()){
				executionContextPool.remove(executeId);
				return generateEndStatus();
			}
			result = refreshValidateCode(executeId);
			return result;
		}
		else{
			// A fresh captcha is fetched for the same account, and the reply carries the retry
			// count and the login message.
			result = refreshValidateCode(executeId);
			result.put("STATUS", "STATUS_RETRY");
			result.put("C_RETRY",executeContext.getCurrRetryCount().toString());
			result.put("C_MESSAGE",message);
			return result;
		}
	}

	private Map<String,String> generateFutureAccInfo(String executeId){
		Map<String,String> result = new HashMap<String,String>();
		MonitorFutureDataExecutionContext executionContext = executionContextPool.get(executeId);
		// Assumes the context has a current account; a null one would throw here.
		MonitorFutureAccData currAccData = executionContext.getCurrAccData();
		result.put("C_PORT_CODE", currAccData.getC_PORT_CODE());
		result.put("C_ACCOUNT", currAccData.getC_ACCOUNT());
		return result;
	}
	
	private Map<String,String> generateEndStatus(){
		Map<String,String> result = new HashMap<String,String>();
		result.put("STATUS", "STATUS_END");
		return result;
	}

	@Override
	public Map<String, String> refreshValidateCode(String executeId){
		Map<String,String> result = new HashMap<String,String>();
		String validateCodeServerPath = getValidateServerCodePath(executeId);
		result.put("VALIDATE_CODE", validateCodeServerPath);
		result.putAll(generateFutureAccInfo(executeId));
		return result;
	}

}
