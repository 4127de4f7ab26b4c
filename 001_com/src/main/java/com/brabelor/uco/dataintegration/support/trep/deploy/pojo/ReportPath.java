/*
 * Holds one report path node: its own code, a name, the parent's code, a display code, an int
 * level and a list of detail rows. The parent link is only the stored parent code string, so no
 * tree of objects is built here.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

/**
 * 报表路径配置
 */
public class ReportPath extends AuditableParamPojo {


    /**
     * uid
     */
    private static final long serialVersionUID = 1L;
    
    /** 路径编号 */
    private String c_CODE;

	/** 路径名称 */
    private String c_NAME;

	/** 上级路径 */
    private String c_PARENT_CODE;

	/** 显示代码 */
    private String c_DISPLAY_CODE;

	/** 层次 */
    private int n_TYPE;
  
    /** 明细 */
    private List<ReportPathDetail> reportPathDetail;
    
    public String getC_CODE() {
		return c_CODE;
	}
	public void setC_CODE(String c_CODE) {
		this.c_CODE = c_CODE;
	}
	/**
	 * 路径名称
	 * 
	 * @return
	 */
	public String getC_NAME() {
		return c_NAME;
	}

	/**
	 * 路径名称
	 * 
	 * @param i_cName
	 */
	public void setC_NAME(String i_cName) {
		this.c_NAME = i_cName;
	}

	/**
	 * 上级路径
	 * 
	 * @return
	 */
	public String getC_PARENT_CODE() {
		// Holds the parent's code as text only; no reference to a parent ReportPath object is
		// kept.
		return c_PARENT_CODE;
	}

	/**
	 * 上级路径
	 * 
	 * @param i_cParentCode 上级路径
	 */
	public void setC_PARENT_CODE(String i_cParentCode) {
		this.c_PARENT_CODE = i_cParentCode;
	}

	/**
	 * 显示代码
	 * 
	 * @return
	 */
	public String getC_DISPLAY_CODE() {
		return c_DISPLAY_CODE;
	}

	/**
	 * 显示代码
	 * 
	 * @param i_cDisplayCode
	 */
	public void setC_DISPLAY_CODE(String i_cDisplayCode) {
		this.c_DISPLAY_CODE = i_cDisplayCode;
	}

	/**
	 * 层次
	 */
	public int getN_TYPE() {
		// Starts at 0 and accepts any int; nothing here checks that the level is consistent with
		// the parent.
		return n_TYPE;
	}

	/**
	 * 层次
	 * 
	 * @param n_TYPE
	 */
	public void setN_TYPE(int n_TYPE) {
		this.n_TYPE = n_TYPE;
	}

	/**
	 * 明细
	 * 
	 * @return
	 */
	@NoColumnName
	public List<ReportPathDetail> getReportPathDetail() {
		// Returns the stored list itself, which is null until set; elements added through it
		// change this object's contents.
		return reportPathDetail;
	}

	/**
	 * 明细
	 * 
	 * @param reportPathDetail
	 */
	public void setReportPathDetail(List<ReportPathDetail> reportPathDetail) {
		// Keeps the caller's list without copying, so later changes the caller makes to that list
		// show up here.
		this.reportPathDetail = reportPathDetail;
	}



}
