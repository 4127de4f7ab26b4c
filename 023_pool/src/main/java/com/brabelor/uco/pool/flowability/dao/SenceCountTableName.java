/*
 * Maps the scene-count data to its main table name and its recycle table name, each returned by
 * toString.
 */
package com.brabelor.uco.pool.flowability.dao;

public enum SenceCountTableName {

	SenceCount("T_P_NS_SENCE_COUNT"),
	recycle("R_P_NS_SENCE_COUNT");

    private String value;
    
    private SenceCountTableName(String value) {
        this.value = value;
    }
	
    @Override
    public String toString() {
        return value.toString();
    }
}
