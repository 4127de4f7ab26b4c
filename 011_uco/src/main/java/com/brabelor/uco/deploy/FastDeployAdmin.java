/*
 * Installs, uninstalls and downloads deployable files by type, using a shared deploy map in which
 * each type code maps to a set holding that type's configuration. The configuration's
 * implementation class name picks which registered deploy services take part. Install and web
 * install run one chosen service's before-install check, install and after-install steps, then
 * push the same files to every other matching node by address. They then strip the plugin from
 * nodes on product lines outside both the requested lines and this node's lines. Uninstall either
 * resolves each code's product lines and repeats that pick-and-sync pattern when RPC is started,
 * or uninstalls through the factory service and publishes a DeployInfo whose "biz;bundle" codes
 * syncUnInstall splits on the receiving side. The constructor loads the saved configurations into
 * the deploy map before any lookup runs.
 */
package com.brabelor.uco.deploy;

import com.brabelor.deploy.FastDeployFactory;
import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.pojo.InstallRs;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.fast.mq.common.exception.MQClientException;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.msg.cluster.DeployInfo;
import com.brabelor.framework.msg.cluster.FileInfo;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.util.PluginsUtil;
import com.brabelor.framework.util.ServiceMapUtil;
import com.brabelor.uco.deploy.dao.FastDeployAdminDao;
import com.brabelor.uco.deploy.dao.FastDeployConfigSQLBuilder;
import com.brabelor.uco.deploy.sync.FastDeploySyncPublisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FastDeployAdmin extends ServiceBus<FastDeployAdmin> implements IFastDeployAdmin {

	/**
	 * Reads and writes the persisted deploy configurations; set once by the constructor and used
	 * again by initFastDeployConfig.
	 */
	private FastDeployAdminDao dao = null;
	public FastDeployAdmin(){
		// Uses the default database pool, so a pool must be available when this service is
		// instantiated.
		dao = new FastDeployAdminDao(DbPoolFactory.getInstance().getPool(), new FastDeployConfigSQLBuilder());
		// the deploy types initFastDeployConfig saved are the node's deploy map
		toDeployMap(dao.queryAllConfigs());
	}

	/** Each type's configuration becomes the deploy map's entry of its type code. */
	private void toDeployMap(Collection<FastDeployConfig> configs) {
		for (FastDeployConfig config : configs) {
			// A fresh one-element set replaces any earlier entry, so a later configuration with
			// the same type code overwrites the earlier one rather than joining it; most readers
			// then take set.iterator().next() as the type's config.
			Set<FastDeployConfig> set = new HashSet<FastDeployConfig>();
			set.add(config);
			YssContextFactory.getInstance().getDeployMap().put(config.getTypeCode(), set);
		}
	}
	
	/**
	 * Receiving side of an install sync; the type must already be in the deploy map, because its
	 * set is dereferenced without a check, and a service of the configured implementation is
	 * chosen by balancing.
	 */
	public String syncInstall(String type, DeployInfo info) throws Exception {
		
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		FastDeployConfig config = configSet.iterator().next();
		ServiceMap serviceMap = ServiceBalanceUtil.balanceService(IFastDeploy.class, config.getImplClass());
			
		// 仅在本地节点执行同步安装
		if(serviceMap.getLocation() == ServiceLocation.LOCAL) {
			
			// Each FileInfo becomes a FileTrans carrying its name and bytes, the form
			// IFastDeploy.syncInstall takes.
			List<FileTrans> files = new ArrayList<FileTrans>();
			for(FileInfo fi : info.getFileInfoList()) {
				FileTrans trans = new FileTrans();
				trans.setC_FileName(fi.getFileName());
				trans.setB_FileBytes(fi.getData());
				files.add(trans);
			}
			
			IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
			fastDeploy.syncInstall(files);
			// Registers the DeployInfo's codes under the config's type code, not the type
			// argument; the two are equal when toDeployMap filled the map.
			fastDeploy.addPluginInfo2Context(Arrays.asList(info.getCodes()), config.getTypeCode());
		}
		
		// "Success" is returned also when the balanced service is remote and nothing ran here.
		return "Success";
		
	}
	
	
	/**
	 * Receiving side of an uninstall sync; each code is either "biz;bundle" or a single value that
	 * serves as both the business and the bundle code.
	 */
	public String syncUnInstall(String type, List<String> codes) throws Exception {
		
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		FastDeployConfig config = configSet.iterator().next();
		ServiceMap serviceMap = ServiceBalanceUtil.balanceService(IFastDeploy.class, config.getImplClass());
			
		// 仅在本地节点执行同步卸载
		if(serviceMap.getLocation() == ServiceLocation.LOCAL) {
			
			IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
			List<String> bizCodes = new ArrayList<String>();
			List<String> bundleCodes = new ArrayList<String>();
		  	for(int i=0;i<codes.size();i++) {
		  		String codeStr = codes.get(i);
		  		// Example: "B1;P1" puts B1 in bizCodes and P1 in bundleCodes; "B1", or "a;b;c"
		  		// with three parts, puts the whole string in both lists.
		  		String[] codeArr = codeStr.split(";");
		  		if(codeArr.length == 2) {
		  			bizCodes.add(codeArr[0]);
		  	  	    bundleCodes.add(codeArr[1]);
		  		}else {
		  			bizCodes.add(codeStr);
		  	  	    bundleCodes.add(codeStr);
		  		}
		  	}
			// Bundle codes drive the uninstall itself, while business codes drive the context
			// removal under the type argument.
			fastDeploy.syncUnInstall(bundleCodes);
			fastDeploy.removePluginInfoFromContext(bizCodes, type);
		}
		
		return "Success";
		
	}
	
	/**
	 * 文件安装接口
	 */
	@Override
	public String install(String type, List<FileTrans> files, ProductLine productLine) {
		// Passes a null cover flag, which the full overload turns into "true".
		return install(type, files, productLine,null);
	}
	/**
	 * 文件安装接口
	 */
	@Override
	public String install(String type, List<FileTrans> fileTransList,List<ProductLine> productLineList) {
		// Passes a null cover flag, which the full overload turns into "true".
		return install(type,fileTransList,productLineList,null);
	}
	
	@Override
	public String install(String type, List<FileTrans> files, ProductLine productLine,String coverFlag) {
		// A null product line stays a null list, so the full overload searches all deploy services
		// instead of one product line.
		List<ProductLine> productLineList = null;
		if(productLine!= null) {
			productLineList = new ArrayList<ProductLine>();
			productLineList.add(productLine);
		}
		return install(type,files,productLineList,coverFlag);
	}
	/**
	  * 文件安装接口
	 * @param type
	 * @param fileTransList
	 * @return
	 */
	@Override
	public String install(String type, List<FileTrans> fileTransList,List<ProductLine> productLineList,String coverFlag) {
		// An unknown type leaves configSet null, and the method then returns "Success" without
		// doing anything.
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		
		Set<String> bundleCodeSet = new HashSet<String>();
		if(configSet != null && configSet.size() > 0) {
			FastDeployConfig config = configSet.iterator().next();

			Set<ServiceMap> set = null;
			// With no product lines every registered deploy service is a candidate; otherwise the
			// first line in list order that has any service supplies the whole candidate set, and
			// later lines are ignored.
			if(productLineList == null || productLineList.size() == 0) {
				set = ServiceMapUtil.getServiceMaps(IFastDeploy.class);
			}else {
				for(ProductLine line : productLineList) {
					set = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, line);
					if(set!= null && !set.isEmpty()) {
						break;
					}
				}
				
			}

			// Thrown rather than returned, because this check sits outside the try below.
			if(set == null || set.isEmpty()) {
				throw new YssRuntimeException("部署文件类型：" + type + "出错." + "未找到产品线" + productLineList + "的部署服务");
			}

			
			List<ServiceMap> serviceMapList = new ArrayList<ServiceMap>();
			ServiceMap serviceMap2Excute = null;
			// The last matching service is chosen, unless a local one is seen, which is kept.
			// Every matching service reaches serviceMapList and is synced.
			for(ServiceMap serviceMap : set ) {
				// Matching on class name against implClass drops services that belong to other
				// deploy types.
				if(serviceMap.getServiceInfo().getClassName().equals(config.getImplClass())) {
					serviceMapList.add(serviceMap);
					
					if(serviceMap2Excute == null || serviceMap2Excute.getLocation() != ServiceLocation.LOCAL) {
						serviceMap2Excute = serviceMap;
					}
				}
			}
			
			if(serviceMap2Excute != null) {
				try {
					// Any exception from here on, including the failed validation just below, is
					// caught at the end and returned as text rather than thrown.
					IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap2Excute);
					boolean code = fastDeploy.beforeInstall(fileTransList);
					if (!code) {
						throw new YssRuntimeException("文件不能通过校验");
					}
					
					// Empty as well as null flags become "true" before they reach install and
					// afterInstall.
					if(StringUtil.IsNullOrEmpty(coverFlag)) {
						coverFlag = "true";
					}
					// 文件安装
					List<String> bundleCodeList =  fastDeploy.install(fileTransList, coverFlag);

					// afterInstall receives the bundle codes that install returned, so it runs
					// only once install has succeeded.
					fastDeploy.afterInstall(fileTransList, bundleCodeList, coverFlag);
					
					bundleCodeSet.addAll(bundleCodeList);
					
					// 将插件信息加入上下文
					fastDeploy.addPluginInfo2Context(bundleCodeList, type);

					// 同步到集群其他节点
					for(ServiceMap serviceMap : serviceMapList) {
						try {
							// Nodes are compared by IP and port, so any other matching service at
							// the executing node's address is skipped as well; a failure on one
							// peer is logged and the loop goes on.
							if(!isExecuteService(serviceMap,serviceMap2Excute)) {
								// This reassignment carries forward: the getBizCodesByBundleCodes
								// call further down runs on whichever service fastDeploy last
								// held.
								fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
								fastDeploy.syncInstall(fileTransList);
							}
						}catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
					
					// The product-line cleanup runs only when product lines were passed in.
					if(productLineList !=null && productLineList.size()>0){
						// 如果存在计算产品线跟部署产品线不一致的节点。需要卸载插件信息
						for(String bundleCode : bundleCodeList) {
							List<String> tmpBundleList = new ArrayList<String>();
							tmpBundleList.add(bundleCode);
							// Each bundle code is looked up on its own, and its business code is
							// read back from the map under that bundle code.
							Map<String,String> tmpBizBundleMap =  fastDeploy.getBizCodesByBundleCodes(tmpBundleList);
	
							if(tmpBizBundleMap != null && tmpBizBundleMap.size()>0){
								List<ProductLine> tmpLines = PluginsUtil.findProductLineByCode(tmpBizBundleMap.get(bundleCode), type);
								// 获取当前节点的计算产品线
								List<ProductLine> currProductLines = AppContext.getInstance().getCurrentNode().getProductLines();
								List<ProductLine> needUnInLine = new ArrayList<ProductLine>();
								if(tmpLines!=null && tmpLines.size()>0){
									// 产品线不在部署产品线中，且不在当前节点产品线中
									for(ProductLine tmpLine : tmpLines){
										// Example: requested lines [A], this node on [B], plugin
										// on [A, C] gives needUnInLine [C].
										if(!productLineList.contains(tmpLine) && !currProductLines.contains(tmpLine)){
											needUnInLine.add(tmpLine);
										}
									}
								}
								if(needUnInLine.size()>0){
									for(ProductLine line: needUnInLine){
										List<String> joinedList = new ArrayList<String>();
										joinedList.add(bundleCode);
										// executedMap is rebuilt for each product line, so the
										// ip:port key stops repeat calls only within one line; a
										// node on two unwanted lines is called once for each.
										Map<String,String> executedMap = new HashMap<String,String>();
										Set<ServiceMap> tmpSet = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, line);
										for(ServiceMap sm : tmpSet){
											if(sm.getServiceInfo().getClassName().equals(config.getImplClass())) {
												String key = sm.getApp().getIp()+":"+sm.getApp().getPort();
												if(!executedMap.containsKey(key)){
													try{
													  IFastDeploy tmpDeployService = (IFastDeploy) YssServiceFactory.getInstance().createService(sm);
													 // 执行卸载操作
													  tmpDeployService.syncUnInstall(joinedList);
										            // 删除业务信息
													  List<String> bizJoinedCodes = new ArrayList<String>();
													  bizJoinedCodes.add(tmpBizBundleMap.get(bundleCode));
													  tmpDeployService.removePluginInfoFromContext(bizJoinedCodes, type);
													  // 记录已经执行过删除操作的节点
													  executedMap.put(key, "");
													}catch(Exception e){
													  // Cleanup failures are logged at debug level only
													  // and change neither the remaining work nor the
													  // result.
													  logger.debug(e.getMessage(),e);
													}
												}
											}
										}
									}
									
								}
								
							}
						}
					}
 				}catch (Exception e) {
					// Install errors come back as a message string that starts with the type
					// instead of being thrown, so callers must compare the result with "Success".
					return "部署文件类型：" + type + "出错." + e.getMessage();
				}
				
			} else {
				// Reached when no candidate service has the configured class; unlike the errors
				// inside the try, this is thrown.
				throw new YssRuntimeException("未找到服务：" + config.getImplClass());
			}
			
		}
		
		return "Success";
	}
	
	/**
	 * 文件删除接口
	 * @param type
	 * @param codes
	 * @return
	 */
	@Override
	public String unInstall(String type, List<String> codes) {
		// A null delFlag selects the unInstall and afterUnInstall overloads that take no flag.
		return unInstall(type, codes,null);
	}
	
	@Override
	public String unInstall(String type, List<String> codes,String delFlag) {
		// An unknown type does nothing and returns "Success".
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		if(configSet != null && configSet.size() > 0) {
			FastDeployConfig config = configSet.iterator().next();
			
			// 场外卸载插件，需要相应产品线节点都卸载。
			if(RpcConstants.RPC_CONFIG.isStartRpc()) {
				// The codes are grouped by product line; a null result skips the RPC path entirely
				// and the method still returns "Success".
				Map<ProductLine,List<String>> splitedMap = PluginsUtil.splitBizCode2ProductLine(codes, type);
				if(splitedMap != null ){
					// 将产品线与业务插件的所处的产品线转制
					Map<String, List<ProductLine>> lineMap = new HashMap<String, List<ProductLine>>();
					// Example: {A: [x, y], B: [x]} becomes {x: [A, B], y: [A]}, one entry per
					// business code.
					for(ProductLine line : splitedMap.keySet()){
						List<String> tmpList = splitedMap.get(line);
						for(String tmpCode : tmpList){
							List<ProductLine> tmpLineList = null;
							if(!lineMap.containsKey(tmpCode)){
								tmpLineList = new ArrayList<ProductLine>();
								lineMap.put(tmpCode, tmpLineList);
							}else{
								tmpLineList = lineMap.get(tmpCode);
							}
							tmpLineList.add(line);
						}
					}
					/**获取业务插件在不同产品线上的节点，
					 * 从不同产品线节点卸载插件
					 */
					for(String bizCode : lineMap.keySet()){
						List<ProductLine> lines = lineMap.get(bizCode);
						
						
						// Services from every product line of the code are pooled, so the node
						// choice and the sync cover all the lines the code lives on.
						Set<ServiceMap> set = new HashSet<ServiceMap>();
						for(ProductLine line : lines) {
							Set<ServiceMap> tmp = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, line);
							set.addAll(tmp);
						}
						List<String> bizCodeList = new ArrayList<String>();
						bizCodeList.add(bizCode);
						
						ServiceMap serviceMap2Excute = null;
						List<ServiceMap> serverMapList = new ArrayList<ServiceMap>();
							for(ServiceMap serviceMap : set ) {
								if(serviceMap.getServiceInfo().getClassName().equals(config.getImplClass())) {
									serverMapList.add(serviceMap);
									
									// Same choice as install: a local matching service is kept
									// once seen, and otherwise the last match wins.
									if(serviceMap2Excute == null || serviceMap2Excute.getLocation() != ServiceLocation.LOCAL) {
										serviceMap2Excute = serviceMap;
									}
								}
							}
							
							if(serviceMap2Excute != null) {
								try {
									IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap2Excute);
									// Bundle codes are resolved on the executing service; when
									// none come back, the uninstall steps are skipped but context
									// removal still runs.
									List<String> bundleCodes = fastDeploy.getBundleCodesByBizCodes(bizCodeList);
									
									if(bundleCodes!= null && bundleCodes.size() > 0) {
										InstallRs rs = fastDeploy.beforeUnInstall(bundleCodes);
										
										// A failed pre-check throws; the catch below rethrows it
										// wrapped, which stops the business codes that follow.
										if(!rs.isSuccess()) {
											throw new YssRuntimeException("卸载被取消，原因为：" + rs.getErrorMsg());
										}
										
										// A non-empty delFlag selects the two-argument overloads,
										// and unInstall and afterUnInstall always use the same
										// variant.
										if(!StringUtil.IsNullOrEmpty(delFlag)) {
											fastDeploy.unInstall(bundleCodes, delFlag);
											fastDeploy.afterUnInstall(bundleCodes, delFlag);
										}else {
											fastDeploy.unInstall(bundleCodes);
											fastDeploy.afterUnInstall(bundleCodes);
										}
									}
											
									// 从上下文中移除插件信息
									fastDeploy.removePluginInfoFromContext(bizCodeList, type);
									
									// 同步到集群其他节点
					                for(ServiceMap serviceMap : serverMapList) {
										if(!isExecuteService(serviceMap,serviceMap2Excute)) {
											try {
												fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
												// Peers receive only the first bundle code resolved
												// for this one business code.
												String tmpCode = bundleCodes.get(0);
												List<String> joinedCodes = new ArrayList<String>();
												joinedCodes.add(tmpCode);
												// 执行卸载操作
												fastDeploy.syncUnInstall(joinedCodes);
										        // 删除业务信息
												List<String> bizJoinedCodes = new ArrayList<String>();
												bizJoinedCodes.add(bizCode);
												fastDeploy.removePluginInfoFromContext(bizCodeList, type);
											}catch (Exception e) {
												logger.error(e.getMessage(), e);
											}
										}
									}
					                
								} catch (Exception e) {
									// Unlike install, uninstall errors are rethrown as a runtime
									// exception with the cause attached.
									throw new YssRuntimeException("卸载出错，" + e.getMessage(),e);
								}
							} else {
								// A missing service is only logged, and the loop moves on to the
								// next business code.
								logger.error("未找到服务：" + config.getImplClass());
							}		

					
					}
				}
			}else {
				// 场内卸载插件逻辑
				try {

				  // Without RPC the factory's service for the type code is used directly, with no
				  // balancing across nodes.
				  IFastDeploy fastDeploy = getDeployServiceByType(config.getTypeCode());
					// Codes are handled one by one, so a rejected pre-check stops the later codes
					// while those before it stay uninstalled.
					for(String bizCode : codes) {
				    	List<String> bizCodeList = new ArrayList<String>();
					    bizCodeList.add(bizCode);
						List<String> bundleCodes = fastDeploy.getBundleCodesByBizCodes(bizCodeList);
						
						if(bundleCodes!= null && bundleCodes.size() > 0) {
							InstallRs rs = fastDeploy.beforeUnInstall(bundleCodes);
							
							if(!rs.isSuccess()) {
								throw new YssRuntimeException("卸载被取消，原因为：" + rs.getErrorMsg());
							}
							
							if(!StringUtil.IsNullOrEmpty(delFlag)) {
								fastDeploy.unInstall(bundleCodes, delFlag);
								fastDeploy.afterUnInstall(bundleCodes, delFlag);
							}else {
								fastDeploy.unInstall(bundleCodes);
								fastDeploy.afterUnInstall(bundleCodes);
							}
									
							// 从上下文中移除插件信息
							fastDeploy.removePluginInfoFromContext(bizCodeList, type);
							
							// 通知同类型其余节点同步卸载
							String uuid = fastDeploy.addUUID();
							FastDeploySyncPublisher publisher = new FastDeploySyncPublisher();
							DeployInfo di = new DeployInfo();
							di.setOper("uninstall");
							di.setType(type);
							String[] codeArray = new String[1];
							// Sent as "biz;bundle", for example "B1;P1", the form syncUnInstall
							// splits back into its two lists.
							codeArray[0] = bizCode + ";" + bundleCodes.get(0);;
							di.setCodes(codeArray);
							// The uuid comes from the deploy service's addUUID and travels with
							// the message.
							di.setUuid(uuid);
							try {
								publisher.publish(di);
							}catch(MQClientException e) {
								// A publish failure is wrapped here and then wrapped again by the
								// outer catch.
								throw new YssRuntimeException("发送卸载消息失败，集群内文件同步失败",e);
							}
						}
					}								
		
					
				} catch (Exception e) {
					throw new YssRuntimeException("卸载出错，" + e.getMessage(),e);
				}
			}
		}
		
		return "Success";
	}

	/**
	 * 判断服务是否已经执行过
	 * @param sm2Judjue
	 * @param executedSm
	 * @return
	 */
	private boolean isExecuteService(ServiceMap sm2Judjue,ServiceMap executedSm){
		// Two service maps count as the same node when both IP and port are equal; executedSm must
		// not be null.
		return executedSm.getApp().getIp().equals(sm2Judjue.getApp().getIp())&& 
				executedSm.getApp().getPort().equals(
				sm2Judjue.getApp().getPort());
	}
	/**
	 * 文件下载接口
	 * @param type
	 * @param id
	 * @return
	 */
	@Override
	public FileTrans downLoad(String type, String id) {
		
		// An unknown type returns null.
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		if(configSet != null && configSet.size() > 0) {
			FastDeployConfig config = configSet.iterator().next();
			List<ProductLine> lines = PluginsUtil.findProductLineByCode(id,type);

			// A code with no product line is served by the factory's service for the type, without
			// service lookup.
			if(lines == null || lines.size() == 0) {
				IFastDeploy fastDeploy = getDeployServiceByType(type);
				return fastDeploy.queryFileByCode(id);
			}else {
			   // Product lines are tried in order, and the first service with the configured class
			   // answers; if none matches, null is returned.
			   for(ProductLine productLine : lines) {
					Set<ServiceMap> set = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, productLine);
					
					// 文件下载,选定第一个匹配的节点
					for(ServiceMap serviceMap : set) {
						if(serviceMap.getServiceInfo().getClassName().equals(config.getImplClass())) {
							IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
							return fastDeploy.queryFileByCode(id);
						}
					}
				} 
			}
		}
		
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public IFastDeploy getDeployServiceByType(String type) {
		// Delegates to the deploy factory, so the service returned is chosen by type without
		// balancing.
		return FastDeployFactory.getInstance().getServiceByType(type);
	}
	
	@Override
	public String initFastDeployConfig(Map<String, FastDeployConfig> configMap) {
		// The map reaches the dao even when it is null; only the in-memory refresh is guarded.
		dao.initFastDeployConfig(configMap);
		if (configMap != null) {
			toDeployMap(configMap.values());
		}
		return "success";
	}
	
	@Override
	public List<FastDeployConfig> queryAllConfigs(){
		// Built from the in-memory deploy map rather than the dao, with one config per type and
		// empty sets skipped.
		List<FastDeployConfig> list = new ArrayList<FastDeployConfig>();
		Map<String, Set<FastDeployConfig>> map = YssContextFactory.getInstance().getDeployMap();
		for (Set<FastDeployConfig> set : map.values()) {
			if(set.size() > 0) {
				list.add(set.iterator().next());
			}
		}
		return list;
	}

	@Override
	public FastDeployConfig queryConfigByImpl(String implClass) {
		Map<String, Set<FastDeployConfig>> map = YssContextFactory.getInstance().getDeployMap();
		for (Set<FastDeployConfig> set : map.values()) {
			if(set.size() > 0) {
				FastDeployConfig config = set.iterator().next();
				// Returns the first config, in map iteration order, whose implClass equals the
				// argument, and null when none does.
				if(config.getImplClass().equals(implClass)) {
					return config;
				}
			}
		}
		return null;
	}

	@Override
	public FastDeployConfig queryConfigByType(String type_code) {
		Map<String, Set<FastDeployConfig>> map = YssContextFactory.getInstance().getDeployMap();
		Set<FastDeployConfig> set = map.get(type_code);
		if(set != null && set.size() > 0) {
			return set.iterator().next();
		}
		return null;
	}

	@Override
	public List<ProductLine> getProdcutLines(String type) {
		List<ProductLine> lineList = new ArrayList<ProductLine>();
		Set<FastDeployConfig> sets = YssContextFactory.getInstance().getDeployMap().get(type);
		if(sets != null) {
			// Unlike the other lookups this walks the whole set, merging product lines without
			// duplicates in first-seen order.
			for(FastDeployConfig config : sets) {
				if(config.getProductLines() != null) {
					for(ProductLine line : config.getProductLines()) {
						if(!lineList.contains(line)) {
							lineList.add(line);
						}
					}
				}
				
			}
		}
		return lineList;
	}
	
	@Override
	public String isStartRpc() {
		if(RpcConstants.RPC_CONFIG.isStartRpc()) {
			return "true";
		}else {
			return "false";
		}
	}

	@Override
	public void autoDeploy(){
		PropertiesUtil propertiesUtil = new PropertiesUtil();
		// Runs only when the runtime property unifydeploy.autoDeploy is exactly "true"; the
		// default is "false".
		String startAutoDeploy = propertiesUtil.getRuntimeProperty("unifydeploy.autoDeploy","false");
		if(!"true".equals(startAutoDeploy)){
			return;
		}
		
		// 获取所有的部署类型配置
		Map<String, Set<FastDeployConfig>> deployMap = YssContextFactory.getInstance().getDeployMap();
		if(deployMap != null && !deployMap.isEmpty()) {
			// 循环类型，执行一体化组件的自动化部署服务
			Set<String> keySet = deployMap.keySet();
			// Each type has its own try, so a failure is logged at info level and the next type
			// still runs.
			for(String type : keySet){
				try{
					Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
					if(configSet != null && configSet.size() > 0) {
						FastDeployConfig config = configSet.iterator().next();
			
						// 获取所有部署服务
						Set<ServiceMap> set = ServiceMapUtil.getServiceMaps(IFastDeploy.class);
						if(set == null || set.isEmpty()) {
							throw new YssRuntimeException("部署文件类型：" + type + "出错." + "未找到对应的部署服务");
						}

			
						List<ServiceMap> serviceMapList = new ArrayList<ServiceMap>();
						ServiceMap serviceMap2Excute = null;
						// This loop differs from install: it stops at the first local match and
						// otherwise ends on the last match.
						for(ServiceMap serviceMap : set ) {
							if(serviceMap.getServiceInfo().getClassName().equals(config.getImplClass())) {
								serviceMapList.add(serviceMap);
					
								serviceMap2Excute = serviceMap;
								if(serviceMap.getLocation() == ServiceLocation.LOCAL) {
									break;
								}
							}
						}
			
						if(serviceMap2Excute != null) {
							IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap2Excute);
							// Only the chosen node runs autoDeploy; no sync to other nodes
							// follows.
							fastDeploy.autoDeploy();
						}
					}
				}catch(Exception e){
					logger.info("type="+type+"自动部署接口文件错误，"+e.getMessage(),e);
				}
			}
			
		}
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List<String> webInstall(String type, List<FileTrans> fileTransList, List<ProductLine> productLineList,
			String coverFlag) {
		
		// Follows install step for step, but calls webInstall on the chosen service and returns
		// its deploy info list instead of a status string.
		Set<FastDeployConfig> configSet = YssContextFactory.getInstance().getDeployMap().get(type);
		
		Set<String> bundleCodeSet = new HashSet<String>();
		List<String> deployInfoList = new ArrayList<String>();
		if (configSet != null && configSet.size() > 0) {
			FastDeployConfig config = configSet.iterator().next();
			
			Set<ServiceMap> set = null;
			if (productLineList == null || productLineList.size() == 0) {
				set = ServiceMapUtil.getServiceMaps(IFastDeploy.class);
			} else {
				for (ProductLine line : productLineList) {
					set = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, line);
					if (set != null && !set.isEmpty()) {
						break;
					}
				}
			}
			
			if (set == null || set.isEmpty()) {
				throw new YssRuntimeException("部署文件类型：" + type + "出错." + "未找到产品线" + productLineList + "的部署服务");
			}
			
			List<ServiceMap> serviceMapList = new ArrayList<ServiceMap>();
			ServiceMap serviceMap2Excute = null;
			for (ServiceMap serviceMap : set) {
				if (serviceMap.getServiceInfo().getClassName().equals(config.getImplClass())) {
					serviceMapList.add(serviceMap);
					
					if (serviceMap2Excute == null || serviceMap2Excute.getLocation() != ServiceLocation.LOCAL) {
						serviceMap2Excute = serviceMap;
					}
				}
			}
			
			if (serviceMap2Excute != null) {
				try {
					IFastDeploy fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap2Excute);
					boolean code = fastDeploy.beforeInstall(fileTransList);
					if (!code) {
						throw new YssRuntimeException("文件不能通过校验");
					}
					
					if (StringUtil.IsNullOrEmpty(coverFlag)) {
						coverFlag = "true";
					}
					// 文件安装
					Map<String, List<String>> installResult = fastDeploy.webInstall(fileTransList, coverFlag);
					List<String> bundleCodeList = installResult.get("bundleCodeList");
					deployInfoList = installResult.get("deployInfoList");
					fastDeploy.afterInstall(fileTransList, bundleCodeList, coverFlag);
					
					bundleCodeSet.addAll(bundleCodeList);
					
					// 将插件信息加入上下文
					fastDeploy.addPluginInfo2Context(bundleCodeList, type);
					
					// 同步到集群其他节点
					for (ServiceMap serviceMap : serviceMapList) {
						try {
							if(!isExecuteService(serviceMap,serviceMap2Excute)) {
								fastDeploy = (IFastDeploy) YssServiceFactory.getInstance().createService(serviceMap);
								fastDeploy.syncInstall(fileTransList);
							}
						} catch(Exception e) {
                            logger.error(e.getMessage(), e);
                        }
					}
					
					if (productLineList != null && productLineList.size() > 0) {
						// 如果存在计算产品线跟部署产品线不一致的节点。需要卸载插件信息
						for (String bundleCode : bundleCodeList) {
							List<String> tmpBundleList = new ArrayList<String>();
							tmpBundleList.add(bundleCode);
							Map<String,String> tmpBizBundleMap = fastDeploy.getBizCodesByBundleCodes(tmpBundleList);
	
							if (tmpBizBundleMap != null && tmpBizBundleMap.size() > 0) {
								List<ProductLine> tmpLines = PluginsUtil.findProductLineByCode(tmpBizBundleMap.get(bundleCode), type);
								// 获取当前节点的计算产品线
								List<ProductLine> currProductLines = AppContext.getInstance().getCurrentNode().getProductLines();
								List<ProductLine> needUnInLine = new ArrayList<ProductLine>();
								if (tmpLines != null && tmpLines.size() > 0) {
									// 产品线不在部署产品线中，且不在当前节点产品线中
									for (ProductLine tmpLine : tmpLines) {
										if (!productLineList.contains(tmpLine) && !currProductLines.contains(tmpLine)) {
											needUnInLine.add(tmpLine);
										}
									}
								}
								if (needUnInLine.size() > 0) {
									for (ProductLine line : needUnInLine) {
										List<String> joinedList = new ArrayList<String>();
										joinedList.add(bundleCode);
										Map<String,String> executedMap = new HashMap<String,String>();
										Set<ServiceMap> tmpSet = ServiceMapUtil.getServiceMapsByProductLine(IFastDeploy.class, line);
										for (ServiceMap sm : tmpSet) {
											if (sm.getServiceInfo().getClassName().equals(config.getImplClass())) {
												String key = sm.getApp().getIp()+":"+sm.getApp().getPort();
												if (!executedMap.containsKey(key)) {
													try {
														IFastDeploy tmpDeployService = (IFastDeploy) YssServiceFactory.getInstance().createService(sm);
														 // 执行卸载操作
														tmpDeployService.syncUnInstall(joinedList);
														// 删除业务信息
														List<String> bizJoinedCodes = new ArrayList<String>();
														bizJoinedCodes.add(tmpBizBundleMap.get(bundleCode));
														tmpDeployService.removePluginInfoFromContext(bizJoinedCodes, type);
														// 记录已经执行过删除操作的节点
														executedMap.put(key, "");
													} catch (Exception e) {
                                                        logger.debug(e.getMessage(),e);
                                                    }
												}
											}
										}
									}
								}
							}
						}
					}
					// Returns the executing service's deploy info; sync and cleanup failures
					// before this point are only logged.
					return deployInfoList;
				} catch(Exception e) {
					// Errors are rethrown as a runtime exception with the type in the message,
					// unlike install, which returns them as text; the cause is not attached.
					throw new YssRuntimeException("部署文件类型：" + type + "出错." + e.getMessage());
				}
				
			} else {
				throw new YssRuntimeException("未找到服务：" + config.getImplClass());
			}
			
		}
		
		// An unknown type returns the empty list created above.
		return deployInfoList;
	}
}
