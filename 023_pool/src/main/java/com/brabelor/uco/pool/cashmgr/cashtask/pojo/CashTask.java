/*
 * Carries one fund-scheduling task: its number and parent task number, portfolio and organisation
 * codes, date range, debit/credit direction, instruction type, target security and fee, bank
 * channel, amounts and rate, executor and permission codes, account details, attachment,
 * description and a list of bank flows. It extends AuditableParamPojo and adds only fields with
 * plain getters and setters. No method checks or derives anything, so no relation between fields,
 * such as date order or executed amount against planned amount, is enforced here.
 */
package com.brabelor.uco.pool.cashmgr.cashtask.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 实体类
 * 资金管理->资金调度任务->资金调度任务
 */
public class CashTask extends AuditableParamPojo {
    /**
     * Most string fields start as "", so their getters return an empty string until a setter
     * stores null; c_DV_MULT, c_TASK_PERI and c_CA_CODE start null instead, and c_DATA_IDF starts
     * as "Z".
     */
    private static final long serialVersionUID = 1L;

    //资金调度任务号
    private String c_TASK_NO = "";

    //参数组合
    private String c_PORT_CODE = "";

    //投资经理
    private String c_ORG_CODE = "";

    //分支类型
    private String c_DV_TRADE = "";

    //开始日期
    private Date d_BEGIN;

    //结束日期
    private Date d_END;

    //借贷方向
    private String c_DC_CODE = "";

    //执行次数
    private double n_WAY = 0d;

    //资金指令类型
    private String c_DT_CODE = "";

    //目标证券
    private String c_SEC_CODE_TRG = "";

    //目标费用
    private String c_FEE_CODE_TRG = "";

    //银行通道
    private String c_DV_YC = "";

    //考核资金流
    private String c_EXAM_LINE = "";

    //资金调度金额
    private BigDecimal n_MONEY = BigDecimal.ZERO;

    //任务父节点
    private String c_TASK_NO_REL = "";

    //执行方
    private String c_EXECUTOR_TYPE = "";

    //用户编号
    private String c_USER_CODE = "";

    //权限
    private String c_POST_CODE = "";

    //执行时间
    private Date d_EXE;

    //多策略分割标识
    private String c_DV_MULT;

    //执行期间
    private String c_TASK_PERI;

    //交易日历
    private String c_CA_CODE;

    //开户地
    private String c_OPEN_ADDR = "";

    //开户账号
    private String c_OPEN_ACC_NO = "";

    //开户地(间接)
    private String c_OPEN_ADDR_I = "";

    //开户账号(间接)
    private String c_OPEN_ACC_NO_I = "";

    //业务关联
    private String c_DV_TK_STATE = "";

    //业务配置
    private String c_DATA_IDF = "Z";

    //配置代码，关联bpm
    private String c_CFG_CODE = "";

    //建立时间
    private Date d_DATE;

    //附件
    private String c_FILE = "";

    //任务说明
    private String c_DESC = "";

    //执行方名称
    private String c_EXECUTOR_NAME = "";

    //银行流水
    private List<BankFlow> bankFlow = null;

    //按批次的执行状态
    private String c_GROUP_STAT = "";

    //分支类型
    private String c_DV_VAR_DUR = "";

    //汇率
    private BigDecimal n_RATE = BigDecimal.valueOf(0.0);

    //执行金额
    private BigDecimal n_MONEY_EXE;

    public String getC_GROUP_STAT() {
        return c_GROUP_STAT;
    }

    public void setC_GROUP_STAT(String c_GROUP_STAT) {
        this.c_GROUP_STAT = c_GROUP_STAT;
    }

    /**
     * The bank-flow list starts null and is returned as the stored list itself, so callers must
     * check for null before iterating and see any changes made through it.
     */
    public List<BankFlow> getBankFlow() {
        return bankFlow;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through this task.
     */
    public void setBankFlow(List<BankFlow> bankFlow) {
        this.bankFlow = bankFlow;
    }

    public String getC_DV_TK_STATE() {
        return c_DV_TK_STATE;
    }

    public void setC_DV_TK_STATE(String c_DV_TK_STATE) {
        this.c_DV_TK_STATE = c_DV_TK_STATE;
    }

    public String getC_TASK_NO() {
        return c_TASK_NO;
    }

    public void setC_TASK_NO(String c_TASK_NO) {
        this.c_TASK_NO = c_TASK_NO;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_ORG_CODE() {
        return c_ORG_CODE;
    }

    public void setC_ORG_CODE(String c_ORG_CODE) {
        this.c_ORG_CODE = c_ORG_CODE;
    }

    /**
     * d_BEGIN, d_END, d_EXE and d_DATE all start null, unlike the creation-time date defaults in
     * BankAccInfo and CashAttr, so callers must check each before use.
     */
    public Date getD_BEGIN() {
        return d_BEGIN;
    }

    public void setD_BEGIN(Date d_BEGIN) {
        this.d_BEGIN = d_BEGIN;
    }

    public Date getD_END() {
        return d_END;
    }

    public void setD_END(Date d_END) {
        this.d_END = d_END;
    }


    public String getC_DC_CODE() {
        return c_DC_CODE;
    }

    public void setC_DC_CODE(String c_DC_CODE) {
        this.c_DC_CODE = c_DC_CODE;
    }

    /**
     * The execution count is a primitive double: it defaults to 0, can never be null, and the
     * setter accepts fractional or negative values without complaint.
     */
    public double getN_WAY() {
        return n_WAY;
    }

    public void setN_WAY(double n_WAY) {
        this.n_WAY = n_WAY;
    }

    public String getC_DT_CODE() {
        return c_DT_CODE;
    }

    public void setC_DT_CODE(String c_DT_CODE) {
        this.c_DT_CODE = c_DT_CODE;
    }

    public String getC_SEC_CODE_TRG() {
        return c_SEC_CODE_TRG;
    }

    public void setC_SEC_CODE_TRG(String c_SEC_CODE_TRG) {
        this.c_SEC_CODE_TRG = c_SEC_CODE_TRG;
    }

    public String getC_FEE_CODE_TRG() {
        return c_FEE_CODE_TRG;
    }

    public void setC_FEE_CODE_TRG(String c_FEE_CODE_TRG) {
        this.c_FEE_CODE_TRG = c_FEE_CODE_TRG;
    }

    public String getC_DV_YC() {
        return c_DV_YC;
    }

    public void setC_DV_YC(String c_DV_YC) {
        this.c_DV_YC = c_DV_YC;
    }

    public String getC_EXAM_LINE() {
        return c_EXAM_LINE;
    }

    public void setC_EXAM_LINE(String c_EXAM_LINE) {
        this.c_EXAM_LINE = c_EXAM_LINE;
    }

    /**
     * The planned amount starts as BigDecimal.ZERO, while the executed amount starts null and the
     * rate starts at 0.0 with scale 1, so only the planned amount is safe to use in arithmetic
     * without a null check.
     */
    public BigDecimal getN_MONEY() {
        return n_MONEY;
    }

    public void setN_MONEY(BigDecimal n_MONEY) {
        this.n_MONEY = n_MONEY;
    }

    /**
     * Holds another task's number as a plain string; no reference to that parent CashTask is kept,
     * and nothing here checks that it exists.
     */
    public String getC_TASK_NO_REL() {
        return c_TASK_NO_REL;
    }

    public void setC_TASK_NO_REL(String c_TASK_NO_REL) {
        this.c_TASK_NO_REL = c_TASK_NO_REL;
    }

    public String getC_EXECUTOR_TYPE() {
        return c_EXECUTOR_TYPE;
    }

    public void setC_EXECUTOR_TYPE(String c_EXECUTOR_TYPE) {
        this.c_EXECUTOR_TYPE = c_EXECUTOR_TYPE;
    }

    public String getC_USER_CODE() {
        return c_USER_CODE;
    }

    public void setC_USER_CODE(String c_USER_CODE) {
        this.c_USER_CODE = c_USER_CODE;
    }

    public String getC_POST_CODE() {
        return c_POST_CODE;
    }

    public void setC_POST_CODE(String c_POST_CODE) {
        this.c_POST_CODE = c_POST_CODE;
    }

    public Date getD_EXE() {
        return d_EXE;
    }

    public void setD_EXE(Date d_EXE) {
        this.d_EXE = d_EXE;
    }

    /**
     * Starts null, unlike most string fields, so callers that compare it with equals must call
     * equals on a literal or check for null first.
     */
    public String getC_DV_MULT() {
        return c_DV_MULT;
    }

    public void setC_DV_MULT(String c_DV_MULT) {
        this.c_DV_MULT = c_DV_MULT;
    }

    public String getC_TASK_PERI() {
        return c_TASK_PERI;
    }

    public void setC_TASK_PERI(String c_TASK_PERI) {
        this.c_TASK_PERI = c_TASK_PERI;
    }

    public String getC_CA_CODE() {
        return c_CA_CODE;
    }

    public void setC_CA_CODE(String c_CA_CODE) {
        this.c_CA_CODE = c_CA_CODE;
    }

    public String getC_OPEN_ADDR() {
        return c_OPEN_ADDR;
    }

    public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
        this.c_OPEN_ADDR = c_OPEN_ADDR;
    }

    public String getC_OPEN_ACC_NO() {
        return c_OPEN_ACC_NO;
    }

    public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
        this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
    }

    public String getC_OPEN_ADDR_I() {
        return c_OPEN_ADDR_I;
    }

    public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
        this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
    }

    public String getC_OPEN_ACC_NO_I() {
        return c_OPEN_ACC_NO_I;
    }

    public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
        this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
    }

    /**
     * The only string field with a non-empty default, "Z"; a new task carries it until a setter
     * replaces it.
     */
    public String getC_DATA_IDF() {
        return c_DATA_IDF;
    }

    public void setC_DATA_IDF(String c_DATA_IDF) {
        this.c_DATA_IDF = c_DATA_IDF;
    }

    public String getC_CFG_CODE() {
        return c_CFG_CODE;
    }

    public void setC_CFG_CODE(String c_CFG_CODE) {
        this.c_CFG_CODE = c_CFG_CODE;
    }

    public Date getD_DATE() {
        return d_DATE;
    }

    public void setD_DATE(Date d_DATE) {
        this.d_DATE = d_DATE;
    }

    public String getC_FILE() {
        return c_FILE;
    }

    public void setC_FILE(String c_FILE) {
        this.c_FILE = c_FILE;
    }

    public String getC_DESC() {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    public String getC_EXECUTOR_NAME() {
        return c_EXECUTOR_NAME;
    }

    public void setC_EXECUTOR_NAME(String c_EXECUTOR_NAME) {
        this.c_EXECUTOR_NAME = c_EXECUTOR_NAME;
    }

    /**
     * c_DV_TRADE and c_DV_VAR_DUR share the same label but are separate fields; setting one leaves
     * the other unchanged.
     */
    public String getC_DV_TRADE() {
        return c_DV_TRADE;
    }

    public void setC_DV_TRADE(String c_DV_TRADE) {
        this.c_DV_TRADE = c_DV_TRADE;
    }

    public String getC_DV_VAR_DUR() {
        return c_DV_VAR_DUR;
    }

    public void setC_DV_VAR_DUR(String c_DV_VAR_DUR) {
        this.c_DV_VAR_DUR = c_DV_VAR_DUR;
    }

    public BigDecimal getN_RATE() {
        return n_RATE;
    }

    public void setN_RATE(BigDecimal n_RATE) {
        this.n_RATE = n_RATE;
    }

    /**
     * Returns null until set, so sums or comparisons against n_MONEY need a null check first.
     */
    public BigDecimal getN_MONEY_EXE() {
        return n_MONEY_EXE;
    }

    public void setN_MONEY_EXE(BigDecimal n_MONEY_EXE) {
        this.n_MONEY_EXE = n_MONEY_EXE;
    }
}
