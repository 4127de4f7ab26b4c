/*
 * Names the relation table and its recycle table; toString yields the physical table name.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao;

public enum HkTplateRelaTableName {
    tplRela("T_C_CP_TPL_RELA"),
    recycle("R_C_CP_TPL_RELA_R");
    private String table;

    private HkTplateRelaTableName(String tableName) {
        this.table = tableName;
    }

    /**
     * tplRela prints as T_C_CP_TPL_RELA.
     */
    @Override
    public String toString() {
        return this.table.toString();
    }
}
