/*
 * Builds the monitor index tree offered as task parameters, and condenses raw monitor results into
 * one count row per business date, index code and port type. getParamDynamicData returns two fixed
 * root group nodes, then adds a leaf for each defined index whose file name matches an active
 * deployed bundle. getMonitorResultCountInfo fetches the result rows from the summary service and
 * groups them with a composite string key. It then counts each group's states and port codes into
 * a new bean and sorts the beans by business date.
 */
package com.brabelor.uco.monitor.automatic.service.imp;

import com.brabelor.uco.deployment.bean.BundleInfo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.monitor.deploy.DeployAdmin;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDataService;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorResultCountInfo;
import com.brabelor.uco.monitor.support.automatic.service.IMonitorAutomaticProService;
import com.brabelor.uco.monitor.support.util.MonitoringMapAndListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重新监控服务类
 *
 */
public class MonitorAutomaticProService implements IMonitorAutomaticProService {
	private Logger logger = LogManager.getLogger(MonitorAutomaticProService.class);
	@Override
	public List<TaskDynamicData> getParamDynamicData() {
		List<TaskDynamicData> list=new ArrayList<TaskDynamicData>();
	    TaskDynamicData taskDynamicDataPublic=new TaskDynamicData();
		taskDynamicDataPublic.setCode("公共指标");
		taskDynamicDataPublic.setNodeType("1");
		taskDynamicDataPublic.setParentCode("[root]");
		TaskDynamicData taskDynamicDataSyn=new TaskDynamicData();
		list.add(taskDynamicDataPublic);
		taskDynamicDataSyn.setCode("组合指标");
		taskDynamicDataSyn.setNodeType("1");
		taskDynamicDataSyn.setParentCode("[root]");
		list.add(taskDynamicDataSyn);
		IMonitorIndexDataService monitorIndexDataService = YssServiceFactory.getInstance()
				.createService(IMonitorIndexDataService.class);
		List<MonitorIndex> monitorIndexDefinitionList = monitorIndexDataService.getDataList();//已定义未废除的指标
		List<BundleInfo> bundleList = new DeployAdmin().loadBundleList();//已部署的插件列表
		// If either list is empty, only the two root group nodes are returned.
		if(monitorIndexDefinitionList.size()>0 && bundleList.size()>0){
			for (MonitorIndex	monitorPojo:monitorIndexDefinitionList){
				if(monitorPojo.getFileName()!=null){
					for (BundleInfo bundleInfo: bundleList){
						// The file name is compared to the bundle code ignoring case, so an index
						// that matches several active bundles gets one leaf per match.
						if(monitorPojo.getFileName().equalsIgnoreCase(bundleInfo.getCode())
								&& "ACTIVE".equalsIgnoreCase(bundleInfo.getState())){
							TaskDynamicData taskDynamicData=new TaskDynamicData();
							taskDynamicData.setCode(monitorPojo.getIndexCode());
							taskDynamicData.setName(monitorPojo.getIndexName());
							taskDynamicData.setNodeType("0");
							// Only an isPublic value of "1" files the leaf under the public group;
							// any other value, including null, files it under the portfolio group.
							if("1".equals(monitorPojo.getIsPublic())){
								taskDynamicData.setParentCode("公共指标");
							}else {
								taskDynamicData.setParentCode("组合指标");
							}
							list.add(taskDynamicData);
						}
					}
				}					
			}
		}		
		
		return list;
	}
	public List<MonitorResultCountInfo> getMonitorResultCountInfo(String startDate,
			String strEndDate, List<String> portCodes,List<String> indexCodes) {
		// A missing start date or port code list gives null, not an empty list; the end date and
		// index codes may be empty.
		if(StringUtil.IsNullOrEmpty(startDate) ||portCodes==null ||portCodes.size()==0 ){
			logger.info("业务日期或组合代码不全,查询管控总览执行结果直接返回!");
		 return null;
		}else{
		//总览执行结果需要多组合和多指标的List  
		IMonitorSummaryService monitorSummaryService=YssServiceFactory.getInstance().createService(IMonitorSummaryService.class);
		// An empty end date turns the query into a single-day range from startDate to startDate. A
		// null result would fail in the loop below.
		List<MonitorResultCountInfo> result=monitorSummaryService.getMonitorResultCountInfo(startDate,StringUtil.IsNullOrEmpty(strEndDate)?startDate:strEndDate,portCodes,indexCodes);		
	    /**以业务日期、指标代码与组合类型作为key，把具体pojo放到map里*/
		Map<String, List<MonitorResultCountInfo>> rootMap = new HashMap<>();
		for (MonitorResultCountInfo pojo : result) {		
			// The key is, for example, "D&&I01&&P" for date D, index I01 and port type P; it is
			// split again further down to fill the bean. A null date becomes the text "null".
			String rootMapKey = new StringBuilder(String.valueOf(pojo.getBizDate())).append("&&").append(pojo.getIndexCode()).append("&&")
					.append(pojo.getPortType()).toString();
			MonitoringMapAndListUtil.tryPutValueIntoMapAsList(rootMap, rootMapKey, pojo);	
		}
		// These counters live outside the group loop and are reset at its end, so the reset must
		// stay after the bean is filled.
		int warningCount=0;//预警的个数
		int sucessCount=0;//结果成功的个数
		int pendingCount=0;//结果等待的个数
		int comfirmCount=0;//预警个数下复核的个数
		List<String> warningPortCodes=new ArrayList<String>();
		List<String> sucessPortCodes=new ArrayList<String>();
		List<String> pendingPortCodes=new ArrayList<String>();
		/**转化出般配前台要求的pojo**/
		List<MonitorResultCountInfo> reList=new ArrayList<MonitorResultCountInfo>();
		for (Map.Entry<String, List<MonitorResultCountInfo>> rootMapItem : rootMap.entrySet()) {
			warningPortCodes=new ArrayList<String>();
			sucessPortCodes=new ArrayList<String>();
			pendingPortCodes=new ArrayList<String>();
			for(MonitorResultCountInfo pojo: rootMapItem.getValue() ){
				// Warning and Fail both count as warnings. A state matching none of the four
				// values adds to no count, but its confirm state is still counted below.
				if("Warning".equalsIgnoreCase(pojo.getMonitorState()) || "Fail".equalsIgnoreCase(pojo.getMonitorState())){
					warningCount=warningCount+1;
					warningPortCodes.add(pojo.getPortCode());//预警的组合代码
				}else if("Success".equalsIgnoreCase(pojo.getMonitorState())){
					sucessCount=sucessCount+1;
					sucessPortCodes.add(pojo.getPortCode());//成功的组合代码
				}else if("Pending".equalsIgnoreCase(pojo.getMonitorState())){
					pendingCount=pendingCount+1;
					pendingPortCodes.add(pojo.getPortCode());//等待的组合代码
				}
				// This counts every row in the group whose confirm state is "1", whatever its
				// monitor state.
				if("1".equalsIgnoreCase(pojo.getComfirmState())){
					comfirmCount=comfirmCount+1;
				}			
			}
			MonitorResultCountInfo bean=new MonitorResultCountInfo();
			bean.setBizDate(rootMapItem.getKey().split("&&")[0]);
			bean.setIndexCode(rootMapItem.getKey().split("&&")[1]);
			// Each group holds at least one row, because groups are created only when a row is
			// put.
			bean.setIndexName(rootMapItem.getValue().get(0).getIndexName());
			bean.setPortType(rootMapItem.getKey().split("&&")[2]);
			bean.setSucessCount(sucessCount);
			bean.setWarningCount(warningCount);
			pendingCount=pendingCount<0?0:pendingCount;
			bean.setPendingCount(pendingCount);
			// For example, 2 confirmed rows and 5 warnings give "2/5".
			bean.setConfirmResult(comfirmCount+"/"+warningCount);
			bean.setWarningPortCodes(warningPortCodes);
			bean.setSucessPortCodes(sucessPortCodes);
			bean.setPendingPortCodes(pendingPortCodes);
			reList.add(bean);
			warningCount=0;
			sucessCount=0;
			pendingCount=0;
			comfirmCount=0;		
		}
		
		/**排序*/
		Comparator<MonitorResultCountInfo> comparator = new Comparator<MonitorResultCountInfo>() {					
			@Override
			public int compare(MonitorResultCountInfo o1, MonitorResultCountInfo o2) {
				// This compares the date strings in ascending text order. Rows with the same date
				// keep the HashMap iteration order, which is not fixed.
				return o1.getBizDate().compareTo(o2.getBizDate());
			}
		};
	Collections.sort(reList, comparator);			
	return reList;
	}
	}
}
