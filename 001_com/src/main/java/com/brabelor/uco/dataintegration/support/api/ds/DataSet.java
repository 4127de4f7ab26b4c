/*
 * Keeps tables in insertion order, keyed by each table's own name at the time it is added. A table
 * added under a name already present replaces the earlier one.
 */
package com.brabelor.uco.dataintegration.support.api.ds;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of tables, looked up by table name (case as given).
 */
public class DataSet {

	private String dataSetName;
	private final Map<String, DataTable> tables = new LinkedHashMap<String, DataTable>();

	public DataSet() {
	}

	public DataSet(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public void addTable(DataTable table) {
		// The key is read once here, so renaming the table later leaves it stored under its old
		// name.
		tables.put(table.getTableName(), table);
	}

	public DataTable getTable(String tableName) {
		return tables.get(tableName);
	}

	public Map<String, DataTable> getTables() {
		return tables;
	}
}
