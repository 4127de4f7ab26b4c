/*
 * Holds the node status table name and its recycle table name, which NodeStatusSqlBuilder passes
 * to DBNameResolver.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

public enum NodeStatusTableName {
    clIndex("T_S_WF_NODE_STATUS"),
    recycle("R_S_WF_NODE_STATUS_R");

    private String value;


    private NodeStatusTableName(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return this.value.toString();
    }
}
