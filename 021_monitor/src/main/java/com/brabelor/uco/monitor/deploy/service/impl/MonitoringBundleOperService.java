/*
 * Connects the monitoring module to the OSGi bundle lifecycle: beforeInstall checks a jar's
 * manifest before deployment, afterInstall turns an installed bundle into a MonitorIndex record
 * and stores it, and the afterUninstall variants mark index records as not installed or delete
 * them. The Bundle-Category header picks the path: MODULE_MONITOR builds the index from manifest
 * headers, while any other or missing category is read from the plugin's data.xml through
 * rebuildMonitorIndex. For a version that is neither empty nor 1.0, rebuildMonitorIndex also
 * builds parameter configs, using buildAdditionalConfig for extra attributes as JSON and
 * buildDefaultVal, which may call a dictionary or dropdown service, for defaults. In the lifecycle
 * hooks, exceptions that are not YssRuntimeException are wrapped in ServiceException.
 */
package com.brabelor.uco.monitor.deploy.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.platform.support.dataservice.pojo.dict.Vocabulary;
import com.brabelor.platform.support.dataservice.service.IVocDataService;
import com.brabelor.uco.monitor.deploy.service.IMonitoringBundleOperService;
import com.brabelor.uco.monitor.monitorIndex.pojo.DropDownInfo;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorIndex;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorParamConfig;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexDropDownService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexService;
import com.brabelor.uco.monitor.util.PluginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;

import net.sf.json.JSONObject;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Unchecked warnings come from assigning dom4j's raw List results of elements() and attributes()
 * to typed lists.
 */
@SuppressWarnings ("unchecked")
public class MonitoringBundleOperService implements
		IMonitoringBundleOperService {

	// Returns a one-entry map whose key carries the outcome: "false" with a message at the first
	// failed check, or "true" once every check passes.
	@Override
	public Map<String, String> beforeInstall(String bundleDir, String bundleName, BundleContext bundleContext) {
		Map<String, String> map = new HashMap<String, String>();
		// The path is formed by plain concatenation, so bundleDir must already end with its
		// separator.
		Attributes attributes = PluginUtils.readMFFile(bundleDir + bundleName);
		String Bundle_Vendor = attributes.getValue("Bundle-Vendor");
		// 判断是否是OSGI插件
		if ((Bundle_Vendor != null) && Bundle_Vendor.equalsIgnoreCase("YSSUCO")) {
			// 判断插件类型
			String Bundle_Category = attributes.getValue("Bundle-Category");
			// Only PLUGIN_MONITOR and MODULE_MONITOR are accepted, compared ignoring case; a
			// module bundle must also carry Bundle-Name, Bundle-ChName and Bundle-Description,
			// which afterInstall reads as the index code, name and description.
			if ((Bundle_Category != null)
					&& (Bundle_Category.equalsIgnoreCase("PLUGIN_MONITOR") || Bundle_Category
							.equalsIgnoreCase("MODULE_MONITOR"))) {
				// 查看公共服务的配置中是否包含模块名称和描述，模块名称如果使用中文，必须进行Unicode编码
				if (Bundle_Category.equalsIgnoreCase("MODULE_MONITOR")
						&& (attributes.getValue("Bundle-Name") == null
								|| attributes.getValue("Bundle-ChName") == null
								|| attributes.getValue("Bundle-Description") == null)) {
					map.put("false", "[" + bundleName + "]配置文件错误,不是有效的公共服务组件.");
					return map;
				}
				// 查看压缩包的名称是否正确
				String realBundleName = attributes.getValue("Bundle-SymbolicName").split(";")[0] + "_"
						+ attributes.getValue("Bundle-Version") + ".jar";
				// The expected file name is the symbolic name without its ';' directives, plus '_'
				// and the version; for example, 'com.x.mon;singleton:=true' with version '1.0.0'
				// must arrive as 'com.x.mon_1.0.0.jar', with case ignored.
				if (!bundleName.equalsIgnoreCase(realBundleName)) {
					map.put("false", "[" + bundleName + "]OSGI插件名称不正确.");
					return map;
				}
			} else {
				map.put("false", "[" + bundleName + "]不是有效的OSGI插件类型.");
				return map;
			}
		} else {
			map.put("false", "[" + bundleName + "]不是有效的OSGI插件.");
			return map;
		}
		map.put("true", "部署前检测完成.");
		return map;
	} 

	@Override
	public void afterInstall(Bundle bundle) {
		try {
			//读取MANIFEST.MF信息，包含jar包的名称，jar包的version, 插件提供的功能的类型
			Attributes attributes = PluginUtils.readMFFile(bundle); //从bundle中读取MANIFEST.MF文件信息
			String Bundle_Category = attributes.getValue("Bundle-Category");
			MonitorIndex monitorIndex = null;
			// The manifest category decides the source of the index; afterUninstall(Bundle) uses
			// the same test, so both hooks derive the same index code for a bundle.
			if ((Bundle_Category != null)
					&& Bundle_Category.equalsIgnoreCase("MODULE_MONITOR")) { //如果是公共服务插件
				monitorIndex = new MonitorIndex();
				// Module indexes are always marked public and typed MODULE, whatever data.xml
				// might say.
				monitorIndex.setIsPublic("1");
				monitorIndex.setIndexType("MODULE");

				monitorIndex.setIndexCode(attributes.getValue("Bundle-Name"));
				String bundle_ChName = attributes.getValue("Bundle-ChName");
				monitorIndex.setIndexName(unicodeToString(bundle_ChName));
				String bundle_Description = attributes.getValue("Bundle-Description");
				monitorIndex.setIndexDesc(unicodeToString(bundle_Description));
			} else { //如果是采集插件
				
				//获取解析后的指标文件data.xml
				Document doc = PluginUtils.parsePluginFile(bundle);
				//重组为新指标
				monitorIndex = rebuildMonitorIndex(doc);
				// The PLUGIN type replaces the type attribute that rebuildMonitorIndex read from
				// data.xml.
				monitorIndex.setIndexType("PLUGIN");
			}
			
			// jar包的名称和版本, 形如 x_1.0
			monitorIndex.setFileName(bundle.getSymbolicName() + "_"
					+ bundle.getVersion().toString());
			// 查看是谁部署了该包

			LoggingInfo loggingInfo = YssContextFactory.getInstance()
					.getLogInfo();
			// Without a logging context, the deployer is stored as an empty string.
			String deployBy = loggingInfo == null ? "" : loggingInfo
					.getLoggingUserCode();
			monitorIndex.setDeployBy(deployBy);
			
			// 保存部署时间
			monitorIndex.setDeployTime(DateUtil
					.getNow("yyyyMMdd HH:mm:ss"));

			// 调用服务，将数据保存到数据库中
			IMonitorIndexService service = YssServiceFactory.getInstance()
					.createService(IMonitorIndexService.class);
			// 非公共插件的老指标类型(1.0版本)直接存入，其他走更新
			if("MODULE".equalsIgnoreCase(monitorIndex.getIndexType()) ||
				(!StringUtil.IsNullOrEmptyT(monitorIndex.getVersion()) && !"1.0".equals(monitorIndex.getVersion())	)){
				// Module indexes, and plugin indexes whose version is set and is not 1.0, go
				// through update; only 1.0 plugin indexes are added. Because rebuildMonitorIndex
				// sets a missing version to "1.0", a data.xml without a version element is added,
				// while one with version "2.0" is updated.
				service.updateIndexInfo(monitorIndex);
			}else{
				service.addIndexInfo(monitorIndex);
			}
			

		} catch (Exception e) {
			// Framework runtime exceptions are rethrown as they are.
			if (e instanceof YssRuntimeException) {
				throw (YssRuntimeException) e;
			} else {
				// Checked and other unexpected exceptions are wrapped in a ServiceException that
				// keeps the cause.
				throw new ServiceException("指标信息存入数据库出错!", e);
			}
		}

	}

	@Override
	public void afterUninstall(Bundle bundle) {
		try {
			// 根据bundle更新指标的安装状态为“未安装”

			Attributes attributes = PluginUtils.readMFFile(bundle);
			String Bundle_Category = attributes.getValue("Bundle-Category");
			String indexCode = null;
			// The index code is worked out the same way as in afterInstall; for plugins the whole
			// data.xml is rebuilt only to read its id, which for newer versions also runs the
			// default-value service calls in buildDefaultVal.
			if ((Bundle_Category != null)
					&& Bundle_Category.equalsIgnoreCase("MODULE_MONITOR")) {
				indexCode = attributes.getValue("Bundle-Name");
			} else {
				Document doc = PluginUtils.parsePluginFile(bundle);
				MonitorIndex monitorIndex = rebuildMonitorIndex(doc);
				indexCode = monitorIndex.getIndexCode();
			}

			IMonitorIndexService service = YssServiceFactory.getInstance()
					.createService(IMonitorIndexService.class);
			//更新指标的安装状态为“未安装”
			service.refreshInstallState(indexCode);

		} catch (Exception e) {
			if (e instanceof YssRuntimeException) {
				throw (YssRuntimeException) e;
			} else {
				throw new ServiceException("移除指标信息出错!", e);
			}
		}
	}
	
	
	/**
	 * 根据指标编号，默认更新其是否安装状态为未安装,当参数fullUnin为true时，删除指标信息
	 * 
	 * @param indexCodes
	 *            指标编号
	 * @param fullUnin
	 *            是否完全删除，true：是， false:否
	 */
	@Override
	public void afterUninstall(String indexCodes, String fullUnin) {
		try {
			IMonitorIndexService service = YssServiceFactory.getInstance()
					.createService(IMonitorIndexService.class);
			// Only the value "true", in any case, deletes the index records; null or any other
			// value only resets their install state.
			if (fullUnin != null && "true".equalsIgnoreCase(fullUnin)) {
				service.removeIndexInfo(indexCodes);
			} else {
				// 根据指标编号更新指标的安装状态为“未安装”
				service.refreshInstallState(indexCodes);
			}

		} catch (Exception e) {
			if (e instanceof YssRuntimeException) {
				throw (YssRuntimeException) e;
			} else {
				throw new ServiceException("移除指标信息出错!", e);
			}
		}
	}

	/**
	 * 根据data.xml文件返回指标对象
	 * 
	 * @param doc org.dom4j Document 指标文件data.xml
	 * @return monitorIndex
	 */
	private MonitorIndex rebuildMonitorIndex(Document doc) {
		
		MonitorIndex monitorIndex = new MonitorIndex();
		Element root = doc.getRootElement();
		Element extensionEL = root.element("extension");
		// The index definition is expected at root/extension/MonitoringIndex; if either element is
		// missing, the following calls throw NullPointerException, which the calling hooks wrap in
		// ServiceException.
		Element monitoringIndexEL = extensionEL.element("MonitoringIndex");

		// 解析指标基本信息
		monitorIndex.setIndexCode(monitoringIndexEL.attributeValue("id"));
		monitorIndex.setIndexName(monitoringIndexEL.attributeValue("name"));
		monitorIndex.setIndexDesc(monitoringIndexEL.attributeValue("desc"));
		monitorIndex.setIndexType(monitoringIndexEL.attributeValue("type"));
		monitorIndex.setIsPublic(monitoringIndexEL.attributeValue("isPublic"));
		// 解析执行的Fun
		String funCodes = "";
		// Function codes are joined with '|': for funCode elements with codes A and B the result
		// is "A|B" after the trailing bar is cut; a missing funCodes element leaves "", and a
		// funCode without a code attribute adds "null".
		Element funCodesElement = monitoringIndexEL.element("funCodes");
		if (funCodesElement != null) {
			List<Element> funCodesList = funCodesElement.elements("funCode");
			StringBuffer funCodeBuff = new StringBuffer();
			for (Element funCodeElement : funCodesList) {
				if (funCodeElement != null) {
					String funCode = funCodeElement.attributeValue("code");
					funCodeBuff.append(funCode).append("|");
				}
			}

			funCodes = funCodeBuff.toString();
			if (funCodes != null && funCodes.length() > 0) {
				funCodes = funCodes.substring(0, funCodes.length() - 1);
			}
		}

		monitorIndex.setExecuteFunCodes(funCodes);
		List<String> detailDescList = new ArrayList<String>();
		// Each detailExeRes becomes "key##value"; the list is set on the index only when a
		// detailDesc element exists.
		if (monitoringIndexEL.element("detailDesc") != null) {
			Element detailDescEL = monitoringIndexEL.element("detailDesc");
			List<Element> detailDescListEL = detailDescEL.elements("detailExeRes");
			for (Element element : detailDescListEL) {
				detailDescList.add(element.attributeValue("key") + "##"
						+ element.attributeValue("value"));
			}
			monitorIndex.setDetailDescList(detailDescList);
		}
		
		//获取版本号
		String version = "";
		// The version comes from the value attribute of the version element and stays empty when
		// that element is absent.
		if (monitoringIndexEL.element("version") != null) {
			version = monitoringIndexEL.element("version").attributeValue(
					"value");
		}
		//获取指标写入表
		if (monitoringIndexEL.element("datCode") != null) {
			monitorIndex.setDatCode(monitoringIndexEL.element("datCode")
					.attributeValue("value"));
		}
		//获取指标分类
		if (monitoringIndexEL.element("datCls") != null) {
			monitorIndex.setDatCls(monitoringIndexEL.element("datCls")
					.attributeValue("value"));
		}
		//若version 为null或 1.0 按老指标的方式保存
		if(StringUtil.IsNullOrEmptyT(version) || "1.0".equals(version)){
			monitorIndex.setVersion("1.0");
			//获取老指标参数  存为indexParams
			// 解析参数
			String param = "";
			Element paramEL = monitoringIndexEL.element("params");
			if (paramEL != null) {
				List<Element> paramsList = paramEL.elements("param");
				//解析出「code、 name、 source、 desc、 sourceParams、 defaultVal」存为indexParams
				StringBuffer strBuff = new StringBuffer();
				for (Element element : paramsList) {
					String code = element.attributeValue("code");
					String name = element.attributeValue("name");
					String source = element.attributeValue("source");
					String sourceParams = element.attributeValue("sourceParams");
					String desc = element.attributeValue("desc");
					String defaultVal = element.attributeValue("defaultVal");
					
					// Each param is packed in the order code, name, source, desc, sourceParams,
					// defaultVal, joined by "||", and params are joined by "&&". For example,
					// p1/N/s/d/sp/0 gives "p1||N||s||d||sp||0". A missing attribute is written as
					// "null".
					strBuff.append(code).append("||").append(name).append("||").append(source)
							.append("||").append(desc).append("||").append(sourceParams).append("||")
							.append(defaultVal).append("&&");
				}
				param = strBuff.toString();
				if (param != null && param.length() > 0) {
					// Removes the trailing "&&" that the loop leaves after the last param.
					param = param.substring(0, param.length() - 2);
				}
				monitorIndex.setIndexParams(param);
			}
			
			return monitorIndex;
		}
		
		//按指标2.0版本方式保存
		if(!StringUtil.IsNullOrEmptyT(version) && !"1.0".equals(version)){
			// Newer versions keep the version string as given and set indexParams to the marker
			// "##"; their parameters go to paramConfigList instead.
			monitorIndex.setVersion(version);
			monitorIndex.setIndexParams("##");   // 不为空，根据##切分
			//获取指标参数对象列表
			Element paramEL = monitoringIndexEL.element("params");
			if (paramEL != null) {
				List<Element> paramsList = paramEL.elements("param");
				List<MonitorParamConfig> paramConfigList = new ArrayList<>();
				for (Element element : paramsList) {
					//实例化指标参数设置对象
					MonitorParamConfig paramConfig =new MonitorParamConfig();
					// Each config carries the index code, so the configs stay tied to their index
					// once stored.
					paramConfig.setIndexCode(monitorIndex.getIndexCode()); //设置指标编号 
					paramConfig.setParamID(element.attributeValue("code"));
					
					// Each property is matched on its code attribute against name, condition,
					// value and desc, and any other code is ignored; a later property with the
					// same code overwrites the earlier one's fields.
					List<Element> propList = element.elements("property");
					for(Element propElement : propList){
						//设置参数名
						if("name".equals(propElement.attributeValue("code"))){
							paramConfig.setNameCode(propElement.attributeValue("code"));
							paramConfig.setNameType(propElement.attributeValue("type"));
							
							// The config holds every attribute except code and type, as JSON; the
							// value is computed by buildDefaultVal from the property's type.
							paramConfig.setNameConfig(buildAdditionalConfig(propElement)); //json
							paramConfig.setNameVal(buildDefaultVal(propElement)); //默认值
						}
						//设置参数条件
						if("condition".equals(propElement.attributeValue("code"))){
							paramConfig.setConditionCode(propElement.attributeValue("code"));
							paramConfig.setConditionType(propElement.attributeValue("type"));
							
							paramConfig.setConditionConfig(buildAdditionalConfig(propElement));
							paramConfig.setConditionVal(buildDefaultVal(propElement));
						}
						//设置参数的值
						if("value".equals(propElement.attributeValue("code"))){
							paramConfig.setValueCode(propElement.attributeValue("code"));
							paramConfig.setValueType(propElement.attributeValue("type"));
							
							paramConfig.setValueConfig(buildAdditionalConfig(propElement));
							paramConfig.setValueVal(buildDefaultVal(propElement));
						}
						
						//设置参数描述
						if("desc".equals(propElement.attributeValue("code"))){
							paramConfig.setDescCode(propElement.attributeValue("code"));
							paramConfig.setDescType(propElement.attributeValue("type"));
							
							paramConfig.setDescConfig(buildAdditionalConfig(propElement));
							paramConfig.setDescVal(buildDefaultVal(propElement));
						}
					}
					paramConfigList.add(paramConfig);
				}
				
				monitorIndex.setParamConfigList(paramConfigList);
			}
			
			return monitorIndex;
		}
		return monitorIndex;
	}

	/**
	 * unicode 转为汉文
	 * 
	 * @param unicode
	 * @return String
	 */
	private String unicodeToString(String unicode) {
		String[] strs = unicode.trim().split("\\\\u");
		String returnStr = "";

		for (int i = 1; i < strs.length; ++i) {
			returnStr += (char) Integer.valueOf(strs[i], 16).intValue();
		}

		return returnStr;
	}
	
	/**
	 * 将参数属性(除code与type外)构建为json配置
	 * 
	 * @param element
	 *            Element  property
	 * @return String  json
	 */
	private String buildAdditionalConfig(Element element) {
		// Keeps every attribute except code and type. For example, code=name type=text label=X
		// maxLen=10 gives {"label":"X","maxLen":"10"}, with key order left to the HashMap.
		Map<String, String> map= new HashMap<String, String>();
		//获取所有的属性
		List<Attribute> list = element.attributes();
		//去除code  与 type
		for(Attribute attr :list){
			if(!("code".equals(attr.getName())) && !("type".equals(attr.getName()))
					&& !("".equals(attr.getName()))){
				map.put(attr.getName(), attr.getValue());
			}
		}
		
	  return JSONObject.fromObject( map ).toString();
	}
	
	/**
	 * 查询符合条件的第一条，作为默认值
	 * 
	 * @param element
	 *             属性元素
	 * @return String 默认值
	 */
	private String buildDefaultVal(Element element) {
		// Picks the default by the property type: text uses the value attribute, YssTextBox and
		// ImprovedTextBox use defaultVal, YssSelCombox uses the first entry from its data service,
		// and any other type returns null.
		String defaultVal =null;
		//text YssSelCombox YssTextBox ImprovedTextBox 
		String type = element.attributeValue("type");
		
		//普通text框
		if("text".equals(type)){
			defaultVal = element.attributeValue("value");
		}
		//下拉框
		if("YssSelCombox".equals(type)){
			//获取下拉框数据来源服务
			String  serviceId =  element.attributeValue("serviceId");
			String  methodName = element.attributeValue("methodName");
			String  methodParams = element.attributeValue("methodParams");
			// The service resolved for serviceId is identified by its interface name; it is used
			// only when that interface is the dictionary service or the monitor dropdown service,
			// and otherwise the default stays null.
			ServiceMap serviceMap =  ServiceBalanceUtil.balanceService(serviceId);
			
			//处理字典的下拉框
			if (serviceMap.getInterfaceName().equals(IVocDataService.class.getName())) {
				IVocDataService vocDataService = YssServiceFactory.getInstance().createServiceByServiceId(IVocDataService.class,
						serviceId);
				List<BasePojo> list = null;
				// methodParams is split on commas ("a,b" becomes a and b); the methodName must
				// equal one of the two supported names exactly, or the list stays null and no
				// default is set.
				String[] params = methodParams.split(",");
				// 这里主要是适配接口的不一致性，因此找的方法
				if ("getDataListByTypes".equals(methodName)) {
					list = vocDataService.getDataListByTypes(params);
				}
				if ("getDataListByKeys".equals(methodName)) {
					list = vocDataService.getDataListByKeys(params);
				}
				if (list != null && list.size() > 0) {
					// The first dictionary entry's code becomes the default, with list entries
					// cast to Vocabulary.
					defaultVal = ((Vocabulary)list.get(0)).getC_DV_CODE();
				}
			}
			//处理非字典下拉框
			if (serviceMap.getInterfaceName().equals(IMonitorIndexDropDownService.class.getName())) {
				IMonitorIndexDropDownService monitorIndexDropDownService = YssServiceFactory.getInstance().createServiceByServiceId(IMonitorIndexDropDownService.class,
						serviceId);
				// Unlike the dictionary case, the dropdown service receives methodParams whole,
				// and the first entry's code becomes the default.
				List<DropDownInfo> list = monitorIndexDropDownService.getDropDownInfos(methodParams);
				if (list != null && list.size() > 0) {
					defaultVal = list.get(0).getCode();
				}
			}
			
		}
		
		//输入框默认值
		if("YssTextBox".equals(type) || "ImprovedTextBox".equals(type)){
			//文本框设置默认值
			defaultVal = element.attributeValue("defaultVal");
		}
		
	  return defaultVal ;
	}

}
