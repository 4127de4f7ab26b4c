/*
 * Reads today's monitoring dashboard figures from the monitor log: execution counts per index,
 * failure ratios for indexes and ports, and the indexes with the most non-success results. Each
 * method takes its SQL from the builder field and opens its own connection. It binds the current
 * date to every placeholder, copies rows into maps keyed for the caller, and closes the result
 * set, statement and connection in finally. Any failure is rethrown as DataAccessException with
 * the cause attached.
 */
package com.brabelor.uco.monitor.grail.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorGrailDao extends GeneralDao{

    /**
     * The queries are built from this instance rather than from the builder passed to the
     * constructor; the methods read only this field.
     */
    private MonitorGrailSqlBuilder builder = new MonitorGrailSqlBuilder();

    public MonitorGrailDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The cast requires the supplied SQLBuilder to be a MonitorGrailSqlBuilder; any other
        // implementation makes the constructor throw ClassCastException.
        this.sqlbuilder = (MonitorGrailSqlBuilder)sqlBuilder;
    }

    public List<Map<String, Object>> getMonitorExeData(){
        List<Map<String, Object>> list = new ArrayList<>();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null ;
        try{
            String sql = builder.getMonitorExeData();
            connection = loadNewConnection();
            pstmt = connection.prepareStatement(sql);
            // One Date is taken once and bound to every placeholder, so all subqueries receive the
            // same value.
            Date fnowDate = new Date();
            // The four binds match the four d_monitor = ? markers in CTEs b, c, d and e, in that
            // order; adding or removing a marker in the builder needs a matching change here.
            pstmt.setDate(1, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(2, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(3, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(4, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            rs = pstmt.executeQuery();
            while(rs.next()){
                Map<String, Object> resMap = new HashMap<>();
                // 指标代码
                resMap.put("indexCode", rs.getString("c_index_code"));
                // 指标名称
                resMap.put("indexName", rs.getString("c_index_name"));
                // 已执行
                resMap.put("n_checked", rs.getInt("n_checked"));
                // 未执行
                resMap.put("n_uncheck", rs.getInt("n_uncheck"));
                // 成功
                resMap.put("n_succ", rs.getInt("n_succ"));
                // 失败
                resMap.put("n_fail", rs.getInt("n_fail"));
                // 警告
                resMap.put("n_warn", rs.getInt("n_warn"));
                // One map is added per row of the a CTE, so each index code found in
                // t_m_index_info gets an entry even when none of its checks ran today.
                list.add(resMap);
            }
        }catch(Exception e){
            throw new DataAccessException("获取指标执行情况的统计数据失败："+e.getMessage(), e);
        }finally{
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(connection);
        }
        return list;
    }

    public Map<String, Object> getMonitorPercent(){
        Map<String, Object> resMap = new HashMap<>();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null ;
        try{
            String sql = builder.getMonitorPercent();
            connection = loadNewConnection();
            pstmt = connection .prepareStatement(sql);
            Date fnowDate = new Date();
            pstmt.setDate(1, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(2, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(3, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            pstmt.setDate(4, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            rs = pstmt.executeQuery();
            // The query cross-joins four single-value aggregates, so this loop runs once; resMap
            // stays empty only if no row comes back.
            while (rs.next()) {
                int indexFail = rs.getInt("n_index_fail");
                int indexCount = rs.getInt("n_index_count");
                resMap.put("n_index_fail", indexFail);
                // A zero denominator yields the plain string "0" with no percent sign instead of
                // dividing. For example, 3 failing index codes out of 8 gives 3/8 times 100, which
                // is 37.5 followed by %.
                if (indexCount != 0) {
                    resMap.put("n_index_percent", YssD.mul(YssD.div(indexFail, indexCount,4),100.0)+"%");
                } else {
                    resMap.put("n_index_percent", "0");
                }

                int portFail = rs.getInt("n_port_fail");
                int portCount = rs.getInt("n_port_count");
                resMap.put("n_port_fail", portFail);
                // The port ratio follows the same rule, using counts that leave out null, '-' and
                // 'N/A' port codes.
                if (portCount != 0) {
                    resMap.put("n_port_percent", YssD.mul(YssD.div(portFail, portCount, 4), 100.0)+"%");
                } else {
                    resMap.put("n_port_percent", "0");
                }
            }
        }catch(Exception e){
            throw new DataAccessException("获取异常数据的占比失败："+e.getMessage(), e);
        }finally{
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(connection);
        }
        return resMap;
    }

    // 获取异常数据的 Top 5
    public List<Map<String, Object>> getMonitorExceptionTOP5(){
        List<Map<String, Object>> list = new ArrayList<>();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null ;
        try{
            String sql = builder.getMonitorExceptionTOP5();
            connection = loadNewConnection();
            // A scroll-insensitive read-only cursor lets rs.last() and rs.beforeFirst() count the
            // rows before reading them; a forward-only cursor would throw on these calls.
            pstmt = connection .prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            Date fnowDate = new Date();
            pstmt.setDate(1, com.brabelor.framework.api.util.YssFun.toSqlDate(fnowDate));
            rs = pstmt.executeQuery();
            rs.last();
            // The count is at most 5 because of the query's rownum limit; with no rows getRow
            // returns 0 and the loop below never runs.
            int count = rs.getRow();
            rs.beforeFirst();
            int n = 0;
            while (rs.next()) {
                Map<String, Object> resMap = new HashMap<>();
                resMap.put("indexCode", rs.getString("c_index_code"));
                resMap.put("indexName", rs.getString("c_index_name"));
                resMap.put("total", rs.getInt("cnt"));
                // Rows arrive in ascending cnt order, so topIndex counts down: with 5 rows they
                // get 5, 4, 3, 2, 1, and rank 1 is the index with the most non-success results.
                resMap.put("topIndex", count-n);
                n++;
                list.add(resMap);
            }
        }catch(Exception e){
            throw new DataAccessException("获取Top5的异常指标数据失败："+e.getMessage(), e);
        }finally{
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(connection);
        }
        return list;
    }
}
