/*
 * Runs system-initialisation plug-ins day by day, the same way as the import variant, with no port
 * loop. Each day handles the public plug-ins first. Then it matches every data type in bizCodes
 * case-insensitively against the plug-in keys, and builds one context and thread per element, with
 * an empty port code. Each day's threads go to the pool, and start is called only after the last
 * day.
 */
package com.brabelor.uco.monitor.excuter;

import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.excuter.thread.MonitoringIndexExecuteThread;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.excuter.util.MonitorUtil;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * 系统初始化监控执行类
 *
 */
public class SysInitMonitoringExecuteService extends BaseMonitoringExecuteService {
	/*
	 * bizCodes为数据类型
	 */
	@Override
	public String execute(List<String> portCodes, List<String> bizCodes, Date beginDate, Date endDate, String funCode, String executeId, HashMap<String, String> others) throws Exception{
		Map<String, List<IConfigurationElement>> indexs = MonitorUtil.getExtensions(funCode);
		//1、获得线程池
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		//2、设置线程池
		MonitoringExecuteService.getPools().put(executeId, pool);
		
		//----------构建执行上下文-------------
		MonitoringContext context = null;
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for (int i=0; i < days; i ++){//日期循环
			Date curyDay = DateUtil.nextDay(beginDate, i);
			
			//3、公共指标处理
			publicIndexOper(pool, indexs, context, curyDay,executeId,others);
			
			//4、指标处理，组合代码为空，代码为数据类型
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();			
			
			// Threads per day equal the number of elements under the matched keys, summed over the
			// data types. A data type listed twice is matched twice, giving duplicate threads.
			for(String bizCode : bizCodes){//数据类型循环
				Iterator<String> it = indexs.keySet().iterator();					
				while(it.hasNext()){
					String key = it.next();
					if(!key.equals("public_index") && key.equalsIgnoreCase(bizCode)){//且非公共插件，且key和bizcode相等
						List<IConfigurationElement> els = indexs.get(key);
						for(IConfigurationElement el : els){//插件循环
							// The matched key, not bizCode, is stored as the business code. An
							// empty port code becomes N/A only when the element's isPublic is
							// true.
							context = buildContext(el, curyDay, "", executeId,key,others);
							//具体的插件
							IMonitoringIndex index = (IMonitoringIndex)el.createExecutableExtension("class");
							MonitoringIndexExecuteThread thread = 
								new MonitoringIndexExecuteThread(context,index,pool);
							threads.add(thread);								
						}
					}
				}
			}
			//threads为当前日期下所有需执行的插件的启动线程
			pool.join(threads);
		}
		// A single start follows join for every day.
		pool.start();
		return "";
	}
}
