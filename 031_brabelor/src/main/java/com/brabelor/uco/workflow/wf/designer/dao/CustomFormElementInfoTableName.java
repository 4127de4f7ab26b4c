/*
 * Names the standard element table and its recycle-bin table. The element SQL builder resolves
 * both through DBNameResolver.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum CustomFormElementInfoTableName {

    T_S_WF_CUS_FOMR_ELES("T_S_WF_CUS_FOMR_ELES"),// 标准表
    T_S_WF_CUS_FOMR_ELES_R("T_S_WF_CUS_FOMR_ELES_R"),// 回收站表
    ;
    private String value = "";

    private CustomFormElementInfoTableName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
