/*
 * Reads and deletes custom form element rows. The three readers each run a query from the injected
 * CustomFormElementInfoSqlBuilder and map rows with ResultSetTools. Each reader adds an element
 * only if no equal element is already in the list. One reader uses the caller's connection and can
 * also load each element's data widget, while the other two borrow a pooled connection and release
 * it in finally. Readers log failures and return the list built so far. The batch delete instead
 * lets SQLException reach the caller.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementDataWidget;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormElementInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义表单空间信息Dao
 *
 */
public class CustomFormElementInfoDao extends GeneralDao {


    public CustomFormElementInfoDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /**
     * 根据自定义表单ID获取关联的所有元素
     *
     * @param formInfoId      表单ID
     * @param isIncludeWidget 是否包含数据微件
     */
    public List<CustomFormElementInfo> getAllElementByFormId(String formInfoId, Connection conn, boolean isIncludeWidget) {
        List<CustomFormElementInfo> formElementList = new ArrayList<CustomFormElementInfo>();


        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";

        CustomFormElementInfoSqlBuilder sqlBuilder = (CustomFormElementInfoSqlBuilder) sqlbuilder;

        try {

            rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);

            sql = sqlBuilder.buildGetAllFormElementsByFormId();


            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, formInfoId);
            logger.debug(sql);
            rs = pstmt.executeQuery();

            BasePojo t = null;

            while (rs.next()) {

                t = rsTools.ResultToBean(rs, CustomFormElementInfo.class);
                CustomFormElementInfo customFormElementInfo = (CustomFormElementInfo) t;

                // Duplicate detection relies on CustomFormElementInfo.equals, and each check scans
                // the whole list.
                if (!formElementList.contains(customFormElementInfo)) {
                    formElementList.add(customFormElementInfo);
                }

                // The widget lookup runs for every row, including rows skipped as duplicates. Each
                // call is at least one more query on the same connection, so a form with 10
                // elements runs at least 10 extra queries.
                if (isIncludeWidget) {
                    CustomFormElementDataWidgetDao widgetDao = new CustomFormElementDataWidgetDao(pool, new CustomFormElementDataWidgetSqlBuilder());
                    // Failures inside the widget DAO are caught there and do not end this loop.
                    // The element gets whatever that DAO returned, possibly null.
                    CustomFormElementDataWidget widgetObj = widgetDao.getDataWidgetByWidgetId(customFormElementInfo.getC_DATA_WIDGET_ID(), conn, true);
                    customFormElementInfo.setDataWidget(widgetObj);
                }


            }

        } catch (Exception ex) {
            // The caller gets the elements mapped before the failure. This may be an empty list
            // but is never null.
            logger.error(ex.getMessage());

        } finally {

            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }

        return formElementList;
    }

    /**
     * 根据流程编码获取开始节点关联表单的所有元素
     */
    public List<CustomFormElementInfo> getAllFormElementsByProcessCode(String processCode) {

        List<CustomFormElementInfo> formList = new ArrayList<CustomFormElementInfo>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";

        CustomFormElementInfoSqlBuilder sqlBuilder = (CustomFormElementInfoSqlBuilder) sqlbuilder;

        try {

            rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);

            // The connection is borrowed here and released in finally, so callers pass no
            // connection.
            conn = loadNewConnection();

            // The query keeps only the StartEvent node of the given process and returns the
            // elements whose form ID equals that node's detail value.
            sql = sqlBuilder.buildGetAllFormElementsByProcessCode();


            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            logger.debug(sql);
            rs = pstmt.executeQuery();

            BasePojo t = null;

            while (rs.next()) {

                t = rsTools.ResultToBean(rs, CustomFormElementInfo.class);
                CustomFormElementInfo customFormElementInfo = (CustomFormElementInfo) t;

                if (!formList.contains(customFormElementInfo)) {
                    formList.add(customFormElementInfo);
                }

            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());

        } finally {

            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return formList;

    }

    /**
     * Runs the same query as getAllElementByFormId, but on a pooled connection and without loading
     * data widgets.
     */
    public List<CustomFormElementInfo> getAllFormElementsByFormId(String formInfoId) {
        List<CustomFormElementInfo> formElementList = new ArrayList<CustomFormElementInfo>();


        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";

        CustomFormElementInfoSqlBuilder sqlBuilder = (CustomFormElementInfoSqlBuilder) sqlbuilder;
        Connection conn = null;
        try {
            // The connection is obtained inside the try, so a pool failure is logged and yields an
            // empty list, with releaseConnection still called on the null conn.
            conn = loadNewConnection();

            rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);

            sql = sqlBuilder.buildGetAllFormElementsByFormId();


            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, formInfoId);
            logger.debug(sql);
            rs = pstmt.executeQuery();

            BasePojo t = null;

            while (rs.next()) {

                t = rsTools.ResultToBean(rs, CustomFormElementInfo.class);
                CustomFormElementInfo customFormElementInfo = (CustomFormElementInfo) t;


                if (!formElementList.contains(customFormElementInfo)) {
                    formElementList.add(customFormElementInfo);
                }
            }

        } catch (Exception ex) {
            logger.error(ex.getMessage());

        } finally {

            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return formElementList;
    }

    /**
     * Deletes the elements of several forms in one statement. formIdStr is comma-separated and its
     * items may be single-quoted literals, such as 'f1','f2'. Each item becomes its own bound
     * parameter.
     */
    public void deleteBatchByFormId(String formIdStr, Connection conn) throws SQLException {

        PreparedStatement pstmt = null;
        CustomFormElementInfoSqlBuilder sqlBuilder = (CustomFormElementInfoSqlBuilder) sqlbuilder;

        List<String> formIds = splitFormIds(formIdStr);
        // Adds one ? per ID, joined by commas; for example, three IDs give ?,?,?.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < formIds.size(); i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }

        String sql = sqlBuilder.buildDeleteBatchByFormIdSql(placeholders.toString());

        pstmt = conn.prepareStatement(sql);
        for (int i = 0; i < formIds.size(); i++) {
            // JDBC parameters are 1-based, so ID i goes to index i + 1, in the same order as the
            // placeholders.
            pstmt.setString(i + 1, formIds.get(i));
        }
        pstmt.execute();

        closeStatementFinal(pstmt);

    }

    /**
     * Splits on commas, trims each item, unwraps quoted items while turning doubled quotes back
     * into one, and drops empty items. For example, "'a', 'b''c',, d" gives [a, b'c, d], and null
     * gives an empty list. A quoted ID that contains a comma is split in two, and both pieces keep
     * their stray quotes.
     */
    private static List<String> splitFormIds(String formIdStr) {
        List<String> ids = new ArrayList<String>();
        if (formIdStr == null) {
            return ids;
        }
        for (String part : formIdStr.split(",")) {
            String id = part.trim();
            // The length check stops a lone ' from reaching substring(1, 0), which would throw.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

}
