/*
 * Carries one export report row as six String fields over BasePojo, typed with itself; fields are
 * null until set and nothing is checked or derived.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * An export report as listed in a report group: its code, name, catalog, display page and export type.
 */
public class ClsExportReport extends BasePojo<ClsExportReport> {

    /**
     * Set explicitly so Java does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String c_REPORT_CODE;

    private String c_REPORT_NAME;

    private String c_CATALOG_CODE;

    private String c_PAGE_NAME;

    /**
     * Kept as free text; this class does not limit it to known types.
     */
    private String c_EXP_TYPE;

    /**
     * The group path is a sixth field beyond those the class comment lists; like the others it is
     * carried as given.
     */
    private String c_GROUP_PATH;

    public String getC_REPORT_CODE() {
        return c_REPORT_CODE;
    }

    public void setC_REPORT_CODE(String c_REPORT_CODE) {
        this.c_REPORT_CODE = c_REPORT_CODE;
    }

    public String getC_REPORT_NAME() {
        return c_REPORT_NAME;
    }

    public void setC_REPORT_NAME(String c_REPORT_NAME) {
        this.c_REPORT_NAME = c_REPORT_NAME;
    }

    public String getC_CATALOG_CODE() {
        return c_CATALOG_CODE;
    }

    public void setC_CATALOG_CODE(String c_CATALOG_CODE) {
        this.c_CATALOG_CODE = c_CATALOG_CODE;
    }

    public String getC_PAGE_NAME() {
        return c_PAGE_NAME;
    }

    public void setC_PAGE_NAME(String c_PAGE_NAME) {
        this.c_PAGE_NAME = c_PAGE_NAME;
    }

    public String getC_EXP_TYPE() {
        return c_EXP_TYPE;
    }

    public void setC_EXP_TYPE(String c_EXP_TYPE) {
        this.c_EXP_TYPE = c_EXP_TYPE;
    }

    public String getC_GROUP_PATH() {
        return c_GROUP_PATH;
    }

    public void setC_GROUP_PATH(String c_GROUP_PATH) {
        this.c_GROUP_PATH = c_GROUP_PATH;
    }
}
