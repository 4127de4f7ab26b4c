// Stand-in for the maker's class com.brabelor.framework.util.PluginsUtil: product lines of deployed plug-ins, from the plug-in info kept in the context.
package com.brabelor.framework.util;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.ProductLine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginsUtil {

	/** The product lines the plug-in of the type and code is deployed for; empty if it is unknown. */
	public static List<ProductLine> findProductLineByCode(String code, String type) {
		List<ProductLine> lines = new ArrayList<ProductLine>();
		Map<String, Set<PluginInfo>> byCode = AppContext.getInstance().getAllPluginInfo().get(type);
		Set<PluginInfo> infos = byCode == null || code == null ? null : byCode.get(code);
		if (infos != null) {
			for (PluginInfo info : infos) {
				if (info.getProductLines() != null) {
					for (ProductLine line : info.getProductLines()) {
						if (!lines.contains(line)) {
							lines.add(line);
						}
					}
				}
			}
		}
		return lines;
	}

	/** The codes grouped by the product lines they are deployed for; a code of several lines is in each. */
	public static Map<ProductLine, List<String>> splitBizCode2ProductLine(List<String> codes, String type) {
		Map<ProductLine, List<String>> map = new LinkedHashMap<ProductLine, List<String>>();
		if (codes == null) {
			return map;
		}
		for (String code : codes) {
			for (ProductLine line : findProductLineByCode(code, type)) {
				List<String> list = map.get(line);
				if (list == null) {
					list = new ArrayList<String>();
					map.put(line, list);
				}
				list.add(code);
			}
		}
		return map;
	}
}
