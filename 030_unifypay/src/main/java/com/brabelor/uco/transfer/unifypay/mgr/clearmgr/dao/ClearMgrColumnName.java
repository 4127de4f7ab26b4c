package com.brabelor.uco.transfer.unifypay.mgr.clearmgr.dao;

/**
 * Maps bean property names to table column names; toString returns the column name rather than the
 * constant name.
 */
public enum ClearMgrColumnName {

  c_URG_LEVEL("C_URG_LEVEL"), // 紧急程度
  /**
   * Empty column names mean the property has no column of its own in this table.
   */
  status(""), // 复核状态
  c_DV_ORD_TYPE("C_DV_ORD_TYPE"), // 指令类型或划款类型
  c_DV_SEND_STATE("C_DV_SEND_STATE"), // 指令发送状态
  c_OPEN_ACC_NAME_I("C_OPEN_ACC_NAME_I"), // 对方账户名称
  c_OPEN_ADDR_I("C_OPEN_ADDR_I"), // 对方账号所在城市
  c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"), // 对方账号
  d_ORD("D_ORD"), // 指令时间
  c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"), // 资金账户名称
  c_OPEN_ADDR("C_OPEN_ADDR"), // 资金账户所在城市
  c_OPEN_ACC_NO("C_OPEN_ACC_NO"), // 资金账户
  c_USAGE("C_USAGE"), // 资金用途
  n_ORD_MONEY("N_ORD_MONEY"), // 金额
  id("C_IDEN"), // 主键

  flowState("FLOWSTATE"), // 流程状态
  c_PAY_TYPE("C_PAY_TYPE"), // 付款类型
  c_SERIAL_NO("C_SERIAL_NO"), // v40系统流水号
  d_PAY("D_PAY"), // 付款日期
  d_SETT("D_SETT"), // 交易日期

  c_PUBLIC_PRIVATE_STATE("C_PUBLIC_PRIVATE_STATE"), // 对公私标志
  c_DATA_IDF("C_DATA_IDF"), // 数据来源
  c_DC_CODE_I("C_DC_CODE_I"), // 办公代码I（内部）

  /**
   * The constant name and the column name differ here, so code must use toString, not name(), to
   * get the column.
   */
  c_OPEN_LINK_NO("C_IN_ACNT_BANK_CODE"), // 收方开户行联行号
  c_OPEN_LINK_NO_I("C_SYS_CODE"), // 资金账户联行号I（对方）

  c_OPEN_BANK_ADDR("C_OPEN_BANKADDR"), // 收方银行地址
  c_OPEN_BANK_ADDR_I("C_OPEN_BANKADDR_I"), // 对方开户银行地址

  c_PORT_CODE("C_PORT_CODE"), //二级核算端口码
  c_DESC("C_DESC"), //摘要

  c_SameBank("C_SameBank"), // 21跨行跨地区
  c_SameCity("C_SameCity"), // 22同城跨行
  c_SEQ_NO_B2E("C_SEQ_NO_B2E"), // 划款编号
  n_ORD_NUM("N_ORD_NUM"), // 数量
  c_PAY_TIME("C_PAY_TIME"), // 付款时间
  endUseDate(""), // 截止使用日期

  // 单据状态

  c_CREATE_BY("C_CREATE_BY"), // 创建人
  c_CREATE_TIME("C_CREATE_TIME"), // 创建时间
  operator("C_CHECK_BY"), // 审核人
  auditDate("C_CHECK_TIME"), // 审核时间
  modifier("C_UPDATE_BY"), // 修改人
  modifyDate("C_UPDATE_TIME"), // 修改时间
  auditState("N_CHECK_STATE"); // 复核状态

  private String value;

  private ClearMgrColumnName(String value) {
    this.value = value;
  }

  public String toString() {
    // A null value would throw here; every constant passes a non-null string, possibly empty.
    return value.toString();
  }

}
