package com.brabelor.uco.clear.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表数据：列名以“|”分隔，每行以主键登记，toString输出JSON
 */
public class Grid {
	private final List<String> columns = new ArrayList<String>();
	private final Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();

	public Grid(String columns) {
		for (String column : columns.split("\\|")) {
			this.columns.add(column.trim());
		}
	}

	/**
	 * 增加一行，取对象中与列名同名的属性；主键重复时抛出异常
	 */
	public void addRow(String key, Object bean) throws Exception {
		if (rows.containsKey(key)) {
			throw new Exception("重复的行:" + key);
		}
		JSONObject json = (JSONObject) JSON.toJSON(bean);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String column : columns) {
			row.put(column, json.get(column));
		}
		rows.put(key, row);
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject(true);
		json.put("columns", columns);
		json.put("rows", new ArrayList<Map<String, Object>>(rows.values()));
		json.put("total", rows.size());
		return json.toJSONString();
	}
}
