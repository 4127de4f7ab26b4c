/*
 * Maps the key zlMgr to the table name T_C_CM_MGR, which toString returns.
 */
package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao;

public enum ClearMgrTableName {

     zlMgr("T_C_CM_MGR");

     private String value;
     private ClearMgrTableName(String value)
     {
         this.value = value;
     }
     public String toString() { return this.value.toString(); }
}
