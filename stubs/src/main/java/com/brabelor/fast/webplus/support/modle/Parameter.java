// Stand-in for the maker's class com.brabelor.fast.webplus.support.modle.Parameter: the request parameters of a web-plus call and the operation it names.
package com.brabelor.fast.webplus.support.modle;

import com.alibaba.fastjson.JSON;
import java.util.Map;
import java.util.HashMap;

public class Parameter extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private String operate;

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	/** The request parameters themselves. */
	public HashMap<String, Object> getParam() {
		return this;
	}

	/** The "data" parameter, a JSON object sent as text, as a map (or the value as it is). */
	public Object getData() {
		return json(get("data"));
	}

	/** The "form" parameter (a JSON object) as a map; empty when absent. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getForm() {
		Object form = json(get("form"));
		return form instanceof Map ? (Map<String, Object>) form : new HashMap<String, Object>();
	}

	public String getId() {
		Object id = get("id");
		return id == null ? null : String.valueOf(id);
	}

	public Integer getPageNo() {
		return integer(get("pageNo") != null ? get("pageNo") : get("page"));
	}

	public Integer getPageSize() {
		return integer(get("pageSize") != null ? get("pageSize") : get("rows"));
	}

	private static Object json(Object v) {
		if (v instanceof String && ((String) v).trim().startsWith("{")) {
			return JSON.parseObject((String) v);
		}
		return v;
	}

	private static Integer integer(Object v) {
		if (v == null || String.valueOf(v).trim().isEmpty()) {
			return null;
		}
		return Integer.valueOf(String.valueOf(v).trim());
	}
}
