// Part of the platform stand-in: securities from T_P_SV_SEC_BASE; a condition whose key is a column of the table must equal the value, other keys are not conditions.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.db.DbPoolFactory;
import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseJJDataService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecBaseJJDataService implements ISecBaseJJDataService {

    public List<BasePojo> getSecCache(HashMap<String, String> paraMap) {
        Set<String> columns = columns();
        StringBuilder sql = new StringBuilder("SELECT * FROM T_P_SV_SEC_BASE WHERE 1 = 1");
        List<Object> values = new ArrayList<Object>();
        if (paraMap != null) {
            for (Map.Entry<String, String> e : paraMap.entrySet()) {
                String column = e.getKey() == null ? "" : e.getKey().toUpperCase();
                if (columns.contains(column) && e.getValue() != null) {
                    sql.append(" AND ").append(column).append(" = ?");
                    values.add(e.getValue());
                }
            }
        }
        sql.append(" ORDER BY C_SEC_CODE");
        return PlatformTables.query(SecBase.class, sql.toString(), values.toArray());
    }

    private static Set<String> columns() {
        Set<String> set = new HashSet<String>();
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        ResultSet rs = null;
        try {
            rs = conn.getMetaData().getColumns(null, null, "T_P_SV_SEC_BASE", null);
            while (rs.next()) set.add(rs.getString("COLUMN_NAME").toUpperCase());
            return set;
        } catch (SQLException e) {
            throw new com.brabelor.framework.api.exception.DataAccessException("读取证券表字段失败：" + e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.releaseConnection(conn);
        }
    }
}
