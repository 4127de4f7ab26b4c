/*
 * Loads and stores form entries for the workflow designer. getAllFormInfos and getFormInfo read
 * the system-function table through FormInfoSqlBuilder queries that reshape its rows into form
 * fields. insertFormInfos writes imported entries into T_S_WF_FORM as one batch in a single
 * transaction. Each method opens its own connection and releases it in finally. The readers log
 * and swallow errors and return an empty list or null, while the writer rethrows as
 * DataAccessException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.workflow.support.wf.designer.pojo.FormInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FormInfoDao extends GeneralDao {
    /**
     * Typed view of the builder given to GeneralDao, so builder-specific methods need no cast at
     * each use.
     */
    private FormInfoSqlBuilder sqlBuilder;

    /**
     * 默认构造方法
     */
    public FormInfoDao(DbPool dbpool, SQLBuilder sqlbuilder) {
        super(dbpool, sqlbuilder);
        this.sqlBuilder = (FormInfoSqlBuilder) sqlbuilder;
    }

    /**
     * ResultSetTools, built with this DAO's builder, turns each row into an instance of the class
     * that PojoLoader returns for the simple name FormInfo.
     */
    public List<FormInfo> getAllFormInfos(BundleContextWrapper bundleContext) {
        List<FormInfo> properties = new ArrayList<FormInfo>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;


        String sql = "";
        Class<?> clazz = null;

        try {
            rsTools = new ResultSetTools(dbNameResolver, sqlBuilder);
            conn = loadNewConnection();

            // FormInfoSqlBuilder ignores this argument, so passing null is fine.
            sql = sqlBuilder.getQueryConditionSql(null);

            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            clazz =
                    PojoLoader.getPojoClassById(FormInfo.class.getSimpleName(),
                            bundleContext);
            rs = pstmt.executeQuery();

            BasePojo t = null;
            while (rs.next()) {
                t = rsTools.ResultToBean(rs, clazz);

                properties.add((FormInfo) t);
            }
        } catch (Exception ex) {
            // Any failure, including one part way through the rows, is only logged, and the rows
            // read so far are returned.
            logger.error(ex.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);

            releaseConnection(conn);
        }
        return properties;
    }

    /**
     * funCodeOper is a function code and an operation code joined at the first '-'. For example,
     * "F01-save" queries c_fun_code "F01" and c_operation_id "save", and "F01-a-b" gives operation
     * "a-b".
     */
    public FormInfo getFormInfo(String funCodeOper) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        FormInfo t=null;
        try {
            FormInfoSqlBuilder builder = new FormInfoSqlBuilder();
            conn = loadNewConnection();
            sql = builder.getFormInfoSql();

            pstmt = conn.prepareStatement(sql);
            // 入参格式为 功能代码-操作代码
            int index = funCodeOper.indexOf('-');
            String funCode = funCodeOper.substring(0, index);
            String funOper = funCodeOper.substring(index + 1);
            pstmt.setString(1, funCode);
            pstmt.setString(2, funOper);

            logger.debug(sql);
            rs = pstmt.executeQuery();
            // When several rows match, each one overwrites t, so the last row wins; with no match
            // t stays null.
            while (rs.next()) {
                t = new FormInfo();
                t.setCode(rs.getString("C_FUN_CODE"));
                t.setId(rs.getString("C_IDEN"));
                t.setName(rs.getString("C_FUN_NAME"));
                t.setNodeType(rs.getInt("C_NODE_TYPE"));
                t.setParentCode(rs.getString("C_FUN_CODE_P"));
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);

            releaseConnection(conn);
        }
        return t;
    }
    /**
     * 保存导入进来的表单信息
     * 
     * @param formList
     */
    public String insertFormInfos(List<FormInfo> formList) {
        Connection conn = null;
        PreparedStatement pstmt = null;

        String sql = "";
        try {
            conn = loadNewConnection();
            // Auto-commit is off so the whole batch is committed once at the end; on failure the
            // catch calls endTransFinal before rethrowing.
            conn.setAutoCommit(false);

            sql = sqlBuilder.buildInsertSql(dbNameResolver);

            pstmt = conn.prepareStatement(sql);
            for (FormInfo form : formList) {
                pstmt.setString(1, form.getCode());
                pstmt.setString(2, form.getName());
                pstmt.setString(3, form.getParentCode());
                pstmt.setInt(4, form.getNodeType());

                pstmt.addBatch();
            }

            pstmt.executeBatch();
            conn.commit();
            // Auto-commit is switched back on before the connection goes to releaseConnection.
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            endTransFinal(conn, true);
            throw new DataAccessException("导入流程信息失败! ", ex);
        } finally {
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        // The fixed "success" is returned only after the commit; a failure leaves through the
        // DataAccessException instead.
        return "success";

    }
}
