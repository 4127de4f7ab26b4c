// Stand-in for the maker's class com.brabelor.cache.PortCache: the checked portfolios of T_P_AB_PORT by portfolio code.
package com.brabelor.cache;

import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

public class PortCache extends BaseCache<Port> {
    private volatile boolean loaded;

    /** Loads the portfolios on first use. */
    @Override
    public Port getCacheByKey(String key) {
        if (!loaded) {
            update(null);
            loaded = true;
        }
        return super.getCacheByKey(key);
    }

    @Override
    protected void loadData() {
        DbPool pool = DbPoolFactory.getInstance().getPool();
        Connection conn = pool.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement("SELECT * FROM T_P_AB_PORT WHERE N_CHECK_STATE = 1");
            try {
                ResultSet rs = ps.executeQuery();
                ResultSetTools tools = new ResultSetTools(new DefaultDBNameResolver(), null);
                while (rs.next()) {
                    Port port = tools.ResultToBean(rs, Port.class);
                    mapT.put(port.getC_PORT_CODE(), port);
                }
                rs.close();
            } finally {
                ps.close();
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException("组合缓存加载失败：" + e.getMessage(), e);
        } finally {
            pool.releaseConnection(conn);
        }
    }

    @Override
    public CacheGroup getCacheGroup() {
        return CacheGroup.PORT;
    }

    @Override
    public List<String> bindServiceNames() {
        return Arrays.asList("IPortDataService");
    }
}
