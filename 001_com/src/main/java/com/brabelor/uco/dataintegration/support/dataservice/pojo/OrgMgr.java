/*
 * Holds the code and name as two String fields, null until set, with no checks; the fixed
 * serialVersionUID keeps its serialized form stable while the fields stay the same.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.io.Serializable;

/**
 * An account-keeping organisation: its code and name.
 */
public class OrgMgr implements Serializable {

    private static final long serialVersionUID = 1L;

    private String c_ORG_CODE;

    private String c_ORG_NAME;

    public String getC_ORG_CODE() {
        return c_ORG_CODE;
    }

    public void setC_ORG_CODE(String c_ORG_CODE) {
        this.c_ORG_CODE = c_ORG_CODE;
    }

    public String getC_ORG_NAME() {
        return c_ORG_NAME;
    }

    public void setC_ORG_NAME(String c_ORG_NAME) {
        this.c_ORG_NAME = c_ORG_NAME;
    }
}
