package com.brabelor.uco.dataintegration.support.api.ds;

import java.util.ArrayList;
import java.util.List;

/**
 * A named table of rows with its columns, as read by an import or computed for an export.
 */
public class DataTable {

	private String tableName;
	private final List<DataColumn> columns = new ArrayList<DataColumn>();
	private final List<DataRow> rows = new ArrayList<DataRow>();

	public DataTable() {
	}

	public DataTable(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<DataColumn> getColumns() {
		// The live list; changes go straight into the table.
		return columns;
	}

	public void addColumn(DataColumn column) {
		columns.add(column);
	}

	public List<DataRow> getRows() {
		return rows;
	}

	/**
	 * Creates an empty row and adds it to the table.
	 */
	public DataRow newRow() {
		// The row is already in the table, so it must not also be passed to addRow, or it appears
		// twice.
		DataRow row = new DataRow();
		rows.add(row);
		return row;
	}

	public void addRow(DataRow row) {
		rows.add(row);
	}

	public int getRowCount() {
		return rows.size();
	}
}
