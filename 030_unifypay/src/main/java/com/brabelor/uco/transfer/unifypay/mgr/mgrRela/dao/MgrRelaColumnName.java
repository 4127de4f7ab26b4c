/*
 * Maps each field of a relation record to its upper-case column name, and toString gives that
 * column name, such as C_IDEN for id.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao;

public enum MgrRelaColumnName {

	c_DV_SEND_STATE("C_DV_SEND_STATE"),    
	id("C_IDEN"),
	c_IDEN_REAL("C_IDEN_REAL"), 
	c_DV_REAL_TYPE("C_DV_REAL_TYPE"),
     c_VALUE("C_VALUE");
	 private String value;

	    MgrRelaColumnName(String value) {

	        this.value = value;

	    }

	    @Override
	    public String toString() {
	        return value.toString();
	    }
}
