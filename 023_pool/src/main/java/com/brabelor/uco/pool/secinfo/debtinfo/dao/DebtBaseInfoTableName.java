/*
 * Holds table names for the SQL builder's resolver; toString returns the stored name, such as
 * T_P_NS_BASE for tableMap.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.dao;

public enum DebtBaseInfoTableName {
    tableMap("T_P_NS_BASE"),
    recycle("");


    private String value;
    
    private DebtBaseInfoTableName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString(){
        return this.value.toString();
    }
}
