/*
 * Same shape as FaxInfo, carrying customer instructions (KhzlMgr) for one fax to one counterparty.
 * It holds the fax number, organization short name, per-organization sequence number and emergency
 * flag. Fields are public as well as exposed through getters and setters.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.pojo;

import com.brabelor.uco.transfer.unifypay.support.pojo.KhzlMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易 - 客户指令
 */
public class KhzlFaxInfo {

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
	public List<KhzlMgr> khzlList = new ArrayList<KhzlMgr>(); 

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
	 * Accepts any int; only 0 and 1 carry the documented meaning.
	 */
	public void setEmeState(int emeState) {
		this.emeState = emeState;
	}

	public List<KhzlMgr> getKhzlList() {
		return khzlList;
	}

	/**
	 * Assigns the given list itself, so caller changes remain visible, and null replaces the
	 * initial empty list.
	 */
	public void setKhzlList(List<KhzlMgr> khzlList) {
		this.khzlList = khzlList;
	}
	
}
