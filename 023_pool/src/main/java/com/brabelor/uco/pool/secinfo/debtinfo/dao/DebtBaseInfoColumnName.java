/*
 * Maps each bean property name to its T_P_NS_BASE column name. The SQL builder calls valueOf with
 * a property name and reads the column through toString, so constant names must match property
 * names exactly, including the lower-case prefix.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.dao;

public enum DebtBaseInfoColumnName{
	
	//T_P_NS_BASE
	c_SEC_CODE("C_SEC_CODE"),
	c_SEC_NAME("C_SEC_NAME"),
	c_PORT_CODE("C_PORT_CODE"),
	c_SEC_MKT_CODE("C_SEC_MKT_CODE"),
	c_SEC_ISIN_CODE("C_SEC_ISIN_CODE"),
	c_MKT_CODE("C_MKT_CODE"),
	c_SEC_VAR_CODE("C_SEC_VAR_CODE"),
	c_DC_CODE("C_DC_CODE"),
	n_PRICE_FCR("N_PRICE_FCR"),
	c_SEC_CODE_TRG("C_SEC_CODE_TRG"),
	n_AMOUNT_HD("N_AMOUNT_HD"),
	n_FV_ISSUE("N_FV_ISSUE"),
	d_TO_LIST("D_TO_LIST"),
	d_OFF_LIST("D_OFF_LIST"),
	c_DV_VAR_DUR("C_DV_VAR_DUR"),
	c_DV_QUT_MOD("C_DV_QUT_MOD"),
	n_RATE("N_RATE"),
	n_FV_IR("N_FV_IR"),
	n_PRICE_ISSUE("N_PRICE_ISSUE"),
	c_DV_AI_MOD("C_DV_AI_MOD"),
	c_DV_AI_EXPR("C_DV_AI_EXPR"),
	c_DV_PI_MOD("C_DV_PI_MOD"),
	d_AI_BEGIN("D_AI_BEGIN"),
	d_AI_END("D_AI_END"),
	c_ORG_CODE("C_ORG_CODE"),
	c_ORG_NAME("C_ORG_NAME"),
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	c_SYS_CODE("C_SYS_CODE"),
	c_CREDIT_RATING("C_CREDIT_RATING"),
	n_RULE_APPLY("N_RULE_APPLY"),
	n_RULE_RANS("N_RULE_RANS"),
	c_DV_LOCK_RANS("C_DV_LOCK_RANS"),
	c_DV_DUR_TYPE("C_DV_DUR_TYPE"),
	c_DV_INV("C_DV_INV"),
	c_DV_INV_HT("C_DV_INV_HT"),
	c_DV_DA_TYPE("C_DV_DA_TYPE"),
	c_DV_RATE_TYPE("C_DV_RATE_TYPE"),
	c_ALGO_CODE("C_ALGO_CODE"),
	n_MULTI_PLIER("N_MULTI_PLIER"),
	n_SPREAD("N_SPREAD"),
	n_RULE_PAY("N_RULE_PAY"),
	n_PAY_PLAN("N_PAY_PLAN"),
	n_PAY_DAY("N_PAY_DAY"),
	c_DV_WD_RULE("C_DV_WD_RULE"),
	c_DESC("C_DESC"),
	n_HIDE("N_HIDE"),
	c_DV_ISSUE("C_DV_ISSUE"),
	c_DV_ASSURE("C_DV_ASSURE"),
	c_SEC_NAME_CN("C_SEC_NAME_CN"),
	n_RATIO("N_RATIO"),
	c_DV_PAY_FREY("C_DV_PAY_FREY"),
	n_RAN_DELAY("N_RAN_DELAY"),
	c_DV_PAY_UN("C_DV_PAY_UN"),
	d_END("D_END"),
	/**
	 * From here the constant names no longer mirror their columns: id resolves to C_IDEN, and the
	 * audit fields resolve to the check and update columns.
	 */
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");
	
	
	
    
    private String value;
    
    private DebtBaseInfoColumnName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString(){
        return this.value.toString();
    }
}
