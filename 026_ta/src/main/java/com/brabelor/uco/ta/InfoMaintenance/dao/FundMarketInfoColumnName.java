package com.brabelor.uco.ta.InfoMaintenance.dao;

/**
 * Column mapping for the fund net value table; toString returns the column name.
 */
public enum FundMarketInfoColumnName {

	id("C_IDEN"),
	//基金代码
	fund_code("FUND_CODE"),
	//净值日期
	d_nva_date("D_NVA_DATE"),
	//T日
	d_t_date("D_T_DATE"),
	//总基金份数
	total_fund_vol("TOTAL_FUND_VOL"),
	//基金规模
	fund_size("FUND_SIZE"),
	//单位净值
	n_nav("N_NAV"),
	//万份收益
	n_earnings("N_EARNINGS"),
	//7日年化收益率
	n_wan_nva("N_WAN_NVA"),
	//7日年化收益
	n_7_eamings("N_7_EAMINGS"),
	//申购费率
	n_sale_cost("N_SALE_COST"),
	//管理费率
	n_management_cost("N_MANAGEMENT_COST"),
	//累计净值
	n_total_nva("N_TOTAL_NVA"),
	//基金状态
	fund_status("FUND_STATUS"),
	//审核状态，1：未审核，2：已审核，3：待复核。默认值：1 ：未审核	
	auditState("N_CHECK_STATE"),
	//修改人
	modifier("C_UPDATE_BY"),
	//修改时间
	modifyDate("C_UPDATE_TIME"),
	//审核人
	operator("C_CHECK_BY"),
	//审核时间
	auditDate("C_CHECK_TIME"),
	;
	private String value;
	private FundMarketInfoColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
