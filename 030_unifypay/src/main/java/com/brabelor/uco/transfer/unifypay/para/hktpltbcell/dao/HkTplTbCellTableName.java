/*
 * Names the report cell table and its recycle table; toString returns the physical name, e.g.
 * T_C_CP_TPL_TBCELL for tbCellInfo.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao;

@Deprecated
public enum HkTplTbCellTableName {
    /**
     * 港股通网银支付报表单元格
     */
    tbCellInfo("T_C_CP_TPL_TBCELL"),
    /**
     * 港股通网银支付报表单元格回收站
     */
    recycle("R_C_CP_TPL_TBCELL_R");
    private String table;

    private HkTplTbCellTableName(String tableName) {
        this.table = tableName;
    }

    @Override
    public String toString() {
        return this.table.toString();
    }
}
