/*
 * Runs monitoring indexes over a range of days and tracks each run by an execute id. For every
 * day, the execute methods build one MonitoringContext per configured index that has eligible
 * enablement records. Each context is paired with an index instance created from its configuration
 * element in a MonitoringIndexExecuteThread, and the day's batch is passed to a
 * MonitoringThreadPool through join; start is called once, after all days are queued. Pools live
 * in a static map keyed by execute id. The progress, result and flag methods look them up there,
 * hand collected results to a background save into the monitoring log, and remove the pool once
 * its completed count reaches its total.
 */
package com.brabelor.uco.monitor.excuter.service;

import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.ams.product.information.support.modules.pg.operport.service.IOperPortService;
import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.excuter.thread.MonitoringIndexExecuteThread;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.excuter.util.MonitorUtil;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndexInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamVal;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDataService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexInfoService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.monitorIndex.service.impl.MonitorIndexInfoService;
import com.brabelor.uco.monitor.support.index.IMonitoringIndex;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;
import com.brabelor.uco.monitor.support.index.Progress;
import com.brabelor.uco.monitor.support.index.dataProxy.MonitorIndexBMO;
import com.brabelor.uco.monitor.support.index.dataProxy.MonitoringDataProxy;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Has no instance fields; every instance shares the static pool map, so a run started through one
 * instance can be polled, stopped or removed through any other instance or thread.
 */
public class MonitoringExecuteService extends ServiceBus<MonitoringExecuteService> implements IMonitoringExecuteService {

	/**
	 * Entries are added by putPool and removed by getResults, getAllResults, stop and
	 * getSaveFinishedNum. Reusing an execute id silently replaces the earlier pool.
	 */
	private static Map<String,MonitoringThreadPool> pools = new ConcurrentHashMap<String,MonitoringThreadPool>();
	
	/** 需要统计BMO数据的监控指标 */
	private static String indexCodesBMO = "ATTR_ZQSY,ATTR_TRLXSRZL,ATTR_SSYX,ATTR_QTSRZL,ATTR_QTFYZL,ATTR_LXZCZLJK,ATTR_LJWFSY,ATTR_JZZZLJK,ATTR_JZZZLHD,ATTR_JSRZL,ATTR_FYZL";
	
	/**
	 * Returns the live map itself, not a copy, so changes made by a caller affect every run.
	 */
	public static Map<String, MonitoringThreadPool> getPools() {
		return pools;
	}
	
	/**
	 * A second put with the same key replaces the existing pool, which can then no longer be
	 * reached by id.
	 */
	public static void putPool(String key, MonitoringThreadPool pool) {
		pools.put(key, pool);
	}
	
	
	/**
	 * Fills the context's port code map and per-port parameter maps from the enablement records.
	 * Records for port groups are expanded to their member ports, and records for single ports are
	 * kept per port. It relies on context.getBeginDate() and getPortCodes() having been set
	 * beforehand.
	 */
	private void generateMonitoringContextForPortIndex(MonitoringContext context,
			MonitorIndex indexDefinition, List<MonitorIndexInfo> monitorIndexInfoList) {
	
		// Public-ness comes from the index definition here, as "1" compared case-insensitively;
		// reExecute instead reads the "true" attribute of the configuration element.
		boolean isPublic = "1".equalsIgnoreCase(indexDefinition.getIsPublic());
		IOperPortService operPortService = (IOperPortService) YssServiceFactory.getInstance().getSingletonService(IOperPortService.class);
		// Used only as a set of group codes, to tell a group record from a single-port record.
		Map<String, String> portGroupMap = operPortService.getAllPortGroup();
		// Both maps live across the loop, so each call to generatePortIndexParamsToContext
		// reapplies everything collected so far, not just the current record.
		Map<String,Map<String,String>> portGroupIndexParamsMap = new HashMap<String,Map<String,String>>();
		Map<String,Map<String,String>> portIndexParamsMap = new HashMap<String,Map<String,String>>();
		
		for(MonitorIndexInfo monitorIndexInfo : monitorIndexInfoList) {
			final Date sDate = monitorIndexInfo.getStartUseDate();
			final Date eDate = monitorIndexInfo.getEndUseDate();

			// The active range is inclusive at both ends: a record active from day S to day E is
			// kept when the run day is S, E or any day between. Unaudited records (state 0) are
			// always skipped.
			if (monitorIndexInfo.getAuditState() == 0 // 是否已审核
					|| context.getBeginDate().compareTo(sDate) < 0
					|| context.getBeginDate().compareTo(eDate) > 0) {
				continue;
			}
		
			// A non-public index only takes records whose port was requested; a public index takes
			// every active record.
			if (isPublic || context.getPortCodes().contains(monitorIndexInfo.getPortCode())) {
			
				String portCode = monitorIndexInfo.getPortCode();
				String portName = monitorIndexInfo.getPortName();
				// A group code is also added to the port code map, so it counts toward the
				// non-empty check in the callers and appears in their log line.
				context.getPortCodeMap().put(portCode, portName);
				
				if (portGroupMap.containsKey(portCode)) {
					
					// A later group record overwrites earlier group entries for member ports the
					// groups share.
					portGroupIndexParamsMap.putAll(generatePortIndexParamsForPortGroup(context, monitorIndexInfo));
					// Only ports already in the port code map receive values, so a group member
					// gets the group's parameters only if its own record has also added it to that
					// map.
					generatePortIndexParamsToContext(context,portGroupIndexParamsMap,portIndexParamsMap);
					continue;
				}

				// Reached only for single ports. Direct parameters take priority over group
				// parameters in the copy that follows.
				if (context.getPortCodes().contains(portCode)) {
					portIndexParamsMap.put(portCode, buildIndexParamValues(monitorIndexInfo));
					generatePortIndexParamsToContext(context,portGroupIndexParamsMap,portIndexParamsMap);
					continue;
				}
	
				// A public record for a port that was not requested writes straight into the
				// context and bypasses both local maps.
				if(isPublic){
					context.getPortIndexParams().put(portCode, buildIndexParamValues(monitorIndexInfo));
				}
			}
		
		}
		
	}
	
	/**
	 * Copies, for each port in the context's port code map, its direct parameters if present,
	 * otherwise its group parameters. Ports found in neither map are left untouched.
	 */
	private void generatePortIndexParamsToContext(MonitoringContext context,Map<String,Map<String,String>> portGroupIndexParamsMap,Map<String,Map<String,String>> portIndexParamsMap) {
		
		for(Map.Entry<String, String> portEntry : context.getPortCodeMap().entrySet()) {
			String portCode = portEntry.getKey();
			if(portIndexParamsMap.containsKey(portCode)) {
				context.getPortIndexParams().put(portCode, portIndexParamsMap.get(portCode));
			}else if(portGroupIndexParamsMap.containsKey(portCode)) {
				// A port added only through the public branch has no group entry and keeps the
				// parameters written there.
				context.getPortIndexParams().put(portCode,portGroupIndexParamsMap.get(portCode));
			}
		}
	}
	
	/**
	 * Maps every member port of the record's group to that record's parameters. The group record
	 * is used as-is, so its own port code is the group code.
	 */
	private Map<String,Map<String,String>> generatePortIndexParamsForPortGroup(MonitoringContext context,MonitorIndexInfo monitorIndexInfo) {
		
		Map<String,Map<String,String>> result = new HashMap<String,Map<String,String>>();
		IOperPortService operPortService = (IOperPortService) YssServiceFactory.getInstance().getSingletonService(IOperPortService.class);
		
		String portGroupCode = monitorIndexInfo.getPortCode();
		Map<String, Port> groupPortMap = operPortService.getPortByGroupCode(portGroupCode);
		
		// Built once and shared by every member, so all members hold the same map instance;
		// changing one member's map changes them all.
		Map<String,String> indexParamValues = buildIndexParamValues(monitorIndexInfo);
		
		for(String portCode : groupPortMap.keySet()) {
			result.put(portCode, indexParamValues);
		}
		
		return result;
	}
	/**
	 * 多线程执行监控指标 
	 *
	 */
	@Override
	public String execute(List<String> portCodes,List<String> bizCodes, String strBeginDate, String strEndDate,String funCode,String executeId, HashMap<String, String> others)throws Exception{

		// The caller's map is modified here, and this same instance is passed to init for every
		// context built in this run.
		others.put("FUN_CODE", funCode);
		others.put("BIZ_CODE", StringUtil.join(bizCodes, ","));
		
		List<String> indexCodes = new ArrayList<String>();
		Map<String,List<String>> bizCodeMap = new HashMap<String, List<String>>();
		// indexCodes and bizCodeMap are passed in empty and are read afterwards, so
		// buildExtensions is relied on to fill them along with the returned elements keyed by
		// index code.
		Map<String,IConfigurationElement> indexs = MonitorUtil.buildExtensions(funCode,bizCodes,indexCodes,bizCodeMap);

		Map<String,MonitorIndex> monitorIndexDefinitionMap = getMonitorIndexDefinition();
		
		Map<String,List<MonitorIndexInfo>> indexInfoMap = getIndexInfosByCode(indexCodes);//根据监控指标编号查询监控指标启用信息
		
		// Registered before any thread is queued, so the id can be polled as soon as this method
		// returns.
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		putPool(executeId,pool);
	
		// Stays null until the first index in the BMO list appears, and is then kept for all later
		// days of this run.
		MonitoringDataProxy monitoringDataProxy = null;
	
		Date  beginDate = DateUtil.stringtoDate(strBeginDate, "yyyy-MM-dd");
		Date  endDate = DateUtil.stringtoDate(strEndDate, "yyyy-MM-dd");
		// The +1 makes the loop include the end date as well as the begin date.
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for(int i=0;i<days;i++){
			
			Date curyDay = DateUtil.nextDay(beginDate, i);
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();

			for(String indexCode : indexInfoMap.keySet()) {
				
				List<MonitorIndexInfo> monitorIndexInfoList = indexInfoMap.get(indexCode);
				final IConfigurationElement	element = indexs.get(indexCode);

				// An index runs only if it has both a configuration element for this function and
				// business, and a definition.
				if(element == null || !monitorIndexDefinitionMap.containsKey(indexCode)) {
					continue;
				}
				
				// The outer buildContext sets whatever proxy this variable holds, so a non-BMO
				// index built after the first BMO index also carries the shared proxy.
				MonitoringContext context = buildContext(element, curyDay, executeId, indexCode, bizCodeMap.get(indexCode), others,monitoringDataProxy);
				context.setPortCodes(portCodes);
				context.setFunCode(funCode);
				
				generateMonitoringContextForPortIndex(context,monitorIndexDefinitionMap.get(indexCode),monitorIndexInfoList);
				// Indexes whose filtering left no ports get no thread for this day.
				if(context.getPortCodeMap().keySet().size()>0){
					logger.info(new StringBuilder("装载监控指标[").append(context.getBizName()).append("]线程;")
							.append("执行日期[").append(YssFun.formatDate(context.getBeginDate())).append("];")
							.append("执行组合[").append(StringUtil.join(new ArrayList<String>(context.getPortCodeMap().keySet()), ",")).append("]")
							.toString());
					// contains is a substring test on the comma-joined string, so any code found
					// inside it, not only a whole entry, counts as a match.
					if(indexCodesBMO.contains(indexCode)) {
						// One shared data proxy is created lazily per run and collects a BMO entry
						// for each matching index; each matching context is attached to it.
						if(monitoringDataProxy == null){
							monitoringDataProxy = new MonitoringDataProxy(executeId);
						}
						MonitorIndexBMO monitorIndexBMO = new MonitorIndexBMO(indexCode);
						monitoringDataProxy.addMonitorIndexBMO(monitorIndexBMO);
						context.setMonitoringDataProxy(monitoringDataProxy);
					}
					// A fresh index instance is created for each thread, so no instance is shared
					// between days or indexes.
					IMonitoringIndex index = (IMonitoringIndex)element.createExecutableExtension("class");
					MonitoringIndexExecuteThread thread = new MonitoringIndexExecuteThread(context,index,pool);
					threads.add(thread);
				}
			}

			// Each day's batch goes to the pool separately, while start runs only once after every
			// day is queued.
			pool.join(threads);
		}
		pool.start();
		
		// Always returns an empty string; callers follow the run through the execute id they
		// supplied.
		return "";
	}
	
	/**
	 * 重执行监控指标 
	 *
	 */
	@Override
	public String reExecute(String executeId, List<String> selectedParams) throws Exception {
		
		// Uses all extensions and all enablement records, not just those for one function, because
		// the selections name the indexes directly.
		Map<String,IConfigurationElement> indexs = MonitorUtil.buildExtensions();
		Map<String,List<MonitorIndexInfo>> indexInfoMap = getAllIndexInfo();//查询监控指标启用信息
		
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		MonitoringDataProxy monitoringDataProxy = null;
		
		// The set removes duplicate dates, and each distinct date becomes one batch. HashSet order
		// is unspecified, so batches are not queued in date order.
		Set<Date> dateSet = new HashSet<Date>();
		Map<String,List<String>> indexMap = new HashMap<String, List<String>>();
		for(String params : selectedParams){
			// Each selection has the form port##index##date; for example "P1##IDX1##d" gives port
			// P1, index IDX1 and date d.
			String[] param = params.split("##");
			String portCode = param[0];
			String indexCode = param[1];
			Date bizDate = YssFun.toDate(param[2]);
			
			dateSet.add(bizDate);
			// Ports are grouped by index only, so each index runs on every selected date.
			// Selections "P1##A##d1" and "P2##B##d2" run A for P1 and B for P2 on both d1 and d2.
			if(indexMap.containsKey(indexCode)){
				indexMap.get(indexCode).add(portCode);
			}else{
				List<String> list = new ArrayList<String>();
				list.add(portCode);
				indexMap.put(indexCode, list);
			}
		}
		
		for(Date bizDate: dateSet){
			
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			for(String indexCode : indexMap.keySet()) {
				MonitoringContext context =null;
				IConfigurationElement	element =null;
				Map<String, String> portCodeMap = new HashMap<String, String>();
				Map<String,Map<String,String>> portIndexParams = new HashMap<String,Map<String,String>>();
				HashMap<String, String> otherParamsHashMap = new HashMap<String, String>();
				
				element = indexs.get(indexCode);
				if(element == null) {
					continue;
				}
				// Read from the element's isPublic attribute here, unlike the definition's "1"
				// flag used by generateMonitoringContextForPortIndex.
				boolean isPublic = "true".equals(element.getAttribute("isPublic"));
				for(String portCode : indexMap.get(indexCode)){
					MonitorIndexInfo monitorIndexInfo = new MonitorIndexInfo();
					if(isPublic){
						// A public index takes the first record of the index whatever its port and
						// date; its parameters are filed under the selected port.
						monitorIndexInfo = indexInfoMap.get(indexCode).size()>0?indexInfoMap.get(indexCode).get(0): null;
						
					}else{
						// The audit state is not checked on this path; only the port and the date
						// range are.
						monitorIndexInfo = getFirstEligibleIndexInfo(portCode, bizDate,indexInfoMap.get(indexCode));
					}
					// A port with no matching record is left out of both maps, but the context is
					// still built.
					if(monitorIndexInfo == null){
						continue;
					}
					// Both maps are keyed by the selected port; for a public index the record's
					// port code can differ from it.
					portCodeMap.put(portCode, monitorIndexInfo.getPortName());
					portIndexParams.put(portCode, buildIndexParamValues(monitorIndexInfo));
				}
				// bizCodes is null and others is a fresh empty map, so the context's init receives
				// none of the function or business codes that execute passes.
				context = buildContext(element, DateUtil.nextDay(bizDate, 0), executeId, indexCode, null, otherParamsHashMap,monitoringDataProxy);
				if(context != null) {
					if(indexCodesBMO.contains(indexCode)) {
						if(monitoringDataProxy == null){
							monitoringDataProxy = new MonitoringDataProxy(executeId);
						}
						MonitorIndexBMO monitorIndexBMO = new MonitorIndexBMO(indexCode);
						monitoringDataProxy.addMonitorIndexBMO(monitorIndexBMO);
						context.setMonitoringDataProxy(monitoringDataProxy);
					}
					// The port list, port map and parameters are set directly from the selections,
					// instead of being derived by generateMonitoringContextForPortIndex.
					context.setPortCodes(indexMap.get(indexCode));
					context.setPortCodeMap(portCodeMap);
					context.setPortIndexParams(portIndexParams);
					
					IMonitoringIndex index = (IMonitoringIndex)element.createExecutableExtension("class");
					MonitoringIndexExecuteThread thread = new MonitoringIndexExecuteThread(context,index,pool);
					threads.add(thread);
				}
			}
			// Days that produced no threads are not passed to the pool.
			if(threads.size()>0){
				pool.join(threads);
			}
		}
		
		pool.start();
		// Registered only after start, so the id cannot be polled until this method returns.
		putPool(executeId,pool);
		
		return "";
	}
	
	/**
	 * Returns the first record in list order whose port matches and whose range includes bizDate
	 * at either end, or null if none does.
	 */
	private MonitorIndexInfo getFirstEligibleIndexInfo(String portCode, Date bizDate, List<MonitorIndexInfo> monitorIndexInfos) {
		
		for (MonitorIndexInfo monitorIndexInfo : monitorIndexInfos) {
			if (monitorIndexInfo.getPortCode().equals(portCode)
					&& monitorIndexInfo.getStartUseDate().compareTo(bizDate) <= 0
					&& monitorIndexInfo.getEndUseDate().compareTo(bizDate) >= 0) {
				return monitorIndexInfo;
			}
		}
		return null;
	}

	/**
	 * 查询所有监控指标启用信息
	 * @return
	 */
	private Map<String, List<MonitorIndexInfo>> getAllIndexInfo() {
		// A new service object is created on each call rather than taken from the singleton
		// factory.
		IMonitorIndexInfoService  monitorIndexInfoService = new MonitorIndexInfoService();
		return monitorIndexInfoService.buildAllIndexInfo();
	}
	
	/**
	 * 多线程执行非业务监控指标
	 */
	@Override
	public String executeNonBiz(List<String>portCodes,List<String> indexCodes,String strBeginDate,String strEndDate,String executeId)throws Exception{
		// Delegates with an empty others map.
		return executeNonBiz(portCodes,indexCodes,strBeginDate,strEndDate,executeId,new HashMap<String,String>());
	}

	@Override
	public String executeNonBiz(List<String> portCodes, List<String> indexCodes, String strBeginDate, String strEndDate,
			String executeId, HashMap<String, String> others) throws Exception {
		// All extensions are loaded, because this path is not tied to a function or business code.
		Map<String, IConfigurationElement> indexs = MonitorUtil.buildExtensions();
		
		Map<String, MonitorIndex> monitorIndexDefinitionMap = getMonitorIndexDefinition();
		
		Map<String, List<MonitorIndexInfo>> indexInfoMap = new HashMap<String, List<MonitorIndexInfo>>();
		// An empty index list means every enabled index.
		if(indexCodes.size() == 0){
			indexInfoMap = getAllIndexInfo();
		}else{
			indexInfoMap = getIndexInfosByCode(indexCodes);//查询监控指标启用信息
		}
		
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		MonitoringDataProxy monitoringDataProxy = null;
		
		Date  beginDate = DateUtil.stringtoDate(strBeginDate, "yyyy-MM-dd");
		Date  endDate = DateUtil.stringtoDate(strEndDate, "yyyy-MM-dd");
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for(int i=0;i<days;i++){
			Date curyDay = DateUtil.nextDay(beginDate, i);
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			
			for(String indexCode : indexInfoMap.keySet()) {
				List<MonitorIndexInfo> monitorIndexInfoList = indexInfoMap.get(indexCode);
				MonitoringContext context =null;
				IConfigurationElement	element = indexs.get(indexCode);
				
				if(element == null || !monitorIndexDefinitionMap.containsKey(indexCode)) {
					continue;
				}
				
				// Every context in this path gets an empty business list and the fixed function
				// code "monitorLogSummary".
				context = buildContext(element, curyDay, executeId, indexCode, new ArrayList(), others,monitoringDataProxy);
				context.setPortCodes(portCodes);
				context.setFunCode("monitorLogSummary");

				generateMonitoringContextForPortIndex(context,monitorIndexDefinitionMap.get(indexCode),monitorIndexInfoList);
				// 功能元素为监控报表浏览(reportBrowse)的监控指标不在此执行
				boolean isReportIndex = false;
				// isReportIndex ends up reflecting only the last funCode child, because each one
				// overwrites it. Children reportBrowse then X give false; X then reportBrowse give
				// true.
				for (IConfigurationElement configElem : element.getChildren()) {
					if ("funCodes".equals(configElem.getName())) {
						for (IConfigurationElement subConfigElem : configElem.getChildren()) {
							if ("funCode".equals(subConfigElem.getName())) {
								String funCode = subConfigElem.getAttribute("code");
								isReportIndex = "reportBrowse".equals(funCode) ? true : false;
							}
						}
					}
				}
				
				// Report indexes are skipped here even though their context and port maps have
				// already been built.
				if(!isReportIndex && context.getPortCodeMap().keySet().size()>0){
					logger.info(new StringBuilder("装载监控指标[").append(context.getBizName()).append("]线程;")
							.append("执行日期[").append(YssFun.formatDate(context.getBeginDate())).append("];")
							.append("执行组合[").append(StringUtil.join(new ArrayList<String>(context.getPortCodeMap().keySet()), ",")).append("]")
							.toString());
					if(indexCodesBMO.contains(indexCode)) {
						if(monitoringDataProxy == null){
							monitoringDataProxy = new MonitoringDataProxy(executeId);
						}
						MonitorIndexBMO monitorIndexBMO = new MonitorIndexBMO(indexCode);
						monitoringDataProxy.addMonitorIndexBMO(monitorIndexBMO);
						context.setMonitoringDataProxy(monitoringDataProxy);
					}
					IMonitoringIndex index = (IMonitoringIndex)element.createExecutableExtension("class");
					MonitoringIndexExecuteThread thread = new MonitoringIndexExecuteThread(context,index,pool);
					threads.add(thread);
				}
				
			}
			pool.join(threads);
		}
		
		pool.start();
		putPool(executeId,pool);
		
		return "";
	}
	
	/**
	 * 接口调用接口方法
	 */
	@Override
	public String customiezdExecute(String executeId, HashMap<String, String> customizedParameters) throws Exception {
		// String.valueOf turns a missing FUN_CODE into the text "null", which is then used as the
		// function code.
		String funCode = String.valueOf(customizedParameters.get("FUN_CODE"));
		
		// BIZ_CODE is a comma-joined list; a missing value becomes the single code "null".
		final List<String> bizCodes = Arrays.asList(String.valueOf(customizedParameters.get("BIZ_CODE")).split(","));
		List<String> indexCodes = new ArrayList<String>();
		Map<String,List<String>> bizCodeMap = new HashMap<String, List<String>>();
		Map<String,IConfigurationElement> indexs = MonitorUtil.buildExtensions(funCode,bizCodes,indexCodes,bizCodeMap);

		/* 业务编码中不含SupervisationReportVerification时，不执行SUMMARY_XBRLGJHD监控指标 */
		if (!bizCodes.contains("SupervisationReportVerification") && indexs.containsKey("SUMMARY_XBRLGJHD")) {
			// Removed from both collections, so the index is neither given an element nor queried
			// for records.
			indexs.remove("SUMMARY_XBRLGJHD");
			indexCodes.remove("SUMMARY_XBRLGJHD");
		}
		Map<String, List<MonitorIndexInfo>> indexInfoMap = getIndexInfosByCode(indexCodes);//根据监控指标编号查询监控指标启用信息
		
		MonitoringThreadPool pool = new MonitoringThreadPool(executeId);
		putPool(executeId, pool);
		
		// START_DATE and END_DATE are parsed with YssFun.toDate, not the yyyy-MM-dd pattern used
		// by execute.
		Date beginDate = YssFun.toDate(customizedParameters.get("START_DATE").toString());
		Date endDate = YssFun.toDate(customizedParameters.get("END_DATE").toString());
		
		int days = (int)DateUtil.dayDiff(beginDate, endDate)+1;
		for (int i = 0; i < days; i++) {
			Date curyDay = DateUtil.nextDay(beginDate, i);
			List<MonitoringIndexExecuteThread> threads = new ArrayList<MonitoringIndexExecuteThread>();
			for (String indexCode : indexInfoMap.keySet()) {
				List<MonitorIndexInfo> list = indexInfoMap.get(indexCode);
				MonitoringContext context = null;
				IConfigurationElement element = indexs.get(indexCode);
				Map<String,Map<String,String>> portIndexParams = new HashMap<String,Map<String,String>>();
				List<String> portCodes = new ArrayList<String>();
				
				// Unlike execute, neither the audit state nor a requested port list is checked;
				// every record active on the day adds its port's parameters.
				for (MonitorIndexInfo indexInfo : list) {
					final Date sDate = indexInfo.getStartUseDate();
					final Date eDate = indexInfo.getEndUseDate();
					if (curyDay.compareTo(sDate) >= 0 && eDate.compareTo(curyDay) >= 0) {
						portIndexParams.put(indexInfo.getPortCode(), buildIndexParamValues(indexInfo));
						if (context == null) {
							element = indexs.get(indexCode);
							// The six-argument builder sets no shared proxy, so BMO indexes here
							// each get their own proxy from the inner builder.
							// customizedParameters serves as the others map.
							context = buildContext(element, curyDay, executeId, indexCode, null, customizedParameters);
						}
					}
				}
				
				if (context != null) {
					context.setFunCode(funCode);
					// The port list is left empty and the port code map is not filled; ports reach
					// the index only as keys of portIndexParams.
					context.setPortCodes(portCodes);
					context.setPortIndexParams(portIndexParams);
					IMonitoringIndex index = (IMonitoringIndex) element.createExecutableExtension("class");
					MonitoringIndexExecuteThread thread = new MonitoringIndexExecuteThread(context, index, pool);
					threads.add(thread);
				}
			}
			
			pool.join(threads);
		}
		
		pool.start();
		
		// Returns the execute id so interface callers can poll the run.
		return executeId;
	}

	/**
	 * 接口调用接口方法 同步多线程执行监控指标
	 */
	@Override
	public Map<String,String> customiezdExecuteSynchronized(HashMap<String, String> customizedParameters) throws Exception {
		// Runs customiezdExecute under a random id, waits for its pool to terminate, and returns
		// counts of the results by state.
		boolean resultWaitingFlag = true;
		String executeId = UUID.randomUUID().toString();
		this.customiezdExecute(executeId, customizedParameters);
		Map<String, String> result = new HashMap<String, String>();
		result.put("Success", "0");
		result.put("Warning", "0");
		result.put("Fail", "0");
		MonitoringThreadPool monitoringThreadPool = pools.get(executeId);
		List<MonitoringResult> monitoringResults = new ArrayList<MonitoringResult>();
		// Polls every 200 ms until the pool reports termination; results are drained on every
		// poll, including the final one that sees it terminated.
		while(resultWaitingFlag) {
			//200毫秒轮询线程池，捕获结果
			Thread.sleep(200);
			// Termination is read before draining, so results produced just before the pool
			// terminates are still drained in the same pass.
			boolean terminated = monitoringThreadPool.isMonitoringThreadPoolTerminate();
			// getAllResults removes the pool from the map once complete, so later passes skip
			// draining; the local reference still reports termination.
			if (pools.containsKey(executeId)) {
				monitoringResults.addAll(getAllResults(executeId));
			}
			if (terminated) {
				resultWaitingFlag = false;
			}
		}
		
		for(MonitoringResult monitoringResult : monitoringResults) {
			// Only the three keys seeded above start with a count, and a state outside them finds
			// no entry to add to. For example, two Warning results and one Fail give Warning=2,
			// Fail=1 and Success=0.
			BigDecimal currentCount = new BigDecimal(result.get(monitoringResult.getState())).add(BigDecimal.ONE);
			result.put(monitoringResult.getState(), currentCount.toString());
		}
		
		return result;
	}
	
	/**
	 * Builds the context, then always overwrites its data proxy with the one passed in, even when
	 * that is null. A BMO proxy set by the inner builder is therefore replaced.
	 */
	private MonitoringContext buildContext(
			IConfigurationElement cfgEle, Date curyDay,String executeId,
			String indexCode, List<String> bizCodes, HashMap<String, String> others, MonitoringDataProxy monitoringDataProxy) throws Exception {
		MonitoringContext context = buildContext(cfgEle, curyDay, executeId, indexCode, bizCodes, others);
		context.setMonitoringDataProxy(monitoringDataProxy);
		
		return context;
	}
	
	/**
	 * Creates the context, copies the element's attributes and the day into it, runs init with
	 * others, and attaches the index's detail descriptions.
	 */
	private MonitoringContext buildContext(
			IConfigurationElement cfgEle, Date curyDay,String executeId,
			String indexCode, List<String> bizCodes, HashMap<String, String> others) throws Exception {

		MonitoringContext context = null;
		// The optional context attribute names a MonitoringContext subclass to create; a missing
		// or empty value uses the base class.
		String contextClass = cfgEle.getAttribute("context");
		if(contextClass == null || contextClass.equals("") ){
			context = new MonitoringContext();
		}else{
			context = (MonitoringContext)cfgEle.createExecutableExtension("context");
		}
	
		// Every context built here is marked with this fixed trigger mode, including
		// interface-driven runs.
		context.setTriggerMode("人工触发");
		context.setId(cfgEle.getAttribute("id").trim());
		context.setBizName(cfgEle.getAttribute("name").trim());
		// Order defaults to "1" when the element has none.
		context.setOrder(cfgEle.getAttribute("order")==null?"1":cfgEle.getAttribute("order"));
		context.setBeginDate(curyDay);
		// Begin and end are the same day, so each context covers exactly one day.
		context.setEndDate(curyDay);
		// Public indexes get the port code "N/A" instead of a real port.
		if("true".equals(cfgEle.getAttribute("isPublic").trim())){
			context.setPortCode("N/A");
		}
		context.setExecuteId(executeId);
		context.setBizCodes(bizCodes);
		// Logging info is captured on the calling thread at build time, so threads run later carry
		// the caller's context.
		LoggingInfo info = YssContextFactory.getInstance().getLogInfo();
		context.setLoggingInfo(info);
		// init runs after the id, dates, codes and logging info are set, so it can read them.
		context.init(others);
		// Substring test on the context id, the same as in the callers.
		if(indexCodesBMO.contains(context.getId())) {
			context.setMonitoringDataProxy(new MonitoringDataProxy(executeId));
		}
		
		IMonitorIndexService monitorIndexService = (IMonitorIndexService)YssServiceFactory.getInstance().getSingletonService(IMonitorIndexService.class);
		context.setDetailDescs(monitorIndexService.getIndexDetailDescs(indexCode));
		
		return  context;
	}
	
	/**
	 * 解析监控指标启用参数
	 * assetAllocation.1||996.0&&monthRate.2||0.0&&yearRate.2||0.0&&modelBasement.3||0.0&&orientationRise.3||0.0
	 */
	private Map<String,String> buildIndexParamValues(MonitorIndexInfo indexInfo) {
		// The parameter source depends on the index version: an empty version or "1.0" parses the
		// record's parameter string, and any other version loads parameter rows for the record's
		// index and port.
		Map<String,String> indexParamValues = new HashMap<String, String>();
		
		// A new config service is created for each record processed.
		IMonitorIndexConfigService configService = (IMonitorIndexConfigService) YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class);
		MonitorIndex index = (MonitorIndex)configService.getPojoByCode(indexInfo.getIndexCode());
		if(StringUtil.IsNullOrEmptyT(index.getVersion())|| "1.0".equals(index.getVersion())){
			String indexParam = indexInfo.getIndexParam();
			if(indexParam != null){
				// The string from the comment above, "assetAllocation.1||996.0&&monthRate.2||0.0",
				// gives assetAllocation.1→996.0 and monthRate.2→0.0. Pieces without || are
				// dropped, parts after the second are ignored, and a repeated key keeps its last
				// value.
				for(String param : indexParam.split("&&")){
					for(String pa : param.split("##")){
						String[] pas = pa.split("\\|\\|");
						if(pas.length >1){
							indexParamValues.put(pas[0], pas[1]);
						}
					}
				}
			}
		}else{
			List<MonitorParamVal> list = configService.getParamValByIndexAndPort(indexInfo.getIndexCode(), indexInfo.getPortCode());
			if(list !=null && list.size() >0){
				for(MonitorParamVal pojo : list){
					// Each row adds four entries keyed by parameter id plus code; id 3 with name
					// code "N" gives key "3N". Rows sharing an id and code overwrite each other.
					indexParamValues.put(String.valueOf(pojo.getParamID())+pojo.getNameCode(), pojo.getNameVal());
					indexParamValues.put(String.valueOf(pojo.getParamID())+pojo.getConditionCode(), pojo.getConditionVal());
					indexParamValues.put(String.valueOf(pojo.getParamID())+pojo.getValueCode(), pojo.getValueVal());
					indexParamValues.put(String.valueOf(pojo.getParamID())+pojo.getDescCode(), pojo.getDescVal());
				}
			}
		}
		
		return indexParamValues;
	}
	
	/**
	 * Indexes all definitions by code; if a code repeats, the last definition in the list wins.
	 */
	private Map<String,MonitorIndex> getMonitorIndexDefinition() {
		
		Map<String,MonitorIndex> result = new HashMap<String,MonitorIndex>();
		
		IMonitorIndexDataService monitorIndexDataService = (IMonitorIndexDataService) YssServiceFactory.getInstance().getSingletonService(IMonitorIndexDataService.class);
		List<MonitorIndex> monitorIndexDefinitionList = monitorIndexDataService.getDataList();
		
		for(MonitorIndex monitorIndex : monitorIndexDefinitionList) {
			result.put(monitorIndex.getIndexCode(), monitorIndex);
		}
		
		return result;
	}
	
	/**
	 * 根据监控指标编号查询监控指标启用信息
	 * @param indexCodes 监控指标编号
	 * @return
	 */
	public Map<String, List<MonitorIndexInfo>> getIndexInfosByCode(List<String> indexCodes) {
	 
		// Returns a map of index code to enablement records for the given codes.
		IMonitorIndexInfoService  monitorIndexInfoService = new MonitorIndexInfoService();
		return monitorIndexInfoService.buildIndexInfoByIndexCodes(indexCodes);
	}
	
	@Override
	public Progress getProgress(String executeId) throws Exception {
		// Defaults to full results, which lets getResults unregister the pool once it completes.
		return getProgress(executeId, "false");
	}
	
	@Override
	public Progress getProgress(String executeId, String removeDetail) throws Exception {
		// A null or empty flag is treated as "false".
		if (StringUtil.IsNullOrEmpty(removeDetail)) {
			removeDetail = "false";
		}
		Progress pgs = null;
		// Returns null for an empty id, or for a pool that is not registered or has already been
		// removed.
		if(!StringUtil.IsNullOrEmpty(executeId) && pools.containsKey(executeId)) {
			MonitoringThreadPool pool = pools.get(executeId);
			pgs = pool.getProgress();
			// getResults may remove the pool from the map, but the local reference is still used
			// below.
			pgs.setMonitoringResults(this.getResults(executeId, removeDetail));
			
			if ("true".equals(removeDetail)) {
				// In "true" mode, the number of results handed out is added to the saved count
				// that getSaveFinishedNum reports later.
				pool.setSaveFinishedNum( pool.getSaveFinishedNum() + pgs.getMonitoringResults().size() );
			}
		}
		return pgs;
	}
	
	/**
	 * Collects the pool's results, stamps the current user on them, saves them in the background,
	 * and returns either simple copies of all results or only the unsuccessful ones with
	 * translated details.
	 */
	@Override
	public List<MonitoringResult> getResults(String executeId, String removeDetail) throws Exception{
		MonitoringThreadPool pool = pools.get(executeId);
		Progress pgs = pool.getProgress();

		// The pool is unregistered once complete, except in "true" mode, where it stays so
		// getSaveFinishedNum can read its saved count.
		if(!"true".equals(removeDetail) && pgs.getCompletNum() >= pgs.getTotal()){
			pools.remove(executeId);
		}
		
		List<MonitoringResult> monitorResults = pool.getResults();
		String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
		List<MonitoringResult> monitorResultList = new ArrayList<MonitoringResult>();
		for(MonitoringResult result:monitorResults){
			// The user code is read here on the caller's thread; saveMonitorIndexLog logs the
			// updateBy of the first result.
			result.setUpdateBy(userCode);
			monitorResultList.add(result);
		}
		
		if(monitorResults != null && monitorResults.size() > 0){
			// The save runs on its own thread, so this method returns without waiting for the
			// write, and no save error reaches the caller.
			Runnable runnable = new Runnable(){
				public void run() {
					saveMonitorIndexLog(monitorResults);
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
		
		// "true" mode returns copies holding only simple properties for every result, Success
		// included.
		if ("true".equals(removeDetail)) {
			List<MonitoringResult> list = new ArrayList<MonitoringResult>();
			for (MonitoringResult monitoringResult : monitorResultList) {
				MonitoringResult result = new MonitoringResult();
				
				result.cloneSimpleProperties(monitoringResult);
				
				list.add(result);
			}
			return list;
		}
		
		// Otherwise only non-Success results are returned, with their detail values translated to
		// names.
		return filterOutSuccessMonitorResults(monitorResultList);
	}
	
	/**
	 * Same collection, stamping and background save as getResults, but returns every result and
	 * always unregisters the pool once it completes.
	 */
	@Override
	public List<MonitoringResult> getAllResults(String executeId) throws Exception{
		
		MonitoringThreadPool pool = pools.get(executeId);
		Progress pgs = pool.getProgress();

		if(pgs.getCompletNum() >= pgs.getTotal()){
			pools.remove(executeId);
		}
		
		String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
		List<MonitoringResult> monitorResults = pool.getResults();
		List<MonitoringResult> monitorResultList = new ArrayList<MonitoringResult>();
		for(MonitoringResult result:monitorResults){
			result.setUpdateBy(userCode);
			monitorResultList.add(result);
		}
		
		if(monitorResults != null && monitorResults.size() > 0){
			Runnable runnable = new Runnable(){
				public void run() {
					saveMonitorIndexLog(monitorResults);
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
	
		return monitorResultList;
	}
	
	/**
	 * Blocks the caller until the pool terminates. A separate thread polls and saves results
	 * synchronously on each pass until then; a failed pass is logged and polling continues.
	 */
	@Override
	public List<MonitoringResult> getTaskResults(String executeId) throws Exception{
		MonitoringThreadPool pool = pools.get(executeId);
		String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
		List<MonitoringResult> results = new ArrayList<MonitoringResult>();
		Callable<List<MonitoringResult>> callable = new Callable<List<MonitoringResult>>() {
			public List<MonitoringResult> call(){
				List<MonitoringResult> monitoringResults = new ArrayList<MonitoringResult>();
				// The loop has no delay between passes and stops as soon as the pool reports
				// termination.
				while(!pool.isMonitoringThreadPoolTerminate()){
					try{
						monitoringResults = pool.getResults();
						for(MonitoringResult result : monitoringResults) {
							result.setUpdateBy(userCode);
						}
						results.addAll(monitoringResults);
						saveMonitorIndexLog(monitoringResults);
					}catch (Exception e) {
						logger.error("获取任务调度执行结果集失败;executeId :" + executeId,e);
					}
				}
				return results;
			}
        };
        FutureTask<List<MonitoringResult>> result = new FutureTask<List<MonitoringResult>>(callable);
        new Thread(result).start();
        return result.get();
		
	}
	
	/**
	 * Keeps results whose state is not "Success" and translates their details in place.
	 */
	private List<MonitoringResult> filterOutSuccessMonitorResults(List<MonitoringResult> monitorResults){
		
		List<MonitoringResult> results = new ArrayList<MonitoringResult>();
		
		for(MonitoringResult monitorResult : monitorResults){
		
			if(! "Success".equals(monitorResult.getState())){
				this.translateDetailValue(monitorResult);
				results.add(monitorResult);
			}
		}
		
		return results;
	}
	
	/**
	 * Rewrites each detail whose service id and value are both set, replacing the code value with
	 * its name. The cache is tried first, then the convert service for that one key, then its full
	 * map. For example, value P1 with map {P1: name} becomes that name; if no name is found, the
	 * detail is left out of the new list.
	 */
	private void translateDetailValue(MonitoringResult monitorResult){
		List<String> monitorResultDetails = new ArrayList<String>();
		for (String string : monitorResult.getResultDetail()) {
			MonitoringResultDetail detail = (MonitoringResultDetail)JsonUtil.toBean(string, MonitoringResultDetail.class);
			String servicesId = detail.getServicesId();
			String codeString = detail.getC_Detail_Value();
			if (!StringUtil.IsNullOrEmpty(servicesId) && !StringUtil.IsNullOrEmpty(codeString)) {
				// 获取代码换名称
				HashMap<String, String> showConvertElement = new HashMap<String, String>();
				if (!StringUtil.IsNullOrEmpty(servicesId)) {
					List<String> lstKey = new ArrayList<String>();
					lstKey.add(codeString);
					showConvertElement = CacheManager.getInstance().getConvertMapBySvcId(servicesId, lstKey);
					if (showConvertElement == null) {					
						IKeyConvertDataService objService = (IKeyConvertDataService) YssServiceFactory.getInstance().createServiceByServiceId(IKeyConvertDataService.class, servicesId);
												
						if (lstKey.size() > 0) {
							showConvertElement = objService.getKeyConvertMap(lstKey);
						}
						if(showConvertElement == null || showConvertElement.size() == 0){
							showConvertElement = objService.getKeyConvertMap();
						}														
					}
					if (showConvertElement != null && showConvertElement.containsKey(codeString)) {
						detail.setC_Detail_Value(showConvertElement.get(codeString));
						monitorResultDetails.add(detail.toJsonString());
					}
				}
			} else {
				// Details without a service id or value are kept unchanged.
				monitorResultDetails.add(string);
			}
		}
		monitorResult.setResultDetail(monitorResultDetails);
	}
	
	/**
	 * Writes the batch through the log service and logs the elapsed milliseconds. The first
	 * result's name, date and user stand for the whole batch, and "N/A" is used when the list is
	 * empty.
	 */
	private void saveMonitorIndexLog(List<MonitoringResult> monitorResults){
		
		IMonitorLogService monitorLogService = (IMonitorLogService)YssServiceFactory.getInstance().getSingletonService(IMonitorLogService.class);
		String indexName = "N/A";
		String bizDate = "N/A";
		String userCode = "";
		if(monitorResults.size() > 0){
			MonitoringResult result = monitorResults.iterator().next();
			indexName =  result.getBizName();
			bizDate =  YssFun.formatDate(result.getBizDate());
			userCode = result.getUpdateBy();
		}
		logger.info(new StringBuilder("用户 [").append(userCode).append("] ")
				.append("开始保存监控指标 [").append(indexName).append("]")
				.append("执行日期[").append(bizDate).append("]")
				.append("结果")
				.toString());
		
		Date executeStartTime = new Date();
		monitorLogService.saveBatchMonitorIndexLog(monitorResults);
		Date executeEndTime = new Date();
		
		logger.info(new StringBuilder("用户 [").append(userCode).append("] ")
				.append("保存监控指标 [").append(indexName).append("]")
				.append("执行日期[").append(bizDate).append("]")
				.append("结果 完成，耗时(")
				.append(executeEndTime.getTime() - executeStartTime.getTime())
				.append(")毫秒")
				.toString());
	}

	/**
	 * Returns "1" when the id has no pool (unknown or already removed) or when completed equals
	 * total, otherwise "0".
	 */
	@Override
	public String getThreadEndFlag(String executeId) {
		MonitoringThreadPool pool = pools.get(executeId);
		if(pool != null){
			Progress pgs = pool.getProgress();
			if(pgs.getCompletNum() == pgs.getTotal()){
				return  "1";
			}else{
				return  "0";
			}
		}
		return "1";
	}

	/**
	 * Stops the pool and unregisters it at once, so no results can be read afterwards through this
	 * id.
	 */
	@Override
	public String stop(String executeId) {
		MonitoringThreadPool pool = pools.get(executeId);
		pool.stop();
		pools.remove(executeId);
		
		return "";
	}

	/**
	 * Sends the current user a message saying the log save has finished; it is not recorded in the
	 * log database. If the user is not found, nothing is sent, and send failures are only logged.
	 */
	@Override
	public String sendSaveFinishedMsg(String executeId) {
		Application app = new Application();
		app.setAppCode("YSSMONITOR");
		IUserDataService userSvc = (IUserDataService)YssServiceFactory.getInstance().createService(IUserDataService.class);
		String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
		User user = (User) (Object) userSvc.getDataByCode(userCode);
		
		if(user != null){
			try {
				UserMessage userMsg = UserInfoProducer.createMessage("监控日志保存完成，请在监控日志总览界面查阅！", app, null, "");//编辑发送消息体
				userMsg.setLog2Db(false);//日志库中不需要记录
				UserInfoProducer.getInstance().send(userMsg, user);
			} catch (Exception e) {
				logger.warn("获取监控执行结果集失败;executeId :" + executeId,e);
			}
		}
		
		return "";
	}
	
	/**
	 * Reads the saved count built up by getProgress in "true" mode, then unregisters the pool, so
	 * a second call for the same id returns 0.
	 */
	@Override
	public String getSaveFinishedNum(String executeId) {
		int num = 0;
		if(!StringUtil.IsNullOrEmpty(executeId) && pools.containsKey(executeId)) {
			MonitoringThreadPool pool = pools.get(executeId);
			num = pool.getSaveFinishedNum();
			
			pools.remove(executeId);
		}
		logger.info("[" + executeId+ "]已完成监控总览数量: " + num);
		return String.valueOf(num);
	}

}
