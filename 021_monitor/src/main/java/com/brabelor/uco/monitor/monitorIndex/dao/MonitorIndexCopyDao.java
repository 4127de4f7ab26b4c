/*
 * Copies monitor parameter rows between ports in Oracle tables through plain JDBC.
 * getParaTablesByIndexCode finds which parameter tables and columns belong to a set of index
 * codes. savePortPara then, for one table, replaces the target ports' rows with copies of a
 * template port's rows inside one transaction. getCachPortNameByPortCode resolves a port name
 * through a port cache service created lazily. Each database method opens its own connection and
 * releases it in finally.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.platform.support.dataservice.service.IPortCacheDataService;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorTableParaCopy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorIndexCopyDao extends GeneralDao {
    /**
     * Stays null until the first getCachPortNameByPortCode call creates it, and is reused
     * afterwards.
     */
    private IPortCacheDataService portCacheDataService = null;

    public MonitorIndexCopyDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, null);
    }

    public List<MonitorTableParaCopy> getParaTablesByIndexCode(List<String> linkIndexList) {
        List<MonitorTableParaCopy> tableList = new ArrayList<MonitorTableParaCopy>();
        String sql = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            conn = this.loadNewConnection();

            // The codes are bound as one array parameter and expanded with table(?), so the
            // statement text stays the same however many codes are passed.
            sql = " select c_tablecode,c_indexcode,c_colname from t_m_monitor_tablepara where c_indexcode in (select * from table(?)) ";
            pstmt = conn.prepareStatement(sql);
            // A null list throws inside the try and surfaces as a DataAccessException, just like a
            // SQL failure.
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(
                            linkIndexList.toArray(new String[linkIndexList.size()]), conn));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                MonitorTableParaCopy tableParaData = new MonitorTableParaCopy();
                tableParaData.setTableCode(rs.getString("C_TABLECODE"));
                tableParaData.setTableColumn(rs.getString("C_COLNAME"));
                tableParaData.setIndexCode(rs.getString("C_INDEXCODE"));
                tableList.add(tableParaData);
            }
            return tableList;
        } catch (Exception ex) {
            throw new DataAccessException("查询组合参数表出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }

    }

    public void savePortPara(String table, Map<String, String> portCode, String mbPortCode,
                    String userCode) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String columnStr = "";
        try {
            // 获取表及其序列字段
            // 删除指定的组合该表的参数
            table = table.toUpperCase();
            // The sequence name is "SEQU" plus everything after the first T. For example, T_M_PARA
            // gives SEQU_M_PARA, and a name with no T gives SEQU followed by the whole name.
            String sequName = "SEQU" + table.substring(table.indexOf("T") + 1);

            conn = this.loadNewConnection();
            conn.setAutoCommit(false); // 起用同一事务中提交

            // Reads the table's column names from the data dictionary as one comma-separated
            // string. That string becomes the insert column list and, after substitutions, the
            // select list, so the two line up column for column.
            String qryTableCol =
                            "SELECT F_CONCAT_ARRAY( CAST (collect(distinct t.COLUMN_NAME) AS VARTABLETYPE),',') TABLECOLUMN FROM USER_TAB_COLUMNS t  where t.TABLE_NAME=? order by column_name";

            ps = conn.prepareStatement(qryTableCol);
            ps.setString(1, table);
            rs = ps.executeQuery();
            while (rs.next()) {
                columnStr = rs.getString("TABLECOLUMN");
            }
            // 表名必须是当前用户下已存在的表
            if (columnStr == null || columnStr.isEmpty()) {
                // A null or empty result means the name matched no table of the current user, so
                // the copy stops before anything is deleted.
                throw new IllegalArgumentException("表不存在: " + table);
            }

            // Existing rows of every target port are deleted first, in the same uncommitted
            // transaction as the inserts, so a later failure keeps them.
            String delSQL = "delete from " + table
                            + "  where c_port_code in (select * from table(?)) ";
            ps = conn.prepareStatement(delSQL);
            ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(
                            portCode.keySet().toArray(new String[portCode.keySet().size()]), conn));
            ps.executeUpdate();

            // 组合insert语句
            String selCol = new String(columnStr);
            String selColTemp = new String(columnStr);
            StringBuffer buf = new StringBuffer();
            // 用户代码作为SQL字面量写入，转义单引号
            String safeUserCode = userCode == null ? null : userCode.replace("'", "''");

            // Port code and name become parameters filled in for each target port, audit columns
            // become literals, and C_IDEN draws a new sequence value. Every other column is copied
            // unchanged from the template rows.
            if (selCol.contains("C_PORT_CODE")) {
                selCol = selCol.replace("C_PORT_CODE", "?");
            }
            if (selCol.contains("C_PORT_NAME")) {
                selCol = selCol.replace("C_PORT_NAME", "?");
            }
            if (selCol.contains("C_CREATE_BY")) {
                selCol = selCol.replace("C_CREATE_BY", "'" + safeUserCode + "'");
            }
            if (selCol.contains("C_CREATE_TIME")) {

                selCol =
                                selCol.replace("C_CREATE_TIME", "'" + DateUtil.getNow("yyyyMMdd HH:mm:ss")
                                                + "'");
            }
            if (selCol.contains("C_UPDATE_TIME")) {
                selCol =
                                selCol.replace("C_UPDATE_TIME", "'" + DateUtil.getNow("yyyyMMdd HH:mm:ss")
                                                + "'");
            }
            if (selCol.contains("C_UPDATE_BY")) {
                selCol = selCol.replace("C_UPDATE_BY", "'" + safeUserCode + "'");
            }
            if (selCol.contains("C_IDEN")) {
                selCol = selCol.replace("C_IDEN", sequName + ".Nextval");
            }

            // The last ? picks the source rows, which are those of the template port mbPortCode.
            buf.append("select " + selCol + " from " + table + " where c_port_code = ?");

            String addSQL = "insert into " + table + "(" + columnStr + ") " + buf.toString();

            ps = conn.prepareStatement(addSQL);
            // Adds one batch entry per target port, where the key is the port code and the value
            // is the port name. Binding assumes the C_PORT_CODE placeholder comes before
            // C_PORT_NAME in the column string. With both columns present, parameters 1, 2 and 3
            // get the code, the name and the template code.
            for (Map.Entry<String, String> entry : portCode.entrySet()) {
                int count = 1;
                if (selColTemp.contains("C_PORT_CODE")) {
                    ps.setString(count++, entry.getKey());
                }
                if (selColTemp.contains("C_PORT_NAME")) {
                    ps.setString(count++, entry.getValue());
                }
                // 模板组合代码
                ps.setString(count++, mbPortCode);
                ps.addBatch();
            }
            ps.executeBatch();
            ps.clearBatch();
            // Auto-commit is restored here on success; after an error, the work is rolled back
            // and auto-commit restored before the connection is released.
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            endTransFinal(conn, true);
            throw new BusinessException("复制组合参数导入表出错!", ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
    }

    public String getCachPortNameByPortCode(String portCode) {
        String portName = "";
        if (this.portCacheDataService == null) {
            this.portCacheDataService =
                            (IPortCacheDataService) YssServiceFactory.getInstance().createService(
                                            IPortCacheDataService.class);
        }
        // An empty code returns "" without a lookup, as does a code the cache returns null for; a
        // null code throws NullPointerException.
        if (!portCode.isEmpty()) {
            BasePojo pojo = this.portCacheDataService.getDataByCode(portCode);
            if (pojo != null) {
                // The cached BasePojo is cast through Object to Port to read its name.
                portName = ((Port) (Object) pojo).getC_PORT_NAME();
            }
        }
        return portName;
    }

}
