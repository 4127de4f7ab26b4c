/*
 * Extends a dispatch plan with one entry's function code, item code, name, the C_ITEM_CODE_P
 * value, enable flag, order, plan order, show item, shared flag, auto-execute setting, description
 * and C_DATA_IDF value. It also has an optional list of DispatchItem children. Because it inherits
 * DispatchPlan, one object carries both the plan's code and name and this entry's details.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import com.brabelor.uco.workflow.support.schedulingscheme.dataservice.pojo.DispatchPlan;

import java.util.List;

public class DispatchManager extends DispatchPlan {

	private static final long serialVersionUID = 2804526304092965631L;

	private String c_FUN_CODE = "";
	private String c_ITEM_CODE = "";
	private String c_ITEM_NAME = "";
	private String c_ITEM_CODE_P = "";
	/**
	 * This enable flag is separate from DispatchItem's n_Enable and uses a different accessor name
	 * (getN_ENABLE rather than getN_Enable). The class does not extend DispatchItem, so the two
	 * never share state.
	 */
	private int n_ENABLE = 0;
	private int n_Order = 0;
	/**
	 * Plan order and n_Order are distinct fields with separate setters, so setting one leaves the
	 * other unchanged.
	 */
	private int n_Plan_Order=0;  //方案排序
	private String c_SHOW_ITEM="";                                      
	private int n_Shared=0;

 /**
  * The item list starts as null, not empty, so readers must null-check it before iterating. The
  * setter keeps the reference it is given, so later changes to that list show through this object.
  */
 private List<DispatchItem> disItemList=null; 
	
	public List<DispatchItem> getDisItemList() {
		return disItemList;
	}

	public void setDisItemList(List<DispatchItem> disItemList) {
		this.disItemList = disItemList;
	}

	public int getN_Shared() {
		return n_Shared;
	}

	public void setN_Shared(int nShared) {
		n_Shared = nShared;
	}

	public int getN_Plan_Order() {
		return n_Plan_Order;
	}

	public void setN_Plan_Order(int nPlanOrder) {
		n_Plan_Order = nPlanOrder;
	}

	public int getN_Order() {
		return n_Order;
	}

	public void setN_Order(int nOrder) {
		n_Order = nOrder;
	}

	public String getC_SHOW_ITEM() {
		return c_SHOW_ITEM;
	}

	public void setC_SHOW_ITEM(String cSHOWITEM) {
		c_SHOW_ITEM = cSHOWITEM;
	}

	/**
	 * These fields are declared after the accessors above, but they start empty like the others
	 * and are read and written only through their own getters and setters.
	 */
	private String c_AUTO_EXECUTE = "";
	private String c_DESC = "";

	private String c_DATA_IDF = "";

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String cDATAIDF) {
		c_DATA_IDF = cDATAIDF;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String cFUNCODE) {
		c_FUN_CODE = cFUNCODE;
	}

	public String getC_ITEM_CODE() {
		return c_ITEM_CODE;
	}

	public void setC_ITEM_CODE(String cITEMCODE) {
		c_ITEM_CODE = cITEMCODE;
	}

	public String getC_ITEM_CODE_P() {
		return c_ITEM_CODE_P;
	}

	public void setC_ITEM_CODE_P(String cITEMCODEP) {
		c_ITEM_CODE_P = cITEMCODEP;
	}

	public int getN_ENABLE() {
		return n_ENABLE;
	}

	public void setN_ENABLE(int nENABLE) {
		n_ENABLE = nENABLE;
	}

	public String getC_AUTO_EXECUTE() {
		return c_AUTO_EXECUTE;
	}

	public void setC_AUTO_EXECUTE(String cAUTOEXECUTE) {
		c_AUTO_EXECUTE = cAUTOEXECUTE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getC_ITEM_NAME() {
		return c_ITEM_NAME;
	}

	public void setC_ITEM_NAME(String cITEMNAME) {
		c_ITEM_NAME = cITEMNAME;
	}
}
