/*
 * Maps each trade property name to its database column name: the constant's name is the property
 * key, and the string given to the constructor is the column that toString returns. Most constants
 * are the column name with a lowercase first letter. The audit constants at the end and id map
 * differently named properties, such as id to C_IDEN and auditState to N_CHECK_STATE.
 * AssetTradeSqlBuilder looks constants up with valueOf on a property name, so a property with no
 * constant here must be excluded there, or the lookup throws IllegalArgumentException.
 */
package com.brabelor.uco.pool.trade.assettrade.dao;

public enum AssetTradeColumnName {
	c_IDEN_SUB("C_IDEN_SUB"),
    c_PORT_CODE("C_PORT_CODE"),
    c_SEC_CODE("C_SEC_CODE"),
    c_SEC_NAME("C_SEC_NAME"),
    c_DT_CODE("C_DT_CODE"),
    c_DV_TYPE_SUB("C_DV_TYPE_SUB"),
    c_DC_CODE("C_DC_CODE"),
    c_DV_DA_TYPE("C_DV_DA_TYPE"),
    d_TRADE("D_TRADE"),
    d_AI_BEGIN("D_AI_BEGIN"),
    d_AI_END("D_AI_END"),
    d_SETT_DUR("D_SETT_DUR"),
    c_DV_WD_RULE("C_DV_WD_RULE"),
    n_TD_AMOUNT("N_TD_AMOUNT"),
    n_TD_MONEY("N_TD_MONEY"),
    c_TD_NO("C_TD_NO"),
    c_CA_CODE_SETT("C_CA_CODE_SETT"),
    c_CA_CODE_OT("C_CA_CODE_OT"),
    c_DV_RTA("C_DV_RTA"),
    c_DV_IRT("C_DV_IRT"),
    c_RATE_CODE("C_RATE_CODE"),
    n_RATE("N_RATE"),
    c_DV_FREQ("C_DV_FREQ"),
    c_DV_AI_EXPR("C_DV_AI_EXPR"),
    n_PAY_DAY("N_PAY_DAY"),
    c_DTA_CODE("C_DTA_CODE"),
    c_DV_INVEST_CLS("C_DV_INVEST_CLS"),
    c_DV_INV("C_DV_INV"),
    c_DV_RSD("C_DV_RSD"),
    c_DV_OST("C_DV_OST"),
    c_ORG_CODE("C_ORG_CODE"),
    c_DV_INV_HT("C_DV_INV_HT"),
    n_MULTI_PLIER("N_MULTI_PLIER"),
    n_SPREAD("N_SPREAD"),
    n_UPPER_LIMIT("N_UPPER_LIMIT"),
    n_LOWER_LIMIT("N_LOWER_LIMIT"),
    n_RULE_PAY("N_RULE_PAY"),
    d_SETT_FIRST("D_SETT_FIRST"),
    c_TASK_NO("C_TASK_NO"),
    c_OPEN_ADDR("C_OPEN_ADDR"),
    c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
    c_OPEN_ADDR_I("C_OPEN_ADDR_I"),
    c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
    c_SEC_VAR_CODE("C_SEC_VAR_CODE"),
    c_TD_CHAN_CODE("C_TD_CHAN_CODE"),
    c_NS_TMODE("C_NS_TMODE"),
    c_NS_ATYPE("C_NS_ATYPE"),
    c_DV_EL_TYPE("C_DV_EL_TYPE"),
    c_DV_TRADE("C_DV_TRADE"),
    n_SETT_MONEY_FACT("N_SETT_MONEY_FACT"),
    n_SETT_MONEY_DUE("N_SETT_MONEY_DUE"),
    c_TD_TYPE("C_TD_TYPE"),
    c_DV_PAY_UN("C_DV_PAY_UN"),
    c_DATA_IDF("C_DATA_IDF"),
    c_CFG_CODE("C_CFG_CODE"),
    d_DATE("D_DATE"),
    c_TD_NO_TAG("C_TD_NO_TAG"),
    c_DESC("C_DESC"),
    c_DV_TD_STATE("C_DV_TD_STATE"),
    c_DV_TRF_TYPE("C_DV_TRF_TYPE"),
    c_PRODUCT_NAME("C_PRODUCT_NAME"),
    /**
     * The key id maps to the record id column C_IDEN; the condition queries filter on this column
     * under the name C_IDEN_REAL instead.
     */
    id("C_IDEN"),
    n_TD_YEMONEY("N_TD_YEMONEY"),
    
    /**
     * These five keys follow property names rather than column names, so valueOf must be given
     * these keys, not the column strings.
     */
    operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
    auditState("N_CHECK_STATE");

	
	private String value = "";
	
	
	private AssetTradeColumnName(String value) {
		this.value = value;
	}
	
	
	/**
	 * Returns the column name rather than the constant name, so turning a constant into text
	 * yields the column.
	 */
	public String toString() {
		return this.value.toString();
	}

}
