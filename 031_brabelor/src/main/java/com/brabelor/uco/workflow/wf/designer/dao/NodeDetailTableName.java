/*
 * Names the node property detail table and its recycle table; toString returns the physical name
 * stored with each constant, such as "T_S_WF_NODE_DETAILS".
 */
package com.brabelor.uco.workflow.wf.designer.dao;

/**
 * 节点属性明细表结构定义
 */
public enum NodeDetailTableName {
    /**
     * 节点属性明细表
     */
    clIndex("T_S_WF_NODE_DETAILS"),

    /**
     * 节点属性明细回收站
     */
    recycle("R_S_WF_NODE_DETAILS_R");

    /**
     * 表名称
     */
    private String value;

    private NodeDetailTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
