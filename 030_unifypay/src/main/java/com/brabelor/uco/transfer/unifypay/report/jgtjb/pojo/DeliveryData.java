/*
 * Holds one row of the per-portfolio delivery report: the portfolio code and name plus the
 * report's counts and subtotals. Its field names match the DeliveryDataColumnName constants, so a
 * property name passed to the SQL builder's column lookup resolves through valueOf.
 */
package com.brabelor.uco.transfer.unifypay.report.jgtjb.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * All values, counts included, are kept as Strings, so any arithmetic needs parsing first.
 */
public class DeliveryData extends AuditableParamPojo {
    /**
     * Fixed serialization version; changing it stops previously serialized instances from being
     * read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 组合代码
     */
    private String c_PORT_CODE;
    /**
     *组合名称
     */
    private String c_PORT_NAME;
    /**
     *场内过户（当日到期）
     */
    private String c_HGJY_T0;
    /**
     *场内交易（当日到期）
     */
    private String c_ZQJY_T0;
    /**
     *小结（当日到期）
     */
    private String c_SUM_T0;
    /**
     *场内过户（往日起息）
     */
    private String c_HGJY_NO;
    /**
     *场内交易（往日起息）
     */
    private String c_ZQJY_NO;
    /**
     *小结（往日起息）
     */
    private String c_SUM_NO;
    /**
     *累计到期
     */
    private String c_SUM_T1;
    /**
     *汇总
     */
    private String c_SUM;

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_PORT_NAME() {
        return c_PORT_NAME;
    }

    public void setC_PORT_NAME(String c_PORT_NAME) {
        this.c_PORT_NAME = c_PORT_NAME;
    }

    public String getC_HGJY_T0() {
        return c_HGJY_T0;
    }

    public void setC_HGJY_T0(String c_HGJY_T0) {
        this.c_HGJY_T0 = c_HGJY_T0;
    }

    public String getC_ZQJY_T0() {
        return c_ZQJY_T0;
    }

    public void setC_ZQJY_T0(String c_ZQJY_T0) {
        this.c_ZQJY_T0 = c_ZQJY_T0;
    }

    /**
     * The report query computes C_SUM_T0 as C_HGJY_T0 plus C_ZQJY_T0.
     */
    public String getC_SUM_T0() {
        return c_SUM_T0;
    }

    public void setC_SUM_T0(String c_SUM_T0) {
        this.c_SUM_T0 = c_SUM_T0;
    }

    public String getC_HGJY_NO() {
        return c_HGJY_NO;
    }

    public void setC_HGJY_NO(String c_HGJY_NO) {
        this.c_HGJY_NO = c_HGJY_NO;
    }

    public String getC_ZQJY_NO() {
        return c_ZQJY_NO;
    }

    public void setC_ZQJY_NO(String c_ZQJY_NO) {
        this.c_ZQJY_NO = c_ZQJY_NO;
    }

    public String getC_SUM_NO() {
        return c_SUM_NO;
    }

    public void setC_SUM_NO(String c_SUM_NO) {
        this.c_SUM_NO = c_SUM_NO;
    }

    public String getC_SUM_T1() {
        return c_SUM_T1;
    }

    public void setC_SUM_T1(String c_SUM_T1) {
        this.c_SUM_T1 = c_SUM_T1;
    }

    /**
     * The report query computes C_SUM as C_HGJY_T0 + C_ZQJY_T0 + C_SUM_T1, leaving out the
     * C_SUM_NO subtotal.
     */
    public String getC_SUM() {
        return c_SUM;
    }

    public void setC_SUM(String c_SUM) {
        this.c_SUM = c_SUM;
    }

    /**
     * Static accessor for the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
