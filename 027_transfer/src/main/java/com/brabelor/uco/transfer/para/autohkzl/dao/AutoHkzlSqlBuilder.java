package com.brabelor.uco.transfer.para.autohkzl.dao;

import com.brabelor.uco.transfer.dao.TransferSqlBuilder;

/**
 * SQL of the automatic instruction parameters (T_C_CP_AUTO); the columns are the property names of AutoHkzl.
 */
public class AutoHkzlSqlBuilder extends TransferSqlBuilder {

	public AutoHkzlSqlBuilder() {
		// Passes null for the column-name class, unlike the builders given a ColumnName enum.
		super(AutoHkzlTableName.autoZl, AutoHkzlTableName.recycle, null);
	}
}
