// Stand-in for the maker's class com.brabelor.cache.SecBaseCache: the checked securities of T_P_SV_SEC_BASE by security code.
package com.brabelor.cache;

import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.db.DbPoolFactory;

import dataservice.comm.pojo.SecBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

public class SecBaseCache extends BaseCache<SecBase> {

    @Override
    protected void loadData() {
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = 1");
            try {
                ResultSet rs = ps.executeQuery();
                ResultSetTools tools = new ResultSetTools(new DefaultDBNameResolver(), null);
                while (rs.next()) {
                    SecBase sec = tools.ResultToBean(rs, SecBase.class);
                    mapT.put(sec.getC_SEC_CODE(), sec);
                }
                rs.close();
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("证券缓存加载失败：" + e.getMessage(), e);
        } finally {
            pool.releaseConnection(conn);
        }
    }

    /** Reloads the securities, e.g. after new ones were inserted. */
    public void reloadData() {
        update(null);
    }

    @Override
    public CacheGroup getCacheGroup() {
        return CacheGroup.SECBASE;
    }

    @Override
    public List<String> bindServiceNames() {
        return Arrays.asList("ISecBaseInfoDataService");
    }
}
