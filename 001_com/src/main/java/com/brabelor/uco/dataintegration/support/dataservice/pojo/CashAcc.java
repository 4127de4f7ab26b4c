/*
 * Carries one cash account row as five String fields with plain getters and setters; every field
 * is null until set, and no value is checked or converted.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import java.io.Serializable;

/**
 * A cash account of a portfolio as listed for an interface port.
 */
public class CashAcc implements Serializable {

    /**
     * Fixed so that serialized copies stay compatible while the fields stay the same; all fields
     * are Strings, so the whole object serializes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ties the account to its portfolio.
     */
    private String c_PORT_CODE;

    private String c_CA_CODE;

    private String c_CA_NAME;

    private String c_OPEN_ACC_NO;

    private String c_DC_CODE;

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_CA_CODE() {
        return c_CA_CODE;
    }

    public void setC_CA_CODE(String c_CA_CODE) {
        this.c_CA_CODE = c_CA_CODE;
    }

    public String getC_CA_NAME() {
        return c_CA_NAME;
    }

    public void setC_CA_NAME(String c_CA_NAME) {
        this.c_CA_NAME = c_CA_NAME;
    }

    public String getC_OPEN_ACC_NO() {
        return c_OPEN_ACC_NO;
    }

    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
        this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
    }

    public String getC_DC_CODE() {
        return c_DC_CODE;
    }

    public void setC_DC_CODE(String c_DC_CODE) {
        this.c_DC_CODE = c_DC_CODE;
    }
}
