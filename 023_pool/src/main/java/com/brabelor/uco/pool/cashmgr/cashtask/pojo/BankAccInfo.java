/*
 * Holds one bank account's figures for a single date: opening balance, inflow, outflow and closing
 * balance. The getters and setters only store and return values, so nothing ties the closing
 * balance to the other three; whoever fills the object keeps them consistent.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 实体类
 * 资金管理->资金调度任务->银行账户结存情况统计报表
 */
public class BankAccInfo extends BasePojo {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as the object's creation time, so an unset date is never null; the getter returns
     * this same mutable Date object, not a copy.
     */
    private Date d_DATE = new Date();

    //银行账号
    private String c_BANK_ACC = "";

    //昨日余额
    private BigDecimal n_YESTERDAY_BALANCE = BigDecimal.valueOf(0.0);

    //流入
    private BigDecimal n_IN = BigDecimal.valueOf(0.0);

    //流出
    private BigDecimal n_OUT = BigDecimal.valueOf(0.0);

    //当日余额
    private BigDecimal n_BALANCE = BigDecimal.valueOf(0.0);

    public String getC_BANK_ACC() {
        return c_BANK_ACC;
    }

    public void setC_BANK_ACC(String c_BANK_ACC) {
        this.c_BANK_ACC = c_BANK_ACC;
    }

    /**
     * Every amount starts as BigDecimal.valueOf(0.0), which has scale 1: equals against
     * BigDecimal.ZERO is false while compareTo gives 0, so compare amounts with compareTo.
     */
    public BigDecimal getN_YESTERDAY_BALANCE() {
        return n_YESTERDAY_BALANCE;
    }

    public void setN_YESTERDAY_BALANCE(BigDecimal n_YESTERDAY_BALANCE) {
        this.n_YESTERDAY_BALANCE = n_YESTERDAY_BALANCE;
    }

    public BigDecimal getN_IN() {
        return n_IN;
    }

    public void setN_IN(BigDecimal n_IN) {
        this.n_IN = n_IN;
    }

    public BigDecimal getN_OUT() {
        return n_OUT;
    }

    public void setN_OUT(BigDecimal n_OUT) {
        this.n_OUT = n_OUT;
    }

    public BigDecimal getN_BALANCE() {
        return n_BALANCE;
    }

    public void setN_BALANCE(BigDecimal n_BALANCE) {
        this.n_BALANCE = n_BALANCE;
    }

    public Date getD_DATE() {
        return d_DATE;
    }

    public void setD_DATE(Date d_DATE) {
        this.d_DATE = d_DATE;
    }
}
