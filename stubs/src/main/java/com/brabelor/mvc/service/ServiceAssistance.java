// Stand-in for the maker's class com.brabelor.mvc.service.ServiceAssistance: the list heads of a menu of an application, as maps.
package com.brabelor.mvc.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

public class ServiceAssistance {
	private ServiceAssistance() {
	}

	/** The list heads of the menu in the first application that has the menu. */
	public static List<Map<String, Object>> getListHead(String menuId) {
		for (com.brabelor.framework.api.context.AppContext ctx : YssContextFactory.getInstance().getAppContexts()) {
			ListHeadDtl dtl = ctx.getListHeadMap(menuId);
			if (dtl != null && dtl.getHeadKeyList() != null) {
				return getListHead(menuId, dtl);
			}
		}
		return new ArrayList<Map<String, Object>>();
	}

	/** The list heads of the menu in the application of the class (key, text, align, format). */
	public static List<Map<String, Object>> getListHead(String menuId, Class<?> appClass) {
		List<Map<String, Object>> heads = new ArrayList<Map<String, Object>>();
		ListHeadDtl dtl = YssContextFactory.getInstance().getAppContext(appClass).getListHeadMap(menuId);
		if (dtl == null || dtl.getHeadKeyList() == null) {
			return heads;
		}
		for (HeadKey k : dtl.getHeadKeyList()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("key", k.getKey());
			m.put("text", k.getText());
			m.put("align", k.getAlign());
			m.put("format", k.getFormat());
			heads.add(m);
		}
		return heads;
	}

	private static List<Map<String, Object>> getListHead(String menuId, ListHeadDtl dtl) {
		List<Map<String, Object>> heads = new ArrayList<Map<String, Object>>();
		for (HeadKey k : dtl.getHeadKeyList()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("key", k.getKey());
			m.put("text", k.getText());
			m.put("align", k.getAlign());
			m.put("format", k.getFormat());
			heads.add(m);
		}
		return heads;
	}
}
