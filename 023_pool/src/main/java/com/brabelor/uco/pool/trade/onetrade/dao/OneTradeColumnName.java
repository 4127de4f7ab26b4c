/*
 * Maps each trade pojo property name to its database column name, and toString returns that column
 * text. OneTradeSqlBuilder looks a constant up with valueOf(fieldName), so a constant's name must
 * match the property name exactly; an unmatched name makes valueOf throw IllegalArgumentException.
 * The comments on the constants give each column's business meaning and the declaration kinds it
 * applies to.
 */
package com.brabelor.uco.pool.trade.onetrade.dao;

public enum OneTradeColumnName {
    c_PORT_CODE("C_PORT_CODE"), // 投资组合
    c_SEC_CODE("C_SEC_CODE"), // 债券代码
    c_DT_CODE("C_DT_CODE"), // 申报类别（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）
    c_DC_CODE("C_DC_CODE"), // 结算币种（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）
    d_TRADE("D_TRADE"), // 申请日期（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）

    d_AI_BEGIN("D_AI_BEGIN"), // 计息起始日
    d_AI_END("D_AI_END"), // 计息截止日
    d_SETT_DUR("D_SETT_DUR"), // 交割日
    c_DV_WD_RULE("C_DV_WD_RULE"), // 节假日顺延（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）

    n_TD_AMOUNT("N_TD_AMOUNT"), // 数量
    n_TD_MONEY("N_TD_MONEY"), // 结算净金额 （本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）

    c_TD_NO("C_TD_NO"), // 交易编号

    c_CA_CODE_SETT("C_CA_CODE_SETT"), // 结算账户（转托管转出/转入、债权债权转移发送/确认、补息登记/公告、资产支持债权登记/注销）
    c_CA_CODE_OT("C_CA_CODE_OT"), // 对方账户（转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）
    c_DV_RTA("C_DV_RTA"), // 自动计息标志（本代码、转托管转出/转入、债权债权转移发送/确认、行权申报/确认/了结、资产支持债权登记/注销）
    n_RATE("N_RATE"), // 补息利率（本代码、转托管转出/转入、债权债权转移发送/确认、行权申报/确认/了结、资产支持债权登记/注销）
    c_DV_FREQ("C_DV_FREQ"), // 付息频率（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、资产支持债权登记/注销）
    c_DV_AI_EXPR("C_DV_AI_EXPR"), // 支付基础（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、资产支持债权登记/注销）
    n_PAY_DAY("N_PAY_DAY"), // 计息截止日日期值（从1开始）（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、资产支持债权登记/注销）

    c_DTA_CODE("C_DTA_CODE"), // 份额代码  （本代码/转托管转出/债权债权转移发送/补息登记/公告/资产支持债权登记/注销）
    c_DV_INVEST_CLS("C_DV_INVEST_CLS"), // 份额类别  （本代码/转托管转出/转出）TA标志  （转托管转入/债权债权转移确认/补息登记/资产支持债权登记）
    c_ORG_CODE("C_ORG_CODE"), // 上一级托管编码 （转托管转出/转入、债权债权转移发送/确认） match托管信息编号
    c_DV_INV_HT("C_DV_INV_HT"), // 上一级托管类型 (目前参照字段是从DJ_DV_SX_ORGTYPE 获取)转托管转出/转入、债权债权转移发送/确认
    n_RULE_PAY("N_RULE_PAY"), // 支付截至时间（本代码、转托管转出/转入、债权债权转移发送/确认、补息登记/公告、行权申报/确认/了结、资产支持债权登记/注销）
    d_SETT_FIRST("D_SETT_FIRST"), // 首次结算日

    c_TASK_NO("C_TASK_NO"), // 批号（转托管转出/转入、债权债权转移发送/确认、补息登记/公告）
    c_OPEN_ADDR("C_OPEN_ADDR"), // 开户网点（转托管转出/转入、债权债权转移发送/确认、补息登记/公告）
    c_OPEN_ACC_NO("C_OPEN_ACC_NO"), // 开户账户（转托管转出/转入、债权债权转移发送/确认、补息登记/公告）
    c_OPEN_ADDR_I("C_OPEN_ADDR_I"), // 自然人开户网点（（转托管转出/转入、债权债权转移发送/确认、补息登记/公告））
    c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"), // 自然人开户账户（（转托管转出/转入、债权债权转移发送/确认、补息登记/公告））

    c_SEC_VAR_CODE("C_SEC_VAR_CODE"), // 资产代码
    c_NS_TMODE("C_NS_TMODE"), // 申报方式
    n_SETT_MONEY_FACT("N_SETT_MONEY_FACT"), // -资金调整

    c_TD_TYPE("C_TD_TYPE"), // 交易类型
    c_DV_PAY_UN("C_DV_PAY_UN"), // --付款方向
    c_DV_TRADE("C_DV_TRADE"), // 债券交易类型

    /**
     * These six constants are named after generic audit and key properties rather than after their
     * columns, so the same valueOf lookup resolves them to the C_IDEN, check and update columns.
     */
    id("C_IDEN"),
    operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
    auditState("N_CHECK_STATE");

    /**
     * Set once by the constructor from the literal on each constant; every constant passes a
     * non-null literal.
     */
    private String value;

    OneTradeColumnName(String value) {
        this.value = value;
    }

    /**
     * Returns the column name instead of the constant name, so printing or concatenating a
     * constant yields the SQL column.
     */
    @Override
    public String toString() {
        return value.toString();
    }

}
