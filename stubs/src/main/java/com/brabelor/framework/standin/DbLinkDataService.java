// Part of the platform stand-in: the external database links of T_DI_DB_CFG, by connection code.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;

public class DbLinkDataService implements IDbLinkDataService {

    public <K extends BasePojo> K getDataByCode(String connCode) {
        return getPojoByCode(connCode);
    }

    public <K extends BasePojo> K getPojoByCode(String connCode) {
        return PlatformTables.first(DbLink.class, "SELECT * FROM T_DI_DB_CFG WHERE C_CONN_CODE = ?", connCode);
    }
}
