/*
 * Holds one port setting row. A row has set codes and names, a security variety code, port codes
 * and names, security codes and names, a remark, and a begin and end date for when the setting
 * takes effect. Every string field starts as the empty string and both dates start as null. The
 * getters and setters read and write those fields directly, with no checks or conversion.
 */
package com.brabelor.uco.monitor.setPort.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.IEffectivable;

import java.util.Date;

public class SetPortPojo extends AuditableParamPojo implements IEffectivable {
  private static final long serialVersionUID = 1L;

  /**
   * Because string fields start empty rather than null, a fresh instance returns "" from each
   * string getter.
   */
  private String C_SETCODE = "";
  private String C_SETNAME = "";
  private String C_SEC_VARCODE = "";
  /**
   * In an insert request to SetPortService, this field and C_PORT_NAME may hold several
   * pipe-separated values, which are split into separate rows.
   */
  private String C_PORT_CODE = "";
  private String C_PORT_NAME = "";
  private String C_SEC_CODE = "";// 证券代码
  private String C_SEC_NAME = "";// 证券名称
  private String C_REMARK = "";// 备注
  private Date D_BEGNDT = null;// 业务生效起始
  private Date D_TERMDT = null;// 业务生效结束

  /**
   * Static accessor for the serialization version constant, which is 1.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  /**
   * Always returns null rather than a set of business key names.
   */
  @Override
  public String bizPrimeKeyNames() {
    return null;
  }

  public String getC_SETCODE() {
    return C_SETCODE;
  }

  public void setC_SETCODE(String c_SETCODE) {
    C_SETCODE = c_SETCODE;
  }

  public String getC_SETNAME() {
    return C_SETNAME;
  }

  public void setC_SETNAME(String c_SETNAME) {
    C_SETNAME = c_SETNAME;
  }

  public String getC_SEC_VARCODE() {
    return C_SEC_VARCODE;
  }

  public void setC_SEC_VARCODE(String c_SEC_VARCODE) {
    C_SEC_VARCODE = c_SEC_VARCODE;
  }

  public String getC_PORT_CODE() {
    return C_PORT_CODE;
  }

  public void setC_PORT_CODE(String c_PORT_CODE) {
    C_PORT_CODE = c_PORT_CODE;
  }

  public String getC_PORT_NAME() {
    return C_PORT_NAME;
  }

  public void setC_PORT_NAME(String c_PORT_NAME) {
    C_PORT_NAME = c_PORT_NAME;
  }

  public String getC_SEC_CODE() {
    return C_SEC_CODE;
  }

  public void setC_SEC_CODE(String c_SEC_CODE) {
    C_SEC_CODE = c_SEC_CODE;
  }

  public String getC_SEC_NAME() {
    return C_SEC_NAME;
  }

  public void setC_SEC_NAME(String c_SEC_NAME) {
    C_SEC_NAME = c_SEC_NAME;
  }

  public String getC_REMARK() {
    return C_REMARK;
  }

  public void setC_REMARK(String c_REMARK) {
    C_REMARK = c_REMARK;
  }

  public Date getD_BEGNDT() {
    return D_BEGNDT;
  }

  public void setD_BEGNDT(Date d_BEGNDT) {
    D_BEGNDT = d_BEGNDT;
  }

  public Date getD_TERMDT() {
    return D_TERMDT;
  }

  public void setD_TERMDT(Date d_TERMDT) {
    D_TERMDT = d_TERMDT;
  }

}
