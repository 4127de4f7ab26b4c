/*
 * Holds one fund net value record: the fund code, the NAV date and the T date, the share count and
 * size, the per-unit and per-10,000-share figures, the fee rates, the cumulative NAV and the
 * status, plus the fields inherited from AuditableParamPojo. Each private field has one plain
 * getter and one plain setter. The field names match the FundMarketInfoColumnName constants.
 */
package com.brabelor.uco.ta.InfoMaintenance.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.Date;

public class FundMarketInfoPojo extends AuditableParamPojo {
	
	private static final long serialVersionUID = 1L;
	//基金代码
	private String fund_code;
	//净值日期
	private Date d_nva_date;	
	//T日
	private Date d_t_date;	
	//总基金份数
	private double total_fund_vol;
	//基金规模
	private double fund_size;
	//单位净值
	private double n_nav;
	//万份收益
	private double n_earnings;
	//7日年化收益率
	private double n_wan_nva;
	//7日年化收益
	private double n_7_eamings;
	//申购费率
	private double n_sale_cost;
	//管理费率
	private double n_management_cost;
	//累计净值
	private double n_total_nva;
	//基金状态
	private String fund_status;
	public String getFund_code() {
		return fund_code;
	}
	public void setFund_code(String fund_code) {
		this.fund_code = fund_code;
	}
	/**
	 * The Date getters and setters pass the Date reference itself, so a caller that changes the
	 * returned or supplied Date also changes this record.
	 */
	public Date getD_nva_date() {
		return d_nva_date;
	}
	public void setD_nva_date(Date d_nva_date) {
		this.d_nva_date = d_nva_date;
	}
	public Date getD_t_date() {
		return d_t_date;
	}
	public void setD_t_date(Date d_t_date) {
		this.d_t_date = d_t_date;
	}
	/**
	 * The numeric fields are primitive doubles, so an unset value reads as 0.0, and a missing
	 * value cannot be told apart from a real zero.
	 */
	public double getTotal_fund_vol() {
		return total_fund_vol;
	}
	public void setTotal_fund_vol(double total_fund_vol) {
		this.total_fund_vol = total_fund_vol;
	}
	public double getFund_size() {
		return fund_size;
	}
	public void setFund_size(double fund_size) {
		this.fund_size = fund_size;
	}
	public double getN_nav() {
		return n_nav;
	}
	public void setN_nav(double n_nav) {
		this.n_nav = n_nav;
	}
	public double getN_earnings() {
		return n_earnings;
	}
	public void setN_earnings(double n_earnings) {
		this.n_earnings = n_earnings;
	}
	public double getN_wan_nva() {
		return n_wan_nva;
	}
	public void setN_wan_nva(double n_wan_nva) {
		this.n_wan_nva = n_wan_nva;
	}
	public double getN_7_eamings() {
		return n_7_eamings;
	}
	public void setN_7_eamings(double n_7_eamings) {
		this.n_7_eamings = n_7_eamings;
	}
	/**
	 * Fee rates are stored exactly as given; nothing here checks their range or sign.
	 */
	public double getN_sale_cost() {
		return n_sale_cost;
	}
	public void setN_sale_cost(double n_sale_cost) {
		this.n_sale_cost = n_sale_cost;
	}
	public double getN_management_cost() {
		return n_management_cost;
	}
	public void setN_management_cost(double n_management_cost) {
		this.n_management_cost = n_management_cost;
	}
	public double getN_total_nva() {
		return n_total_nva;
	}
	public void setN_total_nva(double n_total_nva) {
		this.n_total_nva = n_total_nva;
	}
	public String getFund_status() {
		return fund_status;
	}
	public void setFund_status(String fund_status) {
		this.fund_status = fund_status;
	}
	
	
}
