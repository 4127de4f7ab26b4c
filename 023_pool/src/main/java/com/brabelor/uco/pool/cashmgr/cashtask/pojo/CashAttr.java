/*
 * Holds one day's balance for a fund attribute and balance type: opening and closing balances,
 * frozen inflow and outflow, and executed inflow and outflow. The accessors only store and return
 * values and derive no figure from another, so whoever fills the object keeps the balances
 * consistent with the flows.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 实体类
 * 资金管理->资金调度任务->资金属性表
 */
public class CashAttr extends BasePojo {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to the object's creation time, so the date is never null unless a setter stores
     * null.
     */
    private Date d_DATE = new Date();

    //资金属性
    private String c_CASH_ATTR = "";

    //余额类别
    private String c_BALANCE_TYPE = "";

    //昨日余额
    private BigDecimal n_YESTERDAY_BALANCE = BigDecimal.ZERO;

    //冻结流入
    private BigDecimal n_FREEZE_IN = BigDecimal.ZERO;

    //冻结流出
    private BigDecimal n_FREEZE_OUT = BigDecimal.ZERO;

    //执行流入
    private BigDecimal n_EXE_IN = BigDecimal.ZERO;

    //执行流出
    private BigDecimal n_EXE_OUT = BigDecimal.ZERO;

    //当日余额
    private BigDecimal n_BALANCE = BigDecimal.ZERO;

    public String getC_CASH_ATTR() {
        return c_CASH_ATTR;
    }

    public void setC_CASH_ATTR(String c_CASH_ATTR) {
        this.c_CASH_ATTR = c_CASH_ATTR;
    }

    /**
     * Amounts here start as BigDecimal.ZERO, with scale 0, while BankAccInfo starts at 0.0, with
     * scale 1; equals between the two defaults is false and compareTo is 0.
     */
    public BigDecimal getN_YESTERDAY_BALANCE() {
        return n_YESTERDAY_BALANCE;
    }

    public void setN_YESTERDAY_BALANCE(BigDecimal n_YESTERDAY_BALANCE) {
        this.n_YESTERDAY_BALANCE = n_YESTERDAY_BALANCE;
    }

    public BigDecimal getN_FREEZE_IN() {
        return n_FREEZE_IN;
    }

    public void setN_FREEZE_IN(BigDecimal n_FREEZE_IN) {
        this.n_FREEZE_IN = n_FREEZE_IN;
    }

    public BigDecimal getN_FREEZE_OUT() {
        return n_FREEZE_OUT;
    }

    public void setN_FREEZE_OUT(BigDecimal n_FREEZE_OUT) {
        this.n_FREEZE_OUT = n_FREEZE_OUT;
    }

    public BigDecimal getN_EXE_IN() {
        return n_EXE_IN;
    }

    public void setN_EXE_IN(BigDecimal n_EXE_IN) {
        this.n_EXE_IN = n_EXE_IN;
    }

    public BigDecimal getN_EXE_OUT() {
        return n_EXE_OUT;
    }

    public void setN_EXE_OUT(BigDecimal n_EXE_OUT) {
        this.n_EXE_OUT = n_EXE_OUT;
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

    /**
     * The balance type starts as an empty string like the attribute code, so both getters return
     * "" rather than null until a setter stores null.
     */
    public String getC_BALANCE_TYPE() {
        return c_BALANCE_TYPE;
    }

    public void setC_BALANCE_TYPE(String c_BALANCE_TYPE) {
        this.c_BALANCE_TYPE = c_BALANCE_TYPE;
    }
}
