/*
 * Holds the identifying values shared by preprocessing records (a security code and name, a
 * configuration code, a market value and a table name) on top of BasePojo, exposed through plain
 * getters and setters.
 */
package com.brabelor.uco.clear.framework.preprocess.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 预处理信息基类
 *
 */
public class PreprocessInfo extends BasePojo {

    /**
     * 版本序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field starts as an empty string, so a getter returns null only after its setter was
     * given null.
     */
    private String c_SEC_CODE = "";

    private String c_SEC_NAME = "";

    private String c_CFG_CODE = "";

    private String d_MKT = "";

    private String c_TABLE_NAME = "";

    public String getC_SEC_CODE() {
        return c_SEC_CODE;
    }

    public void setC_SEC_CODE(String c_SEC_CODE) {
        this.c_SEC_CODE = c_SEC_CODE;
    }

    public String getC_SEC_NAME() {
        return c_SEC_NAME;
    }

    public void setC_SEC_NAME(String c_SEC_NAME) {
        this.c_SEC_NAME = c_SEC_NAME;
    }

    public String getC_CFG_CODE() {
        return c_CFG_CODE;
    }

    public void setC_CFG_CODE(String c_CFG_CODE) {
        this.c_CFG_CODE = c_CFG_CODE;
    }

    public String getD_MKT() {
        return d_MKT;
    }

    public void setD_MKT(String d_MKT) {
        this.d_MKT = d_MKT;
    }

    public String getC_TABLE_NAME() {
        return c_TABLE_NAME;
    }

    public void setC_TABLE_NAME(String c_TABLE_NAME) {
        this.c_TABLE_NAME = c_TABLE_NAME;
    }

}
