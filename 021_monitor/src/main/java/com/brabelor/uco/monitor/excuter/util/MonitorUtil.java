/*
 * Reads monitoring index definitions from the com.brabelor.uco.monitor.monitoringIndex extension
 * point and turns them into lookup maps. It also builds the MonitoringContext an index runs with,
 * and sends workflow messages to the user for failed results. Each map builder reads the platform
 * extension registry again on every call and keeps no cache. The filtered buildExtensions also
 * reads the stored MonitorIndex records to limit which menus an index may run from. It fills
 * caller-supplied collections as extra outputs. The class holds no state besides its logger.
 */
package com.brabelor.uco.monitor.excuter.util;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.msgcenter.UserInfoProducer;
import com.brabelor.framework.api.msgcenter.UserMessage;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;
import com.brabelor.uco.monitor.support.index.MonitoringContext;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class MonitorUtil {
	private static Logger logger = LogManager.getLogger(MonitorUtil.class);

	/**
	 * Groups configuration elements by their bizCode attribute, keeping only those whose funCode
	 * attribute matches funCode, ignoring case. A null or empty bizCode goes under the shared key
	 * "public_index". For example, elements (F,a), (F,"") and (f,a) with funCode "F" give
	 * {a=[first, third], public_index=[second]}.
	 */
	public static Map<String, List<IConfigurationElement>> getExtensions(
			String funCode) throws Exception {
		Map<String, List<IConfigurationElement>> indexs = new HashMap<String, List<IConfigurationElement>>();
		IExtensionRegistry er = Platform.getExtensionRegistry();
		IExtensionPoint ep = er
				.getExtensionPoint("com.brabelor.uco.monitor.monitoringIndex");
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions) {
			IConfigurationElement[] cfs = extension
					.getConfigurationElements();
			for (IConfigurationElement cfe : cfs) {
				try {
					if (cfe.getAttribute("funCode").equalsIgnoreCase(funCode)) {
						String bizCode = cfe.getAttribute("bizCode");
						if (bizCode == null || bizCode.equals("")) {
							if (!indexs.containsKey("public_index")) {
								indexs.put("public_index", new ArrayList<IConfigurationElement>());
							}
							indexs.get("public_index").add(cfe);
						} else {
							if (!indexs.containsKey(bizCode)) {
								indexs.put(bizCode, new ArrayList<IConfigurationElement>());
							}
							indexs.get(bizCode).add(cfe);
						}
					}
				} catch (Exception e) {
					throw e;
				}
			}
		}
		return indexs;
	}

	/**
	 * 按照id 构建Map 不区分 是否是公共指标
	 * @return
	 * @throws Exception
	 */
	public static Map<String, IConfigurationElement> buildExtensions()
			throws Exception {
		Map<String, IConfigurationElement> indexs = new HashMap<String, IConfigurationElement>();
		IExtensionRegistry er = Platform.getExtensionRegistry();
		IExtensionPoint ep = er
				.getExtensionPoint("com.brabelor.uco.monitor.monitoringIndex");
		IExtension[] extensions = ep.getExtensions();
		for (IExtension extension : extensions) {
			IConfigurationElement[] cfs = extension
					.getConfigurationElements();
			for (IConfigurationElement cfe : cfs) {
				// The key is the id attribute alone, so when two elements share an id, the one
				// read last replaces the earlier one.
				indexs.put(cfe.getAttribute("id"), cfe);
			}
		}
		return indexs;
	}

	/**
	 * 构建指标map
	 * @param funCode
	 * @param bizCodes
	 * @param indexCodes
	 * @param bizCodeMap
	 * @return
	 */
	public static Map<String, IConfigurationElement> buildExtensions(
			String funCode, List<String> bizCodes, List<String> indexCodes,
			Map<String, List<String>> bizCodeMap) {
		// Returns a map from index id to configuration element for the indexes that apply to
		// funCode. As side outputs, each newly added id is appended to indexCodes, and bizCodeMap
		// receives the business codes the index runs for. Both are filled in place, so callers
		// must pass mutable collections.
		Map<String, IConfigurationElement> indexs = new HashMap<String, IConfigurationElement>();

		IMonitorIndexService monitorIndexService = (IMonitorIndexService) YssServiceFactory
				.getInstance().getSingletonService(IMonitorIndexService.class);
		// An entry's executeFunCodes, split on '|', limits which menus the index may run from.
		// Indexes with no record, or a null map, fall back to the menus in the configuration.
		Map<String, MonitorIndex> indexMap = monitorIndexService
				.getMonitorIndexMap();

		IExtensionRegistry er = Platform.getExtensionRegistry();
		IExtensionPoint ep = er
				.getExtensionPoint("com.brabelor.uco.monitor.monitoringIndex");
		IExtension[] extensions = ep.getExtensions();

		// 开始分析配置文件
		for (IExtension extension : extensions) {

			IConfigurationElement[] cfs = extension.getConfigurationElements();
			for (IConfigurationElement cfe : cfs) {
				String id = cfe.getAttribute("id");
				IConfigurationElement[] funCodesELs = cfe
						.getChildren("funCodes");
				// Only the first funCodes child is read below. An index without one is logged and
				// skipped, so it is never returned.
				if (funCodesELs.length == 0) {
					logger.error("管控指标[" + id + "]未配置funCodes节点，无法正常解析");
					continue;
				}

				List<String> executeFunCodes = null;
				// 解析指标执行功能菜单
				if ((indexMap != null) && indexMap.containsKey(id)) {
					MonitorIndex index = indexMap.get(id);
					try {
						executeFunCodes = StringUtil.split(index.getExecuteFunCodes(),"\\|");
					} catch (Exception e) {
						throw new BusinessException("解析监控指标触发位置出错!",e);
					}
				}

				IConfigurationElement[] funCodeELs = funCodesELs[0]
						.getChildren("funCode");
				// 循环功能菜单
				for (IConfigurationElement funCodeEL : funCodeELs) {
					// When a stored menu list exists, only the first funCode child is examined,
					// because every path from here on ends in break. This branch runs unless that
					// child's code equals funCode and is in the list. For example, with list
					// "A|B", funCode "B" and children [A, B], A != B, so the branch runs; since B
					// is listed, the index is added with no bizCodeMap entry.
					if (executeFunCodes != null
							&& (!executeFunCodes.contains(funCodeEL
									.getAttribute("code")) || !funCode
									.equals(funCodeEL.getAttribute("code")))) {
						// 该指标配置了执行功能菜单，但当前功能菜单不在执行菜单范围内，则跳过此指标
						if (executeFunCodes.contains(funCode)) {
							// 该指标配置了执行功能菜单，且包含当前功能菜单
							if (!indexs.containsKey(id)) {
								indexs.put(id, cfe);
								indexCodes.add(id);
							}

						}
						break;
					}

					// 没有配置执行功能菜单或配置了执行功能菜单，且包含了当前功能菜单的话，按照以前的解析方式解析
					if (funCode.equals(funCodeEL.getAttribute("code"))) {// 找到对应功能模块
						IConfigurationElement[] bizCodesELs = funCodeEL
								.getChildren("bizCodes");
						if (bizCodesELs.length == 0) {
							logger.error("管控指标[" + id + "]下的功能菜单[" + funCode
									+ "]未配置bizCodes节点，无法正常解析");
							break;
						}

						String isPublic = bizCodesELs[0]
								.getAttribute("isPublic");
						// A bizCodes node without an isPublic attribute yields nothing for this
						// index.
						if (StringUtil.IsNullOrEmpty(isPublic)) {
							break;
						}

						// 不需要业务独立,针对此功能菜单公共指标
						if ("true".equalsIgnoreCase(isPublic)) {
							if (!indexs.containsKey(id)) {
								indexs.put(id, cfe);
								indexCodes.add(id);
							}

							if (!bizCodeMap.containsKey(id)) {
								bizCodeMap.put(id, bizCodes);
							}
							break;
						}

						IConfigurationElement[] bizCodeELs = bizCodesELs[0]
								.getChildren("bizCode");
						// A per-business index counts only codes present in bizCodes. With
						// bizCodes [X, Y] and children X and Z, the index is added once and its id
						// maps to [X]. If no code matches, the index is not returned.
						for (IConfigurationElement bizCodeEL : bizCodeELs) {
							String bizCode = bizCodeEL.getAttribute("code");
							if (StringUtil.IsNullOrEmpty(bizCode)) {
								continue;
							}

							if (bizCodes.contains(bizCode)) {
								if (!indexs.containsKey(id)) {
									indexs.put(id, cfe);
									indexCodes.add(id);
								}

								// Codes accumulate in one list per id, created on the first match.
								if (bizCodeMap.containsKey(id)) {
									bizCodeMap.get(id).add(bizCode);
								} else {
									List<String> bizCodeList = new ArrayList<String>();
									bizCodeList.add(bizCode);
									bizCodeMap.put(id, bizCodeList);
								}
							}
						}
						break;
					}

				}

			}
		}

		return indexs;
	}

	/**
	 * 构建监控指标上下文
	 * 
	 * @param cfgEle
	 *            配置信息
	 * @param curyDay
	 *            监控日期
	 * @param portCode
	 *            组合代码
	 * @param executeId
	 *            执行ID
	 * @param others
	 *            其他数据
	 * @return
	 * @throws Exception
	 */
	public static MonitoringContext buildContext(IConfigurationElement cfgEle,
			Date curyDay, String portCode, String executeId,
			HashMap<String, String> others) throws Exception {
		MonitoringContext context = null;
		// A blank context attribute uses the base MonitoringContext. Otherwise the platform
		// instantiates the class named by that attribute, which must be a MonitoringContext for
		// the cast to succeed.
		String contextClass = cfgEle.getAttribute("context");
		if ((contextClass == null) || (contextClass.equals(""))) {
			context = new MonitoringContext();
		} else {
			context = (MonitoringContext) cfgEle.createExecutableExtension("context");
		}
		context.setId(cfgEle.getAttribute("id").trim());

		context.setBizName(cfgEle.getAttribute("name").trim());

		context.setOrder(cfgEle.getAttribute("order"));
		// Begin and end date are both curyDay, so the context covers a single day.
		context.setBeginDate(curyDay);
		context.setEndDate(curyDay);
		context.setPortCode(portCode);
		context.setExecuteId(executeId);
		LoggingInfo info = YssContextFactory.getInstance().getLogInfo();
		context.setLoggingInfo(info);

		// init runs last, after the id, name, order, dates, port code, execute id and logging info
		// are set, and it receives the extra parameters.
		context.init(others);
		return context;
	}

	/**
	 * 对于工作流系统，仅仅对出错的节点发信息出去
	 * 
	 * @param context
	 * @param monitoringResults
	 * void
	 */
	public static void sendUserMessageForSpecifiedResults(
			MonitoringContext context, List<MonitoringResult> monitoringResults)
			throws Exception {
		// An empty list sends nothing and skips the user lookup.
		if (monitoringResults.size() > 0) {
			try {
				Application app = new Application();
				app.setAppCode("YSSWORKFLOW");

				IUserDataService userSvc = (IUserDataService) YssServiceFactory
						.getInstance()
						.createService(IUserDataService.class);
				// Every message goes to the user named in the context's logging info, not to a
				// user tied to each result.
				User user = (User) userSvc.getDataByCode(context
						.getLogginInfo().getLoggingUserCode());

				UserMessage userMsg = null;
				for (MonitoringResult mr : monitoringResults) {
					// Only results whose state is not exactly "Success" produce a message. The
					// message text is the formatted business date, the port code and the operation
					// result.
					if ("Success".equals(mr.getState()))
						continue;

					userMsg = UserInfoProducer
							.createMessage(
									YssFun.formatDate(mr.getBizDate()) + " "
											+ mr.getPortCode() + "组合"
											+ mr.getOperResult(), app, null, "");
					// The message is sent with logging to the database turned off.
					userMsg.setLog2Db(false);
					UserInfoProducer.getInstance().send(userMsg, user);
				}
			} catch (Exception e) {
				// Any failure, including the user lookup, is only logged. Messages after the
				// failing one are not sent, and the caller sees no exception.
				logger.error(e.getMessage());
			}
		}
	}
}
