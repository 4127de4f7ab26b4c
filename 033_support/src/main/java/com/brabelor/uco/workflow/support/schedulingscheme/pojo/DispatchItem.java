/*
 * Holds one dispatch item on top of BizItem. It records the item's plan code, name and order, its
 * progress and execution status, the user, asset and relation codes tied to it, view permissions,
 * and enable and shared flags. Every string starts empty and every int starts at 0, so an unset
 * field reads as "" or 0 rather than null. The class has only plain getters and setters with no
 * checks.
 */
package com.brabelor.uco.workflow.support.schedulingscheme.pojo;

import com.brabelor.framework.api.busoperservice.BizItem;

public class DispatchItem extends BizItem {
	private static final long serialVersionUID = -5494285809951828736L;
	private String c_Progress = ""; // 功能菜单的处理状态代码
	private String c_Exe_Status = ""; // 执行完成后的处理状态

	private int n_Plan_Order=0;  //方案排序
	private String c_PLAN_CODE="";
	/**
	 * Plan code, name and order are set independently, and nothing here checks that they refer to
	 * the same plan.
	 */
	private String c_Plan_Name = "" ; 
	private String modifier=""; 
	/**
	 * The modification date is kept as text, so this class neither parses nor validates its
	 * format.
	 */
	private String modifyDate=""; 
	private String c_SHOW_ITEM="";                              
	
	private String c_EXE_USER = ""; //执行用户
	private String c_BizItem_Rela = ""; //关联的项目
	private String c_PORT_CODE = ""; //资产代码
	private String c_IDEN_RELA = ""; //关联的项目
	private String c_VIEW_USER = ""; //查看用户权限
	/**
	 * Enable and shared are plain ints whose setters accept any value with no range check; what
	 * each value means is left to callers.
	 */
	private int n_Enable = 0;
	private int n_Shared = 0;
	
	public int getN_Shared() {
		return n_Shared;
	}

	public void setN_Shared(int nShared) {
		n_Shared = nShared;
	}

	public String getModifier() {
		return modifier;
	}

	public String getC_PLAN_CODE() {
		return c_PLAN_CODE;
	}

	public void setC_PLAN_CODE(String cPLANCODE) {
		c_PLAN_CODE = cPLANCODE;
	}

	public int getN_Enable() {
		return n_Enable;
	}

	public void setN_Enable(int nEnable) {
		n_Enable = nEnable;
	}

	public String getC_EXE_USER() {
		return c_EXE_USER;
	}

	public void setC_EXE_USER(String cEXEUSER) {
		c_EXE_USER = cEXEUSER;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String cPORTCODE) {
		c_PORT_CODE = cPORTCODE;
	}

	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String cIDENRELA) {
		c_IDEN_RELA = cIDENRELA;
	}

	public String getC_VIEW_USER() {
		return c_VIEW_USER;
	}

	public void setC_VIEW_USER(String cVIEWUSER) {
		c_VIEW_USER = cVIEWUSER;
	}

	public String getC_BizItem_Rela() {
		return c_BizItem_Rela;
	}

	public void setC_BizItem_Rela(String cBizItemRela) {
		c_BizItem_Rela = cBizItemRela;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getC_Plan_Name() {
		return c_Plan_Name;
	}

	public void setC_Plan_Name(String cPlanName) {
		c_Plan_Name = cPlanName;
	}

	public String getC_SHOW_ITEM() {
		return c_SHOW_ITEM;
	}

	public void setC_SHOW_ITEM(String cSHOWITEM) {
		c_SHOW_ITEM = cSHOWITEM;
	}

	public int getN_Plan_Order() {
		return n_Plan_Order;
	}

	public void setN_Plan_Order(int nPlanOrder) {
		n_Plan_Order = nPlanOrder;
	}

	public String getC_Progress() {
		return c_Progress;
	}

	public void setC_Progress(String cProgress) {
		c_Progress = cProgress;
	}

	public String getC_Exe_Status() {
		return c_Exe_Status;
	}

	/**
	 * Execution status is stored apart from progress, and neither setter touches the other, so
	 * callers keep the two in step themselves.
	 */
	public void setC_Exe_Status(String cExeStatus) {
		c_Exe_Status = cExeStatus;
	}

}
