/*
 * Groups the payment instructions (HkzlMgr) sent in one fax to one counterparty number. It also
 * holds the organization short name, the fax's sequence number for that organization and an
 * emergency-flow flag. Fields are public and also reachable through plain getters and setters, so
 * either path changes the same state.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo;

import com.brabelor.uco.transfer.unifypay.support.pojo.HkzlMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款传真时创建传真详细数据用的javabean
 */
public class FaxInfo {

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
	public List<HkzlMgr> hkzlList = new ArrayList<HkzlMgr>(); 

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
	 * Any int is accepted; only 0 and 1 have the documented meaning.
	 */
	public void setEmeState(int emeState) {
		this.emeState = emeState;
	}

	public List<HkzlMgr> getHkzlList() {
		return hkzlList;
	}

	/**
	 * Stores the list passed in, not a copy, so later changes by the caller show through; passing
	 * null makes getHkzlList return null instead of the initial empty list.
	 */
	public void setHkzlList(List<HkzlMgr> hkzlList) {
		this.hkzlList = hkzlList;
	}
}
