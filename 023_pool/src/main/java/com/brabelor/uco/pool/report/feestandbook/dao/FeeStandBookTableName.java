/*
 * Table identifiers passed to DBNameResolver: cashAttribute for the main table and log sequence,
 * recycle for the recycle table.
 */
package com.brabelor.uco.pool.report.feestandbook.dao;

public enum FeeStandBookTableName {
	
	cashAttribute(""),
	
	recycle("");
	
	private String value;

    private FeeStandBookTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
