/*
 * Maps table constants to physical table names; toString returns that name, so DbLink gives
 * T_DI_DB_CFG.
 */
package com.brabelor.uco.monitor.support.db;

public enum DbLinkTableName {

	// enum DbLink table
		DbLink( "T_DI_DB_CFG" ),
		recycle("R_DI_DB_CFG_R");
		
		private String value;
		
		DbLinkTableName(String value) {
			this.value = value;
		}

		public String toString() {
			return value.toString();
		}
}
