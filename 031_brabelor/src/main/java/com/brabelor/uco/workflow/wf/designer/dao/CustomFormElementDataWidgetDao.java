/*
 * Loads one data widget row by its widget ID on the caller's connection. When that row names a
 * widget value, the value is loaded through CustomFormDataWidgetValueDao on the same connection
 * and attached to the widget. The SQL comes from the injected builder, which must be a
 * CustomFormElementDataWidgetSqlBuilder, and ResultSetTools maps each row to a pojo.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormDataWidgetValue;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementDataWidget;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 自定义表单数据微件Dao
 *
 */
public class CustomFormElementDataWidgetDao extends GeneralDao {


	public CustomFormElementDataWidgetDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 根据数据微件ID获取数据微件对象
	 *
	 * @param c_DATA_WIDGET_ID     数据微件ID
	 * @param isIncludeWidgetValue 是否处理微件值对象
	 */
	public CustomFormElementDataWidget getDataWidgetByWidgetId(String c_DATA_WIDGET_ID, Connection conn, boolean isIncludeWidgetValue) {

		CustomFormElementDataWidget customFormElementDataWidget = null;

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		String sql = "";

		// The cast sits outside the try, so a DAO built with another SQLBuilder type fails with
		// ClassCastException instead of returning null.
		CustomFormElementDataWidgetSqlBuilder sqlBuilder = (CustomFormElementDataWidgetSqlBuilder) sqlbuilder;

		try {

			rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);

			sql = sqlBuilder.buildGetDataWidgetByWidgetId();

			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_DATA_WIDGET_ID);
			logger.debug(sql);
			rs = pstmt.executeQuery();

			BasePojo t = null;

			// If several rows match, each one replaces the previous one, so the last row wins.
			while (rs.next()) {

				t = rsTools.ResultToBean(rs, CustomFormElementDataWidget.class);
				customFormElementDataWidget = (CustomFormElementDataWidget) t;


				String digetValueId = customFormElementDataWidget.getC_WIDGET_VALUE_ID();

				// A null or empty value ID skips the second lookup and leaves the widget value
				// unset.
				if (null != digetValueId && !"".equalsIgnoreCase(digetValueId)) {
					// 加载数据微件关联的微件值对象
					CustomFormDataWidgetValueDao widgetValueDao = new CustomFormDataWidgetValueDao(pool, new CustomFormDataWidgetValueSqlBuilder());
					CustomFormDataWidgetValue widgetValueObj = widgetValueDao.getDataWidgetValueByWidgetId(customFormElementDataWidget.getC_WIDGET_VALUE_ID(), conn, true);
					customFormElementDataWidget.setWidgetValue(widgetValueObj);

				}

			}

		} catch (Exception ex) {
			// Only the message is logged. The method then returns whatever was mapped before the
			// failure, or null if nothing was.
			logger.error(ex.getMessage());

		} finally {

			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}

		return customFormElementDataWidget;
	}


}
