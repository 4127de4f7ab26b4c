/*
 * Holds the node detail table name and its recycle table name, which the SQL builder passes to
 * DBNameResolver.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

public enum NodeDetailTableName {
    clIndex("T_S_WF_NODE_DETAILS"),
    recycle("R_S_WF_NODE_DETAILS_R");

    private String value;


    private NodeDetailTableName(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return this.value.toString();
    }
}
