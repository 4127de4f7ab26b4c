/*
 * Holds one portfolio's liquidity figures for a business date: two cash balances, inflow and
 * outflow pairs for T+0, T+1, branch and trade data, and per-seat view figures, plus two futures
 * amounts. Plain getters and setters expose each field with no derived values.
 */
package com.brabelor.uco.pool.flowability.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 流动性一览
 */
public class FlowAnalysis extends BasePojo {

    private static final long serialVersionUID = 1L;

    /**
     * The only field that starts as null, so its getter returns null until a date is set.
     */
    private Date d_BussiDate = null;//业务日期
    /**
     * Starts as an empty string rather than null.
     */
    private String c_Port_Code = "";//组合代码
    /**
     * Every amount field starts at BigDecimal.ZERO, so a figure never filled reads as zero and can
     * be added without a null check.
     */
    private BigDecimal n_CashBalance_0 = BigDecimal.ZERO;//当前资金余额
    private BigDecimal n_CashBalance_1 = BigDecimal.ZERO;//拆分资金余额
    /**
     * Inflow and outflow for each day and channel are stored as separate amounts; this class keeps
     * no net figure.
     */
    private BigDecimal n_CurrDate_0_In = BigDecimal.ZERO;//T+0流入
    private BigDecimal n_CurrDate_0_Out = BigDecimal.ZERO;//T+0流出
    private BigDecimal n_CurrDate_1_In = BigDecimal.ZERO;//T+1流入
    private BigDecimal n_CurrDate_1_Out = BigDecimal.ZERO;//T+1流出
    private BigDecimal n_BusiData_FZ_In = BigDecimal.ZERO;//分支流入
    private BigDecimal n_BusiData_FZ_Out = BigDecimal.ZERO;//分支流出
    private BigDecimal n_BusiData_Trade_In = BigDecimal.ZERO;//交易数据流入
    private BigDecimal n_BusiData_Trade_Out = BigDecimal.ZERO;//交易数据流出
    /**
     * The view figures come in separate in and out pairs for branch, trade, mobility and other
     * seats.
     */
    private BigDecimal n_ViewData_FZ_In = BigDecimal.ZERO;//分支查看流入
    private BigDecimal n_ViewData_FZ_Out = BigDecimal.ZERO;//分支查看流出
    private BigDecimal n_ViewData_Trade_In = BigDecimal.ZERO;//交易席位查看流入
    private BigDecimal n_ViewData_Trade_Out = BigDecimal.ZERO;//交易席位查看流出
    private BigDecimal n_ViewData_Mobility_In = BigDecimal.ZERO;//流动席位查看流入
    private BigDecimal n_ViewData_Mobility_Out = BigDecimal.ZERO;//流动席位查看流出
    private BigDecimal n_ViewData_Other_In = BigDecimal.ZERO;//其他席位查看流入
    private BigDecimal n_ViewData_Other_Out = BigDecimal.ZERO;//其他席位查看流出
    /**
     * The two futures amounts have no in/out pair.
     */
    private BigDecimal n_ViewData_Future_Buy = BigDecimal.ZERO;//期货权益买入
    private BigDecimal n_ViewData_Future_BackMoney = BigDecimal.ZERO;//期货调拨回款

    public Date getD_BussiDate() {
        // Returns the stored BigDecimal itself; BigDecimal is immutable, so callers cannot change
        // this object's value through it.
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

    /**
     * The setters store the value as given without a null check, so passing null replaces the zero
     * default and the getter then returns null.
     */
    public void setN_CashBalance_0(BigDecimal n_CashBalance_0) {
        this.n_CashBalance_0 = n_CashBalance_0;
    }

    public BigDecimal getN_CashBalance_1() {
        return n_CashBalance_1;
    }

    public void setN_CashBalance_1(BigDecimal n_CashBalance_1) {
        this.n_CashBalance_1 = n_CashBalance_1;
    }

    public BigDecimal getN_CurrDate_0_In() {
        return n_CurrDate_0_In;
    }

    public void setN_CurrDate_0_In(BigDecimal n_CurrDate_0_In) {
        this.n_CurrDate_0_In = n_CurrDate_0_In;
    }

    public BigDecimal getN_CurrDate_0_Out() {
        return n_CurrDate_0_Out;
    }

    public void setN_CurrDate_0_Out(BigDecimal n_CurrDate_0_Out) {
        this.n_CurrDate_0_Out = n_CurrDate_0_Out;
    }

    public BigDecimal getN_CurrDate_1_In() {
        return n_CurrDate_1_In;
    }

    public void setN_CurrDate_1_In(BigDecimal n_CurrDate_1_In) {
        this.n_CurrDate_1_In = n_CurrDate_1_In;
    }

    public BigDecimal getN_CurrDate_1_Out() {
        return n_CurrDate_1_Out;
    }

    public void setN_CurrDate_1_Out(BigDecimal n_CurrDate_1_Out) {
        this.n_CurrDate_1_Out = n_CurrDate_1_Out;
    }

    public BigDecimal getN_BusiData_FZ_In() {
        return n_BusiData_FZ_In;
    }

    public void setN_BusiData_FZ_In(BigDecimal n_BusiData_FZ_In) {
        this.n_BusiData_FZ_In = n_BusiData_FZ_In;
    }

    public BigDecimal getN_BusiData_FZ_Out() {
        return n_BusiData_FZ_Out;
    }

    public void setN_BusiData_FZ_Out(BigDecimal n_BusiData_FZ_Out) {
        this.n_BusiData_FZ_Out = n_BusiData_FZ_Out;
    }

    public BigDecimal getN_BusiData_Trade_In() {
        return n_BusiData_Trade_In;
    }

    public void setN_BusiData_Trade_In(BigDecimal n_BusiData_Trade_In) {
        this.n_BusiData_Trade_In = n_BusiData_Trade_In;
    }

    public BigDecimal getN_BusiData_Trade_Out() {
        return n_BusiData_Trade_Out;
    }

    public void setN_BusiData_Trade_Out(BigDecimal n_BusiData_Trade_Out) {
        this.n_BusiData_Trade_Out = n_BusiData_Trade_Out;
    }

    public BigDecimal getN_ViewData_FZ_In() {
        return n_ViewData_FZ_In;
    }

    public void setN_ViewData_FZ_In(BigDecimal n_ViewData_FZ_In) {
        this.n_ViewData_FZ_In = n_ViewData_FZ_In;
    }

    public BigDecimal getN_ViewData_FZ_Out() {
        return n_ViewData_FZ_Out;
    }

    public void setN_ViewData_FZ_Out(BigDecimal n_ViewData_FZ_Out) {
        this.n_ViewData_FZ_Out = n_ViewData_FZ_Out;
    }

    public BigDecimal getN_ViewData_Trade_In() {
        return n_ViewData_Trade_In;
    }

    public void setN_ViewData_Trade_In(BigDecimal n_ViewData_Trade_In) {
        this.n_ViewData_Trade_In = n_ViewData_Trade_In;
    }

    public BigDecimal getN_ViewData_Trade_Out() {
        return n_ViewData_Trade_Out;
    }

    public void setN_ViewData_Trade_Out(BigDecimal n_ViewData_Trade_Out) {
        this.n_ViewData_Trade_Out = n_ViewData_Trade_Out;
    }

    public BigDecimal getN_ViewData_Mobility_In() {
        return n_ViewData_Mobility_In;
    }

    public void setN_ViewData_Mobility_In(BigDecimal n_ViewData_Mobility_In) {
        this.n_ViewData_Mobility_In = n_ViewData_Mobility_In;
    }

    public BigDecimal getN_ViewData_Mobility_Out() {
        return n_ViewData_Mobility_Out;
    }

    public void setN_ViewData_Mobility_Out(BigDecimal n_ViewData_Mobility_Out) {
        this.n_ViewData_Mobility_Out = n_ViewData_Mobility_Out;
    }

    public BigDecimal getN_ViewData_Other_In() {
        return n_ViewData_Other_In;
    }

    public void setN_ViewData_Other_In(BigDecimal n_ViewData_Other_In) {
        this.n_ViewData_Other_In = n_ViewData_Other_In;
    }

    public BigDecimal getN_ViewData_Other_Out() {
        return n_ViewData_Other_Out;
    }

    public void setN_ViewData_Other_Out(BigDecimal n_ViewData_Other_Out) {
        this.n_ViewData_Other_Out = n_ViewData_Other_Out;
    }

    public BigDecimal getN_ViewData_Future_Buy() {
        return n_ViewData_Future_Buy;
    }

    public void setN_ViewData_Future_Buy(BigDecimal n_ViewData_Future_Buy) {
        this.n_ViewData_Future_Buy = n_ViewData_Future_Buy;
    }

    public BigDecimal getN_ViewData_Future_BackMoney() {
        return n_ViewData_Future_BackMoney;
    }

    public void setN_ViewData_Future_BackMoney(BigDecimal n_ViewData_Future_BackMoney) {
        this.n_ViewData_Future_BackMoney = n_ViewData_Future_BackMoney;
    }
}
