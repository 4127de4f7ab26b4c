// Stand-in for the maker's class com.brabelor.nosql.NoSqlUpdate: the fields and values an update sets.
package com.brabelor.nosql;

import java.util.LinkedHashMap;
import java.util.Map;

public class NoSqlUpdate {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public NoSqlUpdate set(String key, Object value) {
		fields.put(key, value);
		return this;
	}

	public Map<String, Object> getFields() {
		return fields;
	}
}
