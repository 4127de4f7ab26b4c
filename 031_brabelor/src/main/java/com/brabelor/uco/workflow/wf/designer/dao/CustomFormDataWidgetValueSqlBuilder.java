/*
 * Provides the default-value query by widget id for CustomFormDataWidgetValueDao, plus the table
 * and column name lookups ResultSetTools uses to map rows. The other SQLBuilder methods return
 * null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * @ClassName CustomFormDataWidgetValueSqlBuilder
 * @Description 数据控件默认值数据层拼接
 */
public class CustomFormDataWidgetValueSqlBuilder implements SQLBuilder {

    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        // Resolves the live table constant through the DBNameResolver, while the query below names
        // the table directly.
        return dbNameResolver.getTableName(CustomFormDataWidgetValueTableName.T_S_WF_WIDGET_VALUE);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // valueOf throws IllegalArgumentException when the property has no matching constant.
        return dbNameResolver.getColumnName(CustomFormDataWidgetValueColumnName.valueOf(name));
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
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
     * @return java.lang.String
     * @Title: buildGetDataWidgetValueByWidgetId
     * @Description 组装sql查询默认值
     */
    public String buildGetDataWidgetValueByWidgetId() {
        StringBuilder sb = new StringBuilder();
        // select * returns every column, which ResultSetTools maps through the column names this
        // builder resolves; the one placeholder takes the widget id.
        sb.append(" select * from T_S_WF_WIDGET_VALUE where C_WIDGET_ID = ? ");
        return sb.toString();
    }

}
