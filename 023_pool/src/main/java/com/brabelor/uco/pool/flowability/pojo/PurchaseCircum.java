/*
 * Holds a portfolio's business date, current and split cash balances, and a list of per-seat
 * KHXPojo amounts. The balances start at zero and the portfolio code starts empty, while the date
 * and the list start as null.
 */
package com.brabelor.uco.pool.flowability.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 采购周转
 */
public class PurchaseCircum extends BasePojo {

    private static final long serialVersionUID = 1L;

    private Date d_BussiDate; //默认 NULL 业务日期
    private String c_Port_Code = ""; //组合代码
    private BigDecimal n_CashBalance_0 = BigDecimal.ZERO; //当前资金余额
    private BigDecimal n_CashBalance_1 = BigDecimal.ZERO; //拆分资金余额

    /**
     * Stays null until setkHXPojoList is called, so callers must check it before iterating.
     */
    private List<KHXPojo> kHXPojoList;





    public Date getD_BussiDate() {
        return d_BussiDate;
    }

    public void setD_BussiDate(Date d_BussiDate) {
        this.d_BussiDate = d_BussiDate;
    }

    public String getC_Port_Code() {
        return c_Port_Code;
    }

    public void setC_Port_Code(String c_Port_Code) {
        this.c_Port_Code = c_Port_Code;
    }

    public BigDecimal getN_CashBalance_0() {
        return n_CashBalance_0;
    }

    public void setN_CashBalance_0(BigDecimal n_CashBalance_0) {
        this.n_CashBalance_0 = n_CashBalance_0;
    }

    public BigDecimal getN_CashBalance_1() {
        return n_CashBalance_1;
    }

    public void setN_CashBalance_1(BigDecimal n_CashBalance_1) {
        this.n_CashBalance_1 = n_CashBalance_1;
    }

    public List<KHXPojo> getkHXPojoList() {
        // Returns the stored list itself, not a copy, so changes the caller makes appear in this
        // object.
        return kHXPojoList;
    }

    public void setkHXPojoList(List<KHXPojo> kHXPojoList) {
        this.kHXPojoList = kHXPojoList;
    }
}
