/*
 * One row of the securities bookkeeping report: a security's code and name plus four double
 * figures for holding amount, closing price, asset money and investment share. Each value has a
 * plain getter and setter. Extending BasePojo lets a row go into the List<BasePojo> data lists
 * that the report services return.
 */
package com.brabelor.uco.pool.report.securitybook.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * <p>Title: SecurityBook</p>
 * <p>Description: 有价证券簿记 </p>
 */
public class SecurityBook extends BasePojo {
    private static final long serialVersionUID = 1L;
    /**
     * 证券代码
     */
    private String c_SEC_CODE = "";
    /**
     * 证券名称
     */
    private String c_SEC_NAME = "";
    /**
     * 持仓数
     */
    private double n_AMOUNT = 0;
    /**
     * 收盘价
     */
    private double n_PRICE_CLOSE = 0;
    /**
     * 资产金额
     */
    private double n_ASSET_MONEY = 0;
    /**
     * 投资占比
     */
    private double n_INVEST_DUTY = 0;

    /**
     * String fields start as empty strings and numeric fields as 0, so a fresh instance returns no
     * null from any getter unless a setter has stored one.
     */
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

    public double getN_AMOUNT() {
        return n_AMOUNT;
    }

    public void setN_AMOUNT(double n_AMOUNT) {
        this.n_AMOUNT = n_AMOUNT;
    }

    public double getN_PRICE_CLOSE() {
        return n_PRICE_CLOSE;
    }

    public void setN_PRICE_CLOSE(double n_PRICE_CLOSE) {
        this.n_PRICE_CLOSE = n_PRICE_CLOSE;
    }

    public double getN_ASSET_MONEY() {
        return n_ASSET_MONEY;
    }

    public void setN_ASSET_MONEY(double n_ASSET_MONEY) {
        this.n_ASSET_MONEY = n_ASSET_MONEY;
    }

    public double getN_INVEST_DUTY() {
        return n_INVEST_DUTY;
    }

    public void setN_INVEST_DUTY(double n_INVEST_DUTY) {
        this.n_INVEST_DUTY = n_INVEST_DUTY;
    }
}
