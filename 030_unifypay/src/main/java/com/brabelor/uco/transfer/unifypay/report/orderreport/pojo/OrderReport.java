/*
 * Carries one row of an instruction report as a plain mutable data holder. It holds the
 * instruction state and type, the portfolio and fund codes, the transfer direction and settlement
 * date, the receiving and paying bank accounts, purpose, remarks, deposit account details, the
 * amount and a creation time. Every field has a plain getter and setter pair with no checks, so
 * any value, null included, is kept exactly as given. As a BasePojo subclass it fits in the
 * List<BasePojo> that the report query service puts into its result.
 */
package com.brabelor.uco.transfer.unifypay.report.orderreport.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Field names keep their prefixes (c_ for text, d_ for a date, n_ for a number) in mixed case, and
 * the accessors reuse them unchanged, so c_PORT_CODE gives getC_PORT_CODE and setC_PORT_CODE; any
 * mapping by name has to use these exact spellings.
 */
public class OrderReport extends BasePojo {
    /**
     * A fixed serial version stops Java serialization from deriving an ID from the class shape, so
     * adding or removing a field does not by itself break reading older serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**指令状态*/
    private String c_DV_ORD_STATE;

    /**指令类型*/
    private String c_DV_ORD_TYPE;

    /**组合代码*/
    private String c_PORT_CODE;

    /**划款方向*/
    private String c_HK_TYPE;

    /**交收日期*/
    private Date d_PAY;

    /**转入开户行账号(托管)*/
    private String c_OPEN_ACC_NO_I;

    /**转入开户行地址(托管)*/
    private String c_OPEN_ADDR_I;

    /**转入开户行名称(托管)*/
    private String c_OPEN_ACC_NAME_I;

    /**转出开户行账号(管理人)*/
    private String c_OPEN_ACC_NO;

    /**转出开户行地址(管理人)*/
    private String c_OPEN_ADDR;

    /**转出开户行名称(管理人)*/
    private String c_OPEN_ACC_NAME;

    /**用途*/
    private String c_USAGE;

    /**备注-原因描述*/
    private String c_DESC;

    /**存款账户类型*/
    private String c_ACCOUNT_TYPE;

    /**基金代码*/
    private String c_FUND_CODE;

    /**划款金额*/
    private BigDecimal n_MONEY=BigDecimal.ZERO;

    /**业务内容*/
    private String c_BUSINESS_CONTENT;

    /**管理人存款账号*/
    private String c_OPEN_ACCOUNT;

    /**管理人存款户名*/
    private String c_OPEN_ACCOUNT_NAME;

    /**管理人存款行名*/
    private String c_OPEN_ACCOUNT_ORG;

    /**指令创建日期*/
    private String c_CREATE_TIME;

    /**
     * None of the accessors validate, trim or convert anything: each setter stores its argument
     * and the matching getter hands it back.
     */
    public String getC_DV_ORD_STATE() {
        return c_DV_ORD_STATE;
    }

    public void setC_DV_ORD_STATE(String c_DV_ORD_STATE) {
        this.c_DV_ORD_STATE = c_DV_ORD_STATE;
    }

    public String getC_DV_ORD_TYPE() {
        return c_DV_ORD_TYPE;
    }

    public void setC_DV_ORD_TYPE(String c_DV_ORD_TYPE) {
        this.c_DV_ORD_TYPE = c_DV_ORD_TYPE;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_HK_TYPE() {
        return c_HK_TYPE;
    }

    public void setC_HK_TYPE(String c_HK_TYPE) {
        this.c_HK_TYPE = c_HK_TYPE;
    }

    /**
     * Returns the stored Date object itself rather than a copy, so a caller that changes it also
     * changes this record.
     */
    public Date getD_PAY() {
        return d_PAY;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through getD_PAY.
     */
    public void setD_PAY(Date d_PAY) {
        this.d_PAY = d_PAY;
    }

    public String getC_OPEN_ACC_NO_I() {
        return c_OPEN_ACC_NO_I;
    }

    public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
        this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
    }

    public String getC_OPEN_ADDR_I() {
        return c_OPEN_ADDR_I;
    }

    public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
        this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
    }

    public String getC_OPEN_ACC_NAME_I() {
        return c_OPEN_ACC_NAME_I;
    }

    public void setC_OPEN_ACC_NAME_I(String c_OPEN_ACC_NAME_I) {
        this.c_OPEN_ACC_NAME_I = c_OPEN_ACC_NAME_I;
    }

    public String getC_OPEN_ACC_NO() {
        return c_OPEN_ACC_NO;
    }

    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
        this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
    }

    public String getC_OPEN_ADDR() {
        return c_OPEN_ADDR;
    }

    public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
        this.c_OPEN_ADDR = c_OPEN_ADDR;
    }

    public String getC_OPEN_ACC_NAME() {
        return c_OPEN_ACC_NAME;
    }

    public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
        this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
    }

    public String getC_USAGE() {
        return c_USAGE;
    }

    public void setC_USAGE(String c_USAGE) {
        this.c_USAGE = c_USAGE;
    }

    public String getC_DESC() {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    public String getC_ACCOUNT_TYPE() {
        return c_ACCOUNT_TYPE;
    }

    public void setC_ACCOUNT_TYPE(String c_ACCOUNT_TYPE) {
        this.c_ACCOUNT_TYPE = c_ACCOUNT_TYPE;
    }

    public String getC_FUND_CODE() {
        return c_FUND_CODE;
    }

    public void setC_FUND_CODE(String c_FUND_CODE) {
        this.c_FUND_CODE = c_FUND_CODE;
    }

    /**
     * A new instance gives BigDecimal.ZERO here rather than null, because the field starts at
     * zero, so summing amounts over rows that were never set needs no null check.
     */
    public BigDecimal getN_MONEY() {
        return n_MONEY;
    }

    /**
     * Stores null as given, which replaces the zero default; after setN_MONEY(null) the getter
     * returns null.
     */
    public void setN_MONEY(BigDecimal n_MONEY) {
        this.n_MONEY = n_MONEY;
    }

    public String getC_BUSINESS_CONTENT() {
        return c_BUSINESS_CONTENT;
    }

    public void setC_BUSINESS_CONTENT(String c_BUSINESS_CONTENT) {
        this.c_BUSINESS_CONTENT = c_BUSINESS_CONTENT;
    }

    public String getC_OPEN_ACCOUNT() {
        return c_OPEN_ACCOUNT;
    }

    public void setC_OPEN_ACCOUNT(String c_OPEN_ACCOUNT) {
        this.c_OPEN_ACCOUNT = c_OPEN_ACCOUNT;
    }

    public String getC_OPEN_ACCOUNT_NAME() {
        return c_OPEN_ACCOUNT_NAME;
    }

    public void setC_OPEN_ACCOUNT_NAME(String c_OPEN_ACCOUNT_NAME) {
        this.c_OPEN_ACCOUNT_NAME = c_OPEN_ACCOUNT_NAME;
    }

    public String getC_OPEN_ACCOUNT_ORG() {
        return c_OPEN_ACCOUNT_ORG;
    }

    public void setC_OPEN_ACCOUNT_ORG(String c_OPEN_ACCOUNT_ORG) {
        this.c_OPEN_ACCOUNT_ORG = c_OPEN_ACCOUNT_ORG;
    }

    /**
     * The creation time is kept as a String, so no date parsing or formatting happens here and its
     * format is whatever the caller set.
     */
    public String getC_CREATE_TIME() {
        return c_CREATE_TIME;
    }

    public void setC_CREATE_TIME(String c_CREATE_TIME) {
        this.c_CREATE_TIME = c_CREATE_TIME;
    }
}
