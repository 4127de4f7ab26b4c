/*
 * Carries one row of the securities account report as plain mutable properties: portfolio code and
 * name, account code and name, market, description, account type and nature with their display
 * names, owner and owner name, two parent-account fields, opener, opening date, and opening
 * institution code, name, type and type name. Fields prefixed c_ are Strings and the single d_
 * field is a Date. Every getter returns its field as stored and every setter overwrites it with no
 * checks, so null is accepted for all of them; audit and parameter properties come from
 * AuditableParamPojo.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.Date;

public class ProAccountRep extends AuditableParamPojo {

	/**
	 * Fixed at 1 so serialized instances stay compatible while the field set is unchanged;
	 * changing it makes previously serialized rows fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	//组合代码
	private String c_PORT_CODE;

	//组合名称
	private String c_PORT_NAME;

	//证券账户编号
	private String c_SH_ACC_CODE;
	
	//证券账户名称
	private String c_SH_ACC_NAME;
	
	//市场代码
	private String c_MKT_CODE;
	
	//账户描述
	private String c_DESC;
	
	//证券账户类型
	private String c_DV_ACC_TYPE;
	
	//证券账户性质
	private String c_DV_ACC_ATTR;
	
	//拥有者
	private String c_OWNR;
	
	//所属证券账户
	private String c_HIGH_ACC;
	//所属证券账户
	private String c_HIGH_ACC1;
	
	//开户人编号
	private String c_OPEN_CODE;
	
	//开户日期
	private Date d_OPEN_DATE;
	
	//开户机构代码
	private String c_ORG_CODE;
	
	//开户机构名称
	private String c_ORG_NAME;

	//开户机构类型
	private String c_DV_ORG_TYPE;
	
	//开户机构类型名称
	private String c_DV_ORG_TYPENAME;
	
	//拥有者名称
	private String c_OWNR_NAME;
	
	//证券账户类型名称
	private String c_DV_ACC_TYPENAME;
	
	//证券账户性质名称
	private String c_DV_ACC_ATTRNAME;

	public String getC_SH_ACC_CODE() {
		return c_SH_ACC_CODE;
	}

	public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
		this.c_SH_ACC_CODE = c_SH_ACC_CODE;
	}

	public String getC_SH_ACC_NAME() {
		return c_SH_ACC_NAME;
	}

	public void setC_SH_ACC_NAME(String c_SH_ACC_NAME) {
		this.c_SH_ACC_NAME = c_SH_ACC_NAME;
	}

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	public String getC_DV_ACC_TYPE() {
		return c_DV_ACC_TYPE;
	}

	public void setC_DV_ACC_TYPE(String c_DV_ACC_TYPE) {
		this.c_DV_ACC_TYPE = c_DV_ACC_TYPE;
	}

	public String getC_DV_ACC_ATTR() {
		return c_DV_ACC_ATTR;
	}

	public void setC_DV_ACC_ATTR(String c_DV_ACC_ATTR) {
		this.c_DV_ACC_ATTR = c_DV_ACC_ATTR;
	}

	public String getC_OWNR() {
		return c_OWNR;
	}

	public void setC_OWNR(String c_OWNR) {
		this.c_OWNR = c_OWNR;
	}

	/**
	 * c_HIGH_ACC and c_HIGH_ACC1 carry the same label but are separate fields with independent
	 * accessors, so setting one leaves the other untouched.
	 */
	public String getC_HIGH_ACC() {
		return c_HIGH_ACC;
	}

	public void setC_HIGH_ACC(String c_HIGH_ACC) {
		this.c_HIGH_ACC = c_HIGH_ACC;
	}

	public String getC_OPEN_CODE() {
		return c_OPEN_CODE;
	}

	public void setC_OPEN_CODE(String c_OPEN_CODE) {
		this.c_OPEN_CODE = c_OPEN_CODE;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that mutates it changes this
	 * row's opening date too; the setter keeps the caller's reference the same way.
	 */
	public Date getD_OPEN_DATE() {
		return d_OPEN_DATE;
	}

	public void setD_OPEN_DATE(Date d_OPEN_DATE) {
		this.d_OPEN_DATE = d_OPEN_DATE;
	}

	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}

	public String getC_ORG_NAME() {
		return c_ORG_NAME;
	}

	public void setC_ORG_NAME(String c_ORG_NAME) {
		this.c_ORG_NAME = c_ORG_NAME;
	}

	public String getC_DV_ORG_TYPE() {
		return c_DV_ORG_TYPE;
	}

	public void setC_DV_ORG_TYPE(String c_DV_ORG_TYPE) {
		this.c_DV_ORG_TYPE = c_DV_ORG_TYPE;
	}

	public String getC_DV_ORG_TYPENAME() {
		return c_DV_ORG_TYPENAME;
	}

	public void setC_DV_ORG_TYPENAME(String c_DV_ORG_TYPENAME) {
		this.c_DV_ORG_TYPENAME = c_DV_ORG_TYPENAME;
	}

	public String getC_OWNR_NAME() {
		return c_OWNR_NAME;
	}

	public void setC_OWNR_NAME(String c_OWNR_NAME) {
		this.c_OWNR_NAME = c_OWNR_NAME;
	}

	/**
	 * Type and nature names are held apart from their codes and nothing here keeps a name in step
	 * with its code, so whoever fills the row must set both.
	 */
	public String getC_DV_ACC_TYPENAME() {
		return c_DV_ACC_TYPENAME;
	}

	public void setC_DV_ACC_TYPENAME(String c_DV_ACC_TYPENAME) {
		this.c_DV_ACC_TYPENAME = c_DV_ACC_TYPENAME;
	}

	public String getC_DV_ACC_ATTRNAME() {
		return c_DV_ACC_ATTRNAME;
	}

	public void setC_DV_ACC_ATTRNAME(String c_DV_ACC_ATTRNAME) {
		this.c_DV_ACC_ATTRNAME = c_DV_ACC_ATTRNAME;
	}

	public String getC_HIGH_ACC1() {
		return c_HIGH_ACC1;
	}

	public void setC_HIGH_ACC1(String c_HIGH_ACC1) {
		this.c_HIGH_ACC1 = c_HIGH_ACC1;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_PORT_NAME() {
		return c_PORT_NAME;
	}

	public void setC_PORT_NAME(String c_PORT_NAME) {
		this.c_PORT_NAME = c_PORT_NAME;
	}
}
