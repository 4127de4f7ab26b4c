// Stand-in for the maker's class com.brabelor.framework.api.database.YssDbPoolFactory: the pool of an application's data source.
package com.brabelor.framework.api.database;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.db.DbPoolFactory;

public class YssDbPoolFactory {
    private static final YssDbPoolFactory INSTANCE = new YssDbPoolFactory();

    public static YssDbPoolFactory getInstance() { return INSTANCE; }

    /** The pool of the data source the application of the class names (C_DB_LINK), else the default one. */
    public DbPool getDbPool(Class<?> clazz) {
        IApplication app = YssContextFactory.getInstance().getAppContext(clazz).getLocalAppInfo();
        String link = null;
        if (app instanceof ApplicationWrapper) link = ((ApplicationWrapper) app).getNativeApplication().getC_DB_LINK();
        return DbPoolFactory.getInstance().getPool(link);
    }

    public DbPool getDbPool(String dataSourceId) {
        return DbPoolFactory.getInstance().getPool(dataSourceId);
    }
}
