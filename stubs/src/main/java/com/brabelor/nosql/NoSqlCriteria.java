// Stand-in for the maker's class com.brabelor.nosql.NoSqlCriteria: equality criteria on document fields, chained as where(a).is(x).and(b).is(y).
package com.brabelor.nosql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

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

	/** Conditions other than equality: key, operator (in, ne, nin) and value. */
	private final List<Object[]> conditions = new ArrayList<Object[]>();
	/** Criteria that must all hold as well. */
	private final List<NoSqlCriteria> all = new ArrayList<NoSqlCriteria>();

	public NoSqlCriteria in(Collection<?> values) {
		conditions.add(new Object[] {pendingKey, "in", values});
		return this;
	}

	public NoSqlCriteria in(Object... values) {
		return in(Arrays.asList(values));
	}

	public NoSqlCriteria nin(Collection<?> values) {
		conditions.add(new Object[] {pendingKey, "nin", values});
		return this;
	}

	public NoSqlCriteria ne(Object value) {
		conditions.add(new Object[] {pendingKey, "ne", value});
		return this;
	}

	public NoSqlCriteria andOperator(NoSqlCriteria... criteria) {
		all.addAll(Arrays.asList(criteria));
		return this;
	}

	/** Values compare as text, so 0 matches "0" as a document stores it either way. */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	private static boolean contains(Collection<?> values, Object v) {
		for (Object o : values) {
			if (same(o, v)) return true;
		}
		return false;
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
		for (Object[] c : conditions) {
			Object v = document.get(c[0]);
			if ("in".equals(c[1]) && !contains((Collection<?>) c[2], v)) return false;
			if ("nin".equals(c[1]) && contains((Collection<?>) c[2], v)) return false;
			if ("ne".equals(c[1]) && same(c[2], v)) return false;
		}
		for (NoSqlCriteria c : all) {
			if (!c.matches(document)) return false;
		}
		return true;
	}
}
