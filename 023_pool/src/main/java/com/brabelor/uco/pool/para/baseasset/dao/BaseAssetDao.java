/*
 * Reads base asset records over JDBC with pooled connections and maps each row to a BaseAsset
 * through ResultSetTools and the injected BaseAssetSqlBuilder. Every method follows the same
 * sequence: borrow a connection, turn auto-commit off, get SQL from the builder, bind parameters,
 * execute and map the rows. A finally block then closes the result set and statement and releases
 * the connection. Any failure is rethrown as a DataAccessException that carries the original
 * message and cause. Results come back as a list, a code-to-name map or a single pojo.
 */
package com.brabelor.uco.pool.para.baseasset.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.support.dataservice.comm.pojo.BaseAsset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseAssetDao extends GeneralDao {

    public BaseAssetDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The cast requires a BaseAssetSqlBuilder; passing any other SQLBuilder type throws
        // ClassCastException during construction.
        this.buildSql = (BaseAssetSqlBuilder) sqlBuilder;
    }

    /**
     * Typed view of the builder; it supplies SQL and is also handed to ResultSetTools for row
     * mapping.
     */
    private BaseAssetSqlBuilder buildSql;

    /**
     * 功 能 : 得到数据表t_s_ab_ns_voc对应POJO集合对象
     */
    public List<BaseAsset> getAllDataList() throws ServiceException {
        List<BaseAsset> pojoList = new ArrayList<BaseAsset>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        BaseAsset t = null;
        try {

            rsTools = new ResultSetTools(dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Static builder call; the whole-table query binds no parameters.
            sql = BaseAssetSqlBuilder.getAllDataSql();
            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            // Each row becomes one BaseAsset, so an empty table yields an empty list rather than
            // null.
            while (rs.next()) {
                t = (BaseAsset) rsTools.ResultToBeanGeneric(rs, BaseAsset.class);
                pojoList.add(t);
            }

        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return pojoList;
    }

    /**
     * Returns a BaseAsset for every row the builder's query selects for the given types, in the
     * order the query returns them.
     */
    public List<BasePojo> getDataListByTypes(String[] types) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = BaseAssetSqlBuilder.getDataListByTypesSQL();
            ps = conn.prepareStatement(sql);
            ResultSetTools rsTools = new ResultSetTools(dbNameResolver, buildSql);
            // The whole types array is bound as one SQL array parameter built by OraDbTool, so the
            // statement keeps a single placeholder whatever the array length.
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(types, conn));
            rs = ps.executeQuery();
            while (rs.next()) {
                BasePojo pojo = rsTools.ResultToBeanGeneric(rs, BaseAsset.class);
                list.add(pojo);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
        return list;
    }

    /**
     * Builds a map from C_VOC_CODE to C_VOC_NAME for the requested codes. Example: for keys [A, B]
     * where only A exists, the map has one entry; if two rows share a code, the later row's name
     * overwrites the earlier one.
     */
    public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws Exception {
        HashMap<String, String> keyValueMap = new HashMap<String, String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        BaseAsset t = null;
        try {

            // The array is sized from listKey so that toArray below fills this same array rather
            // than allocating a new one.
            String[] strArr = new String[listKey.size()];
            rsTools = new ResultSetTools(dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.getAllDataSqlByKeys();
            pstmt = conn.prepareStatement(sql);
            listKey.toArray(strArr);
            // The codes travel as a single array parameter, keeping one placeholder however many
            // codes are passed.
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(strArr, conn));
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                t = (BaseAsset) rsTools.ResultToBeanGeneric(rs, BaseAsset.class);
                keyValueMap.put(t.getC_VOC_CODE(), t.getC_VOC_NAME());
            }

        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return keyValueMap;
    }
    /**
     * Same code-to-name mapping as above, but over every row returned by the builder's common
     * query, with nothing bound.
     */
    public HashMap<String, String> getKeyConvertMap() throws Exception {
        HashMap<String, String> keyValueMap = new HashMap<String, String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        ResultSetTools rsTools = null;
        BaseAsset t = null;
        try {

            rsTools = new ResultSetTools(dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // The builder appends its SQL into the passed buffer instead of returning it, so sql
            // must only be read after this call.
            BaseAssetSqlBuilder.getCommonQuerySqlBuf(sql);
            pstmt = conn.prepareStatement(sql.toString());
            logger.debug(sql.toString());
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                t = (BaseAsset) rsTools.ResultToBeanGeneric(rs, BaseAsset.class);
                keyValueMap.put(t.getC_VOC_CODE(), t.getC_VOC_NAME());
            }

        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        return keyValueMap;
    }


    /**
     * Returns the BaseAsset for the bound code, or null when no row matches. If several rows
     * match, the loop keeps the last one read.
     */
    public BaseAsset getDataByCode(String code) throws Exception{
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        BaseAsset t = null;
        try {

            rsTools = new ResultSetTools(dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.getDataByCode();
            pstmt = conn.prepareStatement(sql);
            // The code is bound to the only placeholder rather than concatenated into the SQL
            // text.
            pstmt.setString(1,code);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                t = (BaseAsset) rsTools.ResultToBeanGeneric(rs, BaseAsset.class);
            }

        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
        return t;
    }
}
