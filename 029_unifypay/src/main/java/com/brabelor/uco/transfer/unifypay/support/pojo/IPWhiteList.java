/*
 * Allow-list entry extending BasePojo: application system name and code, plus IP and MAC address
 * strings, with getter/setter pairs. Addresses are stored as raw text without format checks or
 * normalisation, so any matching on them depends on callers supplying consistent forms. All fields
 * start null.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * <p>Title: IPWhiteList</p>
 * <p>Description:IP白名单设置 </p>
 */
public class IPWhiteList extends BasePojo {
    /**
     * An explicit serial number; keep it stable so that existing serialized entries still load.
     */
    private static final long serialVersionUID = 5352360188203759582L;
    /**
     * 应用系统名称
     */
    private String c_APP_SYS_NAME;
    /**
     * 应用系统代码
     */
    private String c_APP_SYS_CODE;
    /**
     * IP地址
     */
    private String c_IP_ADDR;
    /**
     * MAC地址
     */
    private String c_MAC_ADDR;

    public String getC_APP_SYS_NAME() {
        return c_APP_SYS_NAME;
    }

    public void setC_APP_SYS_NAME(String c_APP_SYS_NAME) {
        this.c_APP_SYS_NAME = c_APP_SYS_NAME;
    }

    public String getC_APP_SYS_CODE() {
        return c_APP_SYS_CODE;
    }

    public void setC_APP_SYS_CODE(String c_APP_SYS_CODE) {
        this.c_APP_SYS_CODE = c_APP_SYS_CODE;
    }

    public String getC_IP_ADDR() {
        return c_IP_ADDR;
    }

    public void setC_IP_ADDR(String c_IP_ADDR) {
        // Any string is accepted, including null or text that is not an address.
        this.c_IP_ADDR = c_IP_ADDR;
    }

    public String getC_MAC_ADDR() {
        return c_MAC_ADDR;
    }

    public void setC_MAC_ADDR(String c_MAC_ADDR) {
        this.c_MAC_ADDR = c_MAC_ADDR;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
