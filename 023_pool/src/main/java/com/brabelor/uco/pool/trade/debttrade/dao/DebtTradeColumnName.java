/*
 * Lists the columns of the T_D_NS_TRADE debt trade table, each constant carrying its upper-case
 * database column name, with the audit columns at the end.
 */
package com.brabelor.uco.pool.trade.debttrade.dao;

/**
 * 普通负债表 字段名定义
 */
public enum DebtTradeColumnName {

    c_PORT_CODE("C_PORT_CODE"),

    c_SEC_CODE("C_SEC_CODE"),

    c_DV_INVEST_CLS("C_DV_INVEST_CLS"),

    c_DT_CODE("C_DT_CODE"),
    
    d_AI_BEGIN("D_AI_BEGIN"),
    
    d_TRADE("D_TRADE"),
    
    d_SETT_DUR("D_SETT_DUR"),
    
    d_AI_END("D_AI_END"),
    
    n_TD_MONEY("N_TD_MONEY"),
    
    c_TD_NO("C_TD_NO"),
    
    d_SETT_FIRST("D_SETT_FIRST"),
    
    c_SEC_VAR_CODE("C_SEC_VAR_CODE"),
    
    c_ORG_CODE("C_ORG_CODE"),
    
    c_OPEN_ADDR("C_OPEN_ADDR"),
    
    c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
    
    c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
    
    c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
    
    c_DATA_IDF("C_DATA_IDF"),
    
    c_DC_CODE("C_DC_CODE"),
    
    c_TD_TYPE("C_TD_TYPE"),
    
    c_DTA_CODE("C_DTA_CODE"),
    
    c_TASK_NO("C_TASK_NO"),
    
    n_SETT_MONEY_FACT("N_SETT_MONEY_FACT"),
    
    
    
    
    // 审计字段
    id("C_IDEN"),
    operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
    auditState("N_CHECK_STATE");
    private String value = null;

    private DebtTradeColumnName(String value) {
        this.value = value;
    }

    /**
     * Returns the database column name, while the constant's own name is what
     * DebtTradeSqlBuilder.getColumnNameByProperty matches a property name against through valueOf,
     * so renaming a constant breaks that lookup.
     */
    public String toString() {
        return value.toString();
    }



}
