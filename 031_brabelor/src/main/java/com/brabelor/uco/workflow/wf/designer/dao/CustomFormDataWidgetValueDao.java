/*
 * Looks up the stored default value of a data widget by running the widget-id query from
 * CustomFormDataWidgetValueSqlBuilder on a connection the caller supplies. Only the statement and
 * result set are closed here, so the connection stays open for the caller. Errors are logged, and
 * the method then returns null, as it does when no row matches.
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
 * <li>文件名称: CustomFormDataWidgetValueDao</li>
 * <li>文件描述: 数据控件默认值数据层</li>
 */

public class CustomFormDataWidgetValueDao extends GeneralDao {

    /**
     * <li>方法名称: 构造函数</li>
     * <li>方法描述: 执行初始化函数</li>
     *
     * @param _dbpool
     * @param _sqlbuilder
     */
    public CustomFormDataWidgetValueDao(DbPool _dbpool, SQLBuilder _sqlbuilder) {
        super(_dbpool, _sqlbuilder);
    }


    /**
     * @param c_WIDGET_VALUE_ID 数据控件id
     * @param conn 数据库连接
     * @return CustomFormDataWidgetValue
     * @Title: getDataWidgetValueByWidgetId
     * @Description: 通过数据控件id获得控件默认值
     */
    public CustomFormDataWidgetValue getDataWidgetValueByWidgetId(String c_WIDGET_VALUE_ID, Connection conn, boolean flag) {
        CustomFormDataWidgetValue customFormDataWidgetValue = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";
        // The cast is outside the try, so a builder of another type makes this method throw rather
        // than return null.
        CustomFormDataWidgetValueSqlBuilder sqlBuilder = (CustomFormDataWidgetValueSqlBuilder) sqlbuilder;
        try {
            rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
            sql = sqlBuilder.buildGetDataWidgetValueByWidgetId();
            pstmt = conn.prepareStatement(sql);
            // The id binds to the single C_WIDGET_ID placeholder.
            pstmt.setString(1, c_WIDGET_VALUE_ID);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            BasePojo t = null;
            // If several rows share the widget id, each one overwrites the last, so the final row
            // read is returned.
            while (rs.next()) {
                t = rsTools.ResultToBean(rs, CustomFormElementDataWidget.class);
                customFormDataWidgetValue = (CustomFormDataWidgetValue) t;
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }
        return customFormDataWidgetValue;
    }
}
