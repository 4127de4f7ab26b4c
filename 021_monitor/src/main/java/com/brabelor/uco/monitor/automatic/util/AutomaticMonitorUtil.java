/*
 * Collects the index codes and portfolio codes that an automatic monitoring run works on. Both are
 * read from a loosely typed parameter map whose values are lists of strings, and neither method
 * keeps state.
 */
package com.brabelor.uco.monitor.automatic.util;

import com.brabelor.fast.task.support.automatic.ParamConstants;
import com.brabelor.fast.task.support.automatic.service.IAutomaticPortMapService;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * @Description: 自动监控时获取指标代码及组合代码
 */
public class AutomaticMonitorUtil {
	/**
	 * 获取指标代码
	 */
	public static List<String> getIndexCodes(HashMap<String, Object> params) {
		List<String> indexCodes = (List<String>) params.get("indexCodes");
		if (indexCodes == null) {
			indexCodes = new ArrayList<String>();
		}
		List<String> monitorTypes = (List<String>) params.get("MonitorType");
		// The MonitorType entries are appended to the same list object that is stored under
		// indexCodes, so the caller's map sees them as well.
		if (monitorTypes != null) {
			indexCodes.addAll(monitorTypes);
		}
		HashSet<String> indexCodes_New = new HashSet<String>();
		for (int i = 0; i < indexCodes.size(); i++) {
			String indexCodeTemp = indexCodes.get(i);
			// An entry with a semicolon contributes only the text after its first semicolon, so
			// "A;B" and "X;B;C" both give "B". The set then merges duplicates, and the returned
			// order is the set's, not the input's.
			if (indexCodeTemp.indexOf(";") != -1) {
				indexCodes_New.add(indexCodes.get(i).split(";")[1]);
			} else {
				indexCodes_New.add(indexCodeTemp);
			}
		}
		List<String> indexCodes_list = new ArrayList<String>();
		indexCodes_list.addAll(indexCodes_New);
		return indexCodes_list;
	}

	/**
	 * 根据检查组合类型获取组合代码，类型非 1、2 时取映射组合
	 */
	public static List<String> getports(HashMap<String, Object> params) {
		// The check type is the first element of its list. Type "2" returns checkPorts. Otherwise,
		// when Datas is present, type "1" returns its first element alone, and any other type
		// returns the mapped portfolios or falls back to that element. Without Datas, any type
		// other than "2" yields an empty list.
		String frmCheckPortType = ((List<String>) params.get(ParamConstants.frmCheckPortType.name())).get(0);
		List<String> results = new ArrayList<String>();
		if ("2".equals(frmCheckPortType)) {
			List<String> checkPorts = (List<String>) params.get("checkPorts");
			if (checkPorts == null || checkPorts.size() == 0) {
				return results;
			}
			results.addAll(checkPorts);
		} else if (params.containsKey(ParamConstants.Datas.name())) {
			String portCode = ((List<String>) params.get(ParamConstants.Datas.name())).get(0);
			if ("1".equals(frmCheckPortType)) {
				results.add(portCode);
			} else {
				IAutomaticPortMapService portMapService = (IAutomaticPortMapService) YssServiceFactory.getInstance()
						.createService(IAutomaticPortMapService.class);
				List<String> mapPorts = portMapService.queryMapPortListByPortCode(portCode);
				if (mapPorts == null || mapPorts.size() == 0) {
					results.add(portCode);
				} else {
					results.addAll(mapPorts);
				}
			}
		}
		return results;
	}
}
