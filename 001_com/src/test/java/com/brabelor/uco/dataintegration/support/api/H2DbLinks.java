package com.brabelor.uco.dataintegration.support.api;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;

/**
 * The platform's database links for the tests: every link code is an in-memory H2 database of that name.
 */
public class H2DbLinks implements IDbLinkDataService {

    /**
     * Each link code maps to "mem:<code>" in Oracle mode. DB_CLOSE_DELAY=-1 keeps that database
     * between connections, so the same code always reaches the same data. The cast is unchecked:
     * callers must ask for DbLink or a supertype.
     */
    @SuppressWarnings("unchecked")
    public <K extends BasePojo> K getPojoByCode(String connCode) {
        DbLink link = new DbLink();
        link.setC_CONN_CODE(connCode);
        link.setC_DB_TYPE("H2");
        link.setC_DB_NAME("mem:" + connCode + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
        link.setC_USER("sa");
        link.setC_PWD("");
        return (K) link;
    }

    public <K extends BasePojo> K getDataByCode(String connCode) {
        return getPojoByCode(connCode);
    }
}
