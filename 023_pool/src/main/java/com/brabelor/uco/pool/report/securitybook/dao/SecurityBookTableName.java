/*
 * Supplies the keys that the SQL builder hands to the name resolver for the report's main table,
 * recycle table and log sequence.
 */
package com.brabelor.uco.pool.report.securitybook.dao;

public enum SecurityBookTableName {
		/*
		 * 证券台账
		 * 
		 */
	
	cashAttribute(""),
	recycle("");

	private String value;

	/**
	 * Private Constructor
	 * 
	 * @param value String
	 */
	private SecurityBookTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}

}
