/*
 * Collects records for preprocessing by splitting a comma-separated list of configuration codes
 * and looking each one up in the interface registry. Every preprocessing class named under that
 * entry's adjust section is built through ClearPreprocessFactory and queried over the begin and
 * end dates with the class's own query. All results merge into one map, whose values become the
 * returned list. Deletion always goes through a new MktPricePreprocess instance, whichever classes
 * produced the records.
 */
package com.brabelor.uco.clear.framework.preprocess.service.impl;

import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.control.RegistryLoader;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.api.control.pojo.registry.PreClass;
import com.brabelor.uco.clear.framework.preprocess.model.BaseClearPreprocess;
import com.brabelor.uco.clear.framework.preprocess.model.MktPricePreprocess;
import com.brabelor.uco.clear.framework.preprocess.pojo.PreprocessInfo;
import com.brabelor.uco.clear.framework.preprocess.service.ClearPreprocessFactory;
import com.brabelor.uco.clear.framework.preprocess.service.IClearPreprocessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 清算资料预处理
 *
 */
public class ClearPreprocessService implements IClearPreprocessService {

	private String menuId;

	@Override
	public <T extends PreprocessInfo> List<T> queryData(String d_BEGIN, String d_END, String c_ARRAY_CFG_CODE)
			throws Exception {
		// 获取读取的接口信息
		HashMap<String, IfClass> map = RegistryLoader.newInstance().getMapInterface();
		ClearPreprocessFactory factory = new ClearPreprocessFactory();
		// The split is on commas only, so "A,B" gives codes A and B, while "A, B" gives " B",
		// which must then match a registry key including the space.
		String[] cfgCodes = c_ARRAY_CFG_CODE.split(",");
		List<PreprocessInfo> pojoList = null;
		HashMap<String, PreprocessInfo> pojoMap = new HashMap<String, PreprocessInfo>();
		BaseClearPreprocess preprocess = null;
		HashMap<String, PreprocessInfo> resMap = null;
		IfClass ifClass = null;
		for (String cfgCode : cfgCodes) {
			if (map.containsKey(cfgCode)) {
				ifClass = map.get(cfgCode);
				// Registry entries with no preprocess section or an empty class list are skipped,
				// as are classes with an empty name or ones the factory returns null for.
				if (ifClass.getPreprocess() != null && !ifClass.getPreprocess().getAdjust().getLstPreClass().isEmpty()) {
					for (PreClass preClass : ifClass.getPreprocess().getAdjust().getLstPreClass()) {
						if (!StringUtil.IsNullOrEmpty(preClass.getName())) {
							preprocess = factory.createClearPreprocess(preClass.getName());
							if (preprocess != null) {
								resMap = preprocess.queryData(d_BEGIN, d_END, cfgCode, preClass.getQuery());
								if (resMap != null && !resMap.isEmpty()) {
									// Records merge by key across classes and codes, so a later
									// class returning the same key replaces the earlier record.
									pojoMap.putAll(resMap);
								}
							}
						}
					}
				}
			}
		}
		// pojoList stays null when nothing was found, so callers get null rather than an empty
		// list.
		if (pojoMap != null && !pojoMap.isEmpty()) {
			pojoList = new ArrayList(pojoMap.values());
		}
		return (List<T>) pojoList;
	}

	@Override
	public <T extends PreprocessInfo> String deleteData(List<T> pojoList) throws Exception {
		BaseClearPreprocess service = MktPricePreprocess.class.newInstance();
		return service.deleteData(pojoList);
	}

	public String getMenuId() {
		return menuId;
	}

	@Override
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

}
