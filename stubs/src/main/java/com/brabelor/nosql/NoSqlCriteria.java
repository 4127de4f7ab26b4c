// Stand-in for the maker's class com.brabelor.nosql.NoSqlCriteria: equality criteria on document fields, chained as where(a).is(x).and(b).is(y).
package com.brabelor.nosql;

import java.util.LinkedHashMap;
import java.util.Map;

public class NoSqlCriteria {
	private final Map<String, Object> equals = new LinkedHashMap<String, Object>();
	private String pendingKey;

	public static NoSqlCriteria where(String key) {
		NoSqlCriteria c = new NoSqlCriteria();
		c.pendingKey = key;
		return c;
	}

	public NoSqlCriteria and(String key) {
		pendingKey = key;
		return this;
	}

	public NoSqlCriteria is(Object value) {
		equals.put(pendingKey, value);
		return this;
	}

	/** Whether the document has every field with the value asked for. */
	public boolean matches(Map<String, Object> document) {
		for (Map.Entry<String, Object> e : equals.entrySet()) {
			Object v = document.get(e.getKey());
			if (v == null ? e.getValue() != null : !v.equals(e.getValue())) {
				return false;
			}
		}
		return true;
	}
}
