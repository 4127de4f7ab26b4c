/*
 * Same shape as FaxInfo, but the fax carries FundBegin records instead of payment instructions.
 * One object describes one outgoing fax: counterparty number, organization short name, sequence
 * number for that organization and emergency flag. Public fields and their getters and setters
 * touch the same state.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo;

import com.brabelor.uco.transfer.unifypay.mgr.fundbegin.pojo.FundBegin;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款传真时创建传真详细数据用的javabean
 */
public class FundBeginFaxInfo {

	/** 
	 * 对方传真号码
	 */
	public String faxTel = "";
	
	/**
	 * 机构简称
	 */
	public String orgName = "";
	
	/**
	 * 该机构第几次传真
	 */
	public int sortNum = 0;
	
	/**
	 * 是否突发流程  0 未突发   1 突发
	 */
	public int emeState = 0;
	
	/**
	 * 真实的传真指令集合
	 */
	public List<FundBegin> fundBeginList = new ArrayList<FundBegin>(); 

	public String getFaxTel() {
		return faxTel;
	}

	public void setFaxTel(String faxTel) {
		this.faxTel = faxTel;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public int getEmeState() {
		return emeState;
	}

	/**
	 * No range check is made; callers must keep to 0 for normal flow and 1 for emergency flow.
	 */
	public void setEmeState(int emeState) {
		this.emeState = emeState;
	}

	public List<FundBegin> getFundBeginList() {
		return fundBeginList;
	}

	/**
	 * Keeps the caller's list reference; passing null replaces the initial empty list, so
	 * getFundBeginList can then return null.
	 */
	public void setFundBeginList(List<FundBegin> fundBeginList) {
		this.fundBeginList = fundBeginList;
	}
}
