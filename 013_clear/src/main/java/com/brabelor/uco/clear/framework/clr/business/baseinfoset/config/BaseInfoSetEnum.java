/*
 * Lists base information table names, among them the accounting portfolio, custodian and manager
 * relation, organisation, bank account, investment fee and investment plan tables; toString
 * returns each constant's stored name, which matches the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.baseinfoset.config;

public enum BaseInfoSetEnum {
    /**
     * 基础信息集合-核算组合表
     */
    T_P_AB_PORT("T_P_AB_PORT"), 
    
    T_P_AB_SH_ACC("T_P_AB_SH_ACC"), 
    
    /**
     * 托管人管理人
     */
    T_P_AB_PORT_RELA("T_P_AB_PORT_RELA"), 
    
    /**
     * 组织架构表数据
     */
    T_P_BI_ORG("T_P_BI_ORG"), 
    T_P_AB_TD_CHAN("T_P_AB_TD_CHAN"), 
    
    /**
     * 银行账号表
     */
    T_P_BI_CASH_ACC("T_P_BI_CASH_ACC"), 
    
    /**
     *	投资费用（费用种类）
     */
    T_P_AB_INVE_FEE("T_P_AB_INVE_FEE"), 
    
    /**
     * 投资方案表
     */
    T_P_AB_INVE_PARA("T_P_AB_INVE_PARA"), 
    
;
   
    private String value = "";

    private BaseInfoSetEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
