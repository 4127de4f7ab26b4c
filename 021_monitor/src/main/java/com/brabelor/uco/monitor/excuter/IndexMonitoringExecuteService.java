/*
 * Runs index plug-ins day by day for the given index codes. Plug-in elements are looked up by
 * index code, and setup rows come from MonitorIndexInfoService, grouped per code. For each day and
 * code, the rows whose usage window covers the day are merged into one context that holds port
 * names and parsed parameters per port, giving at most one thread per code per day. There is no
 * public-plug-in step, and the pool is started after all days are passed to join.
 */
package com.brabelor.uco.monitor.excuter;

import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.excuter.thread.MonitoringIndexExecuteThread;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.excuter.util.MonitorUtil;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.impl.MonitorIndexInfoService;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * 指数监控
 *
 */
public class IndexMonitoringExecuteService extends BaseMonitoringExecuteService {

	@Override
	public String execute(List<String> portCodes, List<String> indexCodes, Date beginDate, Date endDate, String funCode, String executeId, HashMap<String, String> others) throws Exception{
		Map<String, IConfigurationElement> indexs = MonitorUtil.buildExtensions();
		//1、获得线程池
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		//2、设置线程池
		MonitoringExecuteService.getPools().put(executeId, pool);
		//----------构建执行上下文-------------	
		IMonitorIndexInfoService monitorIndexInfoService = new MonitorIndexInfoService();
		//构造指数信息集合
		Map<String, List<MonitorIndexInfo>> indexInfoMap = monitorIndexInfoService.buildIndexInfoByIndexCodes(indexCodes);
		
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for (int i=0; i < days; i ++){//日期循环
			Date curyDay = DateUtil.nextDay(beginDate, i);			
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			// Iteration is over the codes returned in indexInfoMap, not the indexCodes list
			// itself.
			for(String indexCode : indexInfoMap.keySet()){//当前的指数插件循环
				List<MonitorIndexInfo> list = indexInfoMap.get(indexCode);
				MonitoringContext context = null;
				IConfigurationElement element = null;
				Map<String,String> portCodeMap = new HashMap<String,String>();
				Map<String,Map<String,String>> portIndexParams = new HashMap<String, Map<String,String>>();
				for(MonitorIndexInfo indexInfo : list){
					Date sDate = indexInfo.getStartUseDate();
					Date eDate = indexInfo.getEndUseDate();
					//当前日期必须在指定的起始日期和结束日期之间
					if(!curyDay.before(sDate) && !curyDay.after(eDate)){
						// The first row in range builds the context, so its port code is the one
						// set on it. Later rows only add entries to the two maps. indexs must hold
						// an element for the code.
						if(context == null){
							element = indexs.get(indexCode);
							context = buildContext(element, curyDay, indexInfo.getPortCode(), executeId,indexCode,others);
						}
						// Two rows with the same port code overwrite each other's name and
						// parameters.
						portCodeMap.put(indexInfo.getPortCode(), indexInfo.getPortName());
						Map<String,String> indexParamValues = new HashMap<String,String>();
						// Parameters are split by "&&", then "##", then "||" (escaped because | is
						// a regex metacharacter). "a||1##b||2&&c||3" gives {a=1, b=2, c=3}. Every
						// piece needs a "||" with a value after it, or pas[1] throws. A repeated
						// name keeps its last value.
						String indexParam = indexInfo.getIndexParam();
						String indexParams[] = indexParam.split("&&");
						for(String param : indexParams){
							String params[] = param.split("##");
							for(String pa : params){
								String pas[] = pa.split("\\|\\|");
								indexParamValues.put(pas[0], pas[1]);
							}
						}
						portIndexParams.put(indexInfo.getPortCode(), indexParamValues);
					}
				}
				// A null context means no row covered the day, so no thread is made for this code
				// on it.
				if(context != null){
					context.setPortCodeMap(portCodeMap);
					context.setPortIndexParams(portIndexParams);					
					//具体的插件
					IMonitoringIndex index = (IMonitoringIndex)element.createExecutableExtension("class");
					MonitoringIndexExecuteThread thread = 
						new MonitoringIndexExecuteThread(context,index,pool);
					threads.add(thread);
				}
			}
			//threads为当前日期下所有需执行的插件的启动线程
			pool.join(threads);
		}
		pool.start();
		return "";
	}
}
