/*
 * Pairs each constant with a table-name string, which toString returns in place of the constant's
 * own name.
 */
package com.brabelor.uco.pool.para.baseasset.dao;

public enum BaseAssetTableName {

    userInfo("T_S_AB_NS_VOC"),
    recycle("R_S_AB_NS_VOC");
    private String value;

    BaseAssetTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
