/*
 * Supplies the one query the data widget DAO runs: it selects every column of t_s_Wf_Data_Widget
 * for a single widget ID. Every generic SQLBuilder method here returns null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class CustomFormElementDataWidgetSqlBuilder implements SQLBuilder {

	public CustomFormElementDataWidgetSqlBuilder() {
		super();
	}

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
										  String name) {
		return null;
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/**
	 * 根据数据微件ID获取数据微件对象信息
	 */
	public String buildGetDataWidgetByWidgetId() {
		// The SQL has a single placeholder, so the caller binds the widget ID at index 1.
		StringBuilder sb = new StringBuilder();

		sb.append(" select * from t_s_Wf_Data_Widget where C_DATA_WIDGET_ID = ? ");

		return sb.toString();
	}

}
