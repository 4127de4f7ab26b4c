/*
 * Runs monitoring plug-ins over a date range. execute registers a MonitoringThreadPool under
 * executeId in the shared map from MonitoringExecuteService.getPools(). For each day it creates
 * one context and one thread per matching plug-in, public ones first and then per port and
 * business code, and passes each day's batch to the pool before starting it. getProgress,
 * getResults and stop look the pool up in that same map by executeId, so they only work after
 * execute has registered it, and getResults deletes the entry once the completed count equals the
 * total.
 */
package com.brabelor.uco.monitor.excuter;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.excuter.thread.MonitoringIndexExecuteThread;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.excuter.util.MonitorUtil;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.Progress;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * 监控执行业务实现类的基类
 *
 */
public class BaseMonitoringExecuteService extends ServiceBus<BaseMonitoringExecuteService> {
	/**
	 * The pool is put into the shared map before any context is built, so callers can find it by
	 * executeId at once. Calling again with the same id replaces the earlier entry.
	 */
	public String execute(List<String> portCodes, List<String> bizCodes, Date beginDate, Date endDate, String funCode, String executeId, HashMap<String, String> others) throws Exception{
		Map<String, List<IConfigurationElement>> indexs = MonitorUtil.getExtensions(funCode);
		//1、获得线程池
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		//2、设置线程池
		MonitoringExecuteService.getPools().put(executeId, pool);
		
		//----------构建执行上下文-------------
		MonitoringContext context = null;
		// days counts beginDate as offset 0, so curyDay runs from beginDate through beginDate plus
		// dayDiff. A dayDiff of 0 still gives one pass.
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for (int i=0; i < days; i ++){//日期循环
			Date curyDay = DateUtil.nextDay(beginDate, i);
			
			//3、公共指标处理
			publicIndexOper(pool, indexs, context, curyDay,executeId,others);
			
			//4、基金及组合指标处理
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			// Threads multiply per day: 2 ports, 1 business code and 3 plug-ins under the matching
			// key give 6 threads, each with its own context. Keys match ignoring case, and
			// public_index is skipped because publicIndexOper already handled it.
			for(String portCode : portCodes){//基金或组合循环
				for(String bizCode : bizCodes){//业务代码循环
					Iterator<String> it = indexs.keySet().iterator();					
					while(it.hasNext()){
						String key = it.next();
						if(!key.equals("public_index") && key.equalsIgnoreCase(bizCode)){//且非公共插件
							List<IConfigurationElement> els = indexs.get(key);
							for(IConfigurationElement el : els){//插件循环
								context = buildContext(el, curyDay, portCode, executeId,bizCode,others);
								
								//具体的插件
								IMonitoringIndex index = (IMonitoringIndex)el.createExecutableExtension("class");
								MonitoringIndexExecuteThread thread = 
									new MonitoringIndexExecuteThread(context,index,pool);
								threads.add(thread);								
							}
						}
					}
				}
			}
			//threads为当前日期下，各基金、组合级的所有需执行的插件的启动线程
			pool.join(threads);
		}
		pool.start();
		return "";
	}
	
	/***
	 * 公共指标处理
	 * 
	 * ***/
	public void publicIndexOper(MonitoringThreadPool pool, Map<String, List<IConfigurationElement>> indexs, MonitoringContext context, Date curyDay,String executeId,Map<String,String> others) throws Exception{
		
		// Without a public_index key nothing is added for the day. The context parameter is only
		// reassigned locally, so the caller's variable stays null.
		if(indexs.containsKey("public_index")){
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			
			List<IConfigurationElement> pub = indexs.get("public_index");			
				
			for(IConfigurationElement el : pub){
				context = buildContext(el, curyDay, "", executeId,"public_index",others);
				//具体的插件
				IMonitoringIndex index = (IMonitoringIndex)el.createExecutableExtension("class");
				MonitoringIndexExecuteThread thread = 
					new MonitoringIndexExecuteThread(context,index,pool);
				threads.add(thread);
			}
			pool.join(threads);
		}		
	}
	
	/**
	 * 构造处理上下文
	 * 
	 * */
	public MonitoringContext buildContext(IConfigurationElement el, Date curyDay, String portCode, String executeId, String sBizCode, Map<String, String> others) throws Exception{
		MonitoringContext context = null;
		String contextClass = el.getAttribute("context");
		// The context attribute is optional: null or empty gives a plain MonitoringContext, and
		// any other value names a class that must be a MonitoringContext subtype.
		if(contextClass == null || contextClass.equals("")){
			context = new MonitoringContext();
		}else{
			context = (MonitoringContext)
				el.createExecutableExtension("context");
		}
		// id, name and isPublic are trimmed with no null check, so every element must declare
		// them. Only order has a default, "1".
		context.setId(el.getAttribute("id").trim());
		context.setBizName(el.getAttribute("name").trim());
		List<String> lstBiz = new ArrayList<String>();
		lstBiz.add(sBizCode);
		context.setBizCodes(lstBiz);
		context.setOrder((el.getAttribute("order") == null) ? "1" : el.getAttribute("order"));
		context.setBeginDate(curyDay);
		context.setEndDate(curyDay);
		if("true".equals(el.getAttribute("isPublic").trim())) {
			context.setPortCode("N/A");
		} else {
			context.setPortCode(portCode);
		}
		context.setExecuteId(executeId);
		LoggingInfo info = YssContextFactory.getInstance().getLogInfo();
		context.setLoggingInfo(info);
		context.init(others);
		return context;
	}
	
	/*
	 * 获取执行任务的进度
	 * 
	 */
	public Progress getProgress(String executeId) throws Exception{
		Progress pgs = null;
		Map<String, MonitoringThreadPool> pools = MonitoringExecuteService.getPools();
		// An unknown or already removed executeId returns null. Fetching results here can remove
		// the pool, so later calls for the same id also return null.
		if(pools.containsKey(executeId)){
			MonitoringThreadPool pool = pools.get(executeId);
			pgs = pool.getProgress();
			//获取进度同时，获取结果
			pgs.setMonitoringResults(getResults(executeId, pools));
		}
		return pgs;
	}
	
	/*
	 * 获取执行任务的结果
	 * 
	 */
	public List<MonitoringResult> getResults(String executeId, Map<String, MonitoringThreadPool> pools)throws Exception{
		MonitoringThreadPool pool = pools.get(executeId);
		Progress pgs = pool.getProgress();
		//获取结果结束后，删除池
		if(pgs.getCompletNum() == pgs.getTotal()){
			pools.remove(executeId);
		}
		return pool.getResults();
	}

	/*
	 * 停止操作
	 * 
	 */
	public String stop(String executeId){
		Map<String, MonitoringThreadPool> pools = MonitoringExecuteService.getPools();
		MonitoringThreadPool pool = pools.get(executeId);
		// executeId must still be in the map, and finished pools are removed by getResults.
		pool.stop();
		return "";
	}	
}
