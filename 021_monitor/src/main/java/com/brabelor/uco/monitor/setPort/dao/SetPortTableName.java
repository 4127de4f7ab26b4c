/*
 * Single constant naming the T_S_SETPORT table, passed to DBNameResolver by
 * SetPortSqlBuilder.getTableName.
 */
package com.brabelor.uco.monitor.setPort.dao;

public enum SetPortTableName {
  setPort("T_S_SETPORT");

  private String value;

  SetPortTableName(String value) {
    this.value = value;
  }

  public String toString() {
    return this.value.toString();
  }
}
