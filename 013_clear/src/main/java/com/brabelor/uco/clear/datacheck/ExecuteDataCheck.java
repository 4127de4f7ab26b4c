/*
 * Loads interfaceParam.xml from this class's own OSGi bundle once, when the single instance is
 * built. It indexes the entries two ways: by interface code to the full InterfaceInfo, and by each
 * clear id to a map of interface code to interface name. After construction, callers only read
 * through the two getters.
 */
package com.brabelor.uco.clear.datacheck;

import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.JAXBProcessor;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.internal.baseadaptor.DefaultClassLoader;
import org.osgi.framework.Bundle;

/**
 * 查询数据依赖文件信息，构造Map，便于后续校验信息准备
 * 
 *
 */
public class ExecuteDataCheck {

	private static ExecuteDataCheck instance = null;

	/**
	 * key-importConfigCode(导入配置代码)
	 * value-InterfaceInfo(读取文件配置解析的接口信息)
	 */
	private Map<String, InterfaceInfo> interfaceInfoMap = new HashMap<String, InterfaceInfo>();
	private Map<String, Map<String, String>> interInfoMap = new HashMap<String, Map<String, String>>();

	public static ExecuteDataCheck getInstance() {
		if (instance == null) {
			synchronized (ExecuteDataCheck.class) {
				instance = new ExecuteDataCheck();
			}
		}

		return instance;
	}

	private ExecuteDataCheck() {
		this.loadInterfaceInfo();
	}

	private void loadInterfaceInfo() {
		// The cast sits outside the try, so a class loader that is not a DefaultClassLoader fails
		// with ClassCastException rather than ServiceException.
		Bundle bundle = ((DefaultClassLoader) getClass().getClassLoader()).getBundle();
		try {
			URL url = bundle.getEntry("META-INF/config/datacheck/interfaceParam.xml");
			// A missing config file leaves both maps empty, so every lookup returns null.
			if (url != null) {
				URL locateURL = FileLocator.resolve(url);

				InterfaceInfos interfaceInfos = new InterfaceInfos();
				JAXBProcessor jaxbProcessor = new JAXBProcessor();
				interfaceInfos = (InterfaceInfos) jaxbProcessor.unMarshal(interfaceInfos,
						locateURL);
				List<InterfaceInfo> list = interfaceInfos.getCfgList();
				Map<String, String> cfgCodeMap = null;
				if (list != null && list.size() > 0) {
					for (InterfaceInfo interfaceInfo : list) {
						// A repeated interface code replaces the earlier entry here and in each
						// inner map it reaches.
						interfaceInfoMap.put(interfaceInfo.getC_CFG_CODE(), interfaceInfo);
						//构造clearId与cfgCode的映射关系
						String _cleardIds = interfaceInfo.getClearId();
						if (_cleardIds != null) {
							// Example: a clearId that splits into 01 and 02 for code X named N
							// gives 01 mapped to {X: N} and 02 mapped to {X: N}. A later code Y
							// with clearId 01 is added to that same inner map.
							String[] cleardIds = _cleardIds.split(VocabularyConsts.comma);
							for (String cleardId : cleardIds) {
								if (interInfoMap.containsKey(cleardId)) {
									interInfoMap.get(cleardId).put(interfaceInfo.getC_CFG_CODE(),interfaceInfo.getC_CFG_NAME());
								} else {
									cfgCodeMap = new HashMap<String, String>();
									cfgCodeMap.put(interfaceInfo.getC_CFG_CODE(), interfaceInfo.getC_CFG_NAME());
									interInfoMap.put(cleardId, cfgCodeMap);
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any failure aborts construction, so getInstance throws and no instance is kept.
			throw new ServiceException("读取导入接口后关联组合配置文件interfaceParam.xml失败!", ex);
		}

	}

	public InterfaceInfo getInterfaceInfoMap(String cfgCode) {
		return interfaceInfoMap.get(cfgCode);
	}
	/**
	 * 获取清算编号对应的配置代码与配置名称映射，组合配置中清算编号字段使用逗号分割
	 * @param cleardId
	 * @return
	 */
	public Map<String, String> getInterInfoMap(String cleardId) {
		// Returns the shared inner map itself, so changes made by a caller alter later lookups.
		return interInfoMap.get(cleardId);
	}
}
