/*
 * Carries the criteria of a query on import runs as five plain String fields over BasePojo, which
 * it types with itself; every field is null until set and none is checked.
 */
package com.brabelor.uco.dataintegration.support.api.imp.tabdata.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Query of the import run data: configuration, date range and user.
 */
public class ImpTabQuery extends BasePojo<ImpTabQuery> {

    /**
     * An explicit value keeps Java from computing one from the class shape, so serialized forms
     * stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String c_CFG_CODE;

    /**
     * Nothing here checks that the start precedes the end, or that either is present.
     */
    private String d_START;

    private String d_END;

    private String c_USER_CODE;

    private String executeId;

    public String getC_CFG_CODE() {
        return c_CFG_CODE;
    }

    public void setC_CFG_CODE(String c_CFG_CODE) {
        this.c_CFG_CODE = c_CFG_CODE;
    }

    public String getD_START() {
        return d_START;
    }

    public void setD_START(String d_START) {
        this.d_START = d_START;
    }

    public String getD_END() {
        return d_END;
    }

    public void setD_END(String d_END) {
        this.d_END = d_END;
    }

    public String getC_USER_CODE() {
        return c_USER_CODE;
    }

    public void setC_USER_CODE(String c_USER_CODE) {
        this.c_USER_CODE = c_USER_CODE;
    }

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }
}
