package com.brabelor.uco.dataintegration.support.api.ds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row read from a source: column name to value, in the order the columns were added.
 * Adding a column a second time replaces its value.
 */
public class DataRow {

	/**
	 * LinkedHashMap keeps the order in which columns were first added; replacing a value keeps its
	 * place.
	 */
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void addField(String columnName, Object value) {
		fields.put(columnName, value);
	}

	public Object getField(String columnName) {
		return fields.get(columnName);
	}

	public boolean hasField(String columnName) {
		return fields.containsKey(columnName);
	}

	public List<String> getColumnNames() {
		// A copy, so changing the list does not change the row.
		return new ArrayList<String>(fields.keySet());
	}

	public Map<String, Object> getFields() {
		// The live map; changes go straight into the row.
		return fields;
	}

	public int size() {
		return fields.size();
	}

	public void clear() {
		fields.clear();
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
