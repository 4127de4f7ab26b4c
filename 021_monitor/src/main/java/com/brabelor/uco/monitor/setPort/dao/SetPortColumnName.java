/*
 * Maps the property names passed to SetPortSqlBuilder.getColumnNameByProperty to the columns of
 * T_S_SETPORT. The lookup uses valueOf, so constant spelling must match the property name exactly.
 */
package com.brabelor.uco.monitor.setPort.dao;

public enum SetPortColumnName {
  id("C_IDEN"),
  c_SETCODE("C_SETCODE"), 
  c_SETNAME("C_SETNAME"),
  c_SEC_VARCODE("C_SEC_VARCODE"), 
  c_PORT_CODE("C_PORT_CODE"), 
  c_PORT_NAME("C_PORT_NAME"), 
  c_SEC_CODE("C_SEC_CODE"), 
  c_SEC_NAME("C_SEC_NAME"), 
  c_REMARK("C_REMARK"), 
  d_BEGNDT("D_BEGNDT"), 
  d_TERMDT("D_TERMDT"),

  creator("C_CREATE_BY"), createDate("C_CREATE_TIME"), operator("C_CHECK_BY"), auditDate("C_CHECK_TIME"), modifier("C_UPDATE_BY"), modifyDate("C_UPDATE_TIME"), auditState("N_CHECK_STATE"),
  /**
   * These two constants map to an empty column name.
   */
  startUseDate (""),
  endUseDate ("");

  private String value;

  SetPortColumnName(String value) {
    this.value = value;
  }

  /**
   * Yields the column name, not the constant name.
   */
  public String toString() {
    return this.value.toString();
  }
}
