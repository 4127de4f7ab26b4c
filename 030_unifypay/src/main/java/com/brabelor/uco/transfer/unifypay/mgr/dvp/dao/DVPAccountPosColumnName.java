package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

/**
 * DVP账户持仓列名枚举 <br>
 * 字段列表：
 * <ul>
 * 	<li>c_PORT_CODE: C_PORT_CODE</li>
 * 	<li>c_TD_NO: C_TD_NO</li>
 * </ul>
 */
@Deprecated
public enum DVPAccountPosColumnName {
	//投资组合代码
	c_PORT_CODE("C_PORT_CODE"),
	//交易编号
	c_TD_NO("C_TD_NO"),
    //债券代码
	c_SEC_CODE("C_SEC_CODE"),
	//债券名称
	c_SEC_NAME("C_SEC_NAME"),
	//账户持仓用途_dic
	c_USAGE("C_USAGE"),
	//截尾金额
	n_SETT_MONEY_DUE("N_SETT_MONEY_DUE"),
	//备注
	c_DESC("C_DESC"),
	//占用开始日期
	startUseDate(""),
	//占用到期日期
	endUseDate("");


	/**
	 * Returned by toString; empty for the occupancy date constants.
	 */
	private String value;

	private DVPAccountPosColumnName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return value.toString();
	}
}
