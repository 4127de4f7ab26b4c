/*
 * Names two accounting tables, a top-level table and its top-level to layered relation table;
 * toString returns each constant's stored table name.
 */
package com.brabelor.uco.clear.framework.clr.business.accrdefe.config;

public enum AccrDefeEnum {
    /**
     * 核算-顶层表
     */
    T_D_AI_ACCR_DEFE("T_D_AI_ACCR_DEFE"), 
    
    /**
     * 顶层与分层关系
     */
    T_D_AI_ACCR_DEFE_RELA("T_D_AI_ACCR_DEFE_RELA"),
    
    
    ;
   
    private String value = "";

    private AccrDefeEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
