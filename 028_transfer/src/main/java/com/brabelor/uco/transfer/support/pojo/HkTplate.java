/*
 * Gathers one template's header (code, name, type code and description) together with its table
 * layout and its cell list, on top of the auditable parameter base class. The string fields start
 * empty, while the layout and cell list stay null until their setters are called.
 */
package com.brabelor.uco.transfer.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

public class HkTplate extends AuditableParamPojo{
	private String c_TPL_CODE=""; //模板编号
    private String c_TPL_NAME=""; //模板名称
    private String c_DV_TPL_TYPE=""; //模板类型1041报表，1042计算，1043校验，1045嵌入词汇
    private String c_DESC=""; //描述信息
    /**
     * Null until setTbList is called, so callers must check it before reading the layout.
     */
    private HkTplTbList tbList = null;
    /**
     * The setter stores the given list reference as is, so later changes to that list show through
     * getTbCells.
     */
    private List<HkTplTbCell> tbCells = null;
    /**
	 * <p> Field serialVersionUID</p>
	 */
	private static final long serialVersionUID = 1L;
	public String getC_TPL_CODE() {
		return c_TPL_CODE;
	}
	public void setC_TPL_CODE(String c_tpl_code) {
		c_TPL_CODE = c_tpl_code;
	}
	public String getC_TPL_NAME() {
		return c_TPL_NAME;
	}
	public void setC_TPL_NAME(String c_tpl_name) {
		c_TPL_NAME = c_tpl_name;
	}
	public String getC_DV_TPL_TYPE() {
		return c_DV_TPL_TYPE;
	}
	public void setC_DV_TPL_TYPE(String c_dv_tpl_type) {
		c_DV_TPL_TYPE = c_dv_tpl_type;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_desc) {
		c_DESC = c_desc;
	}
	public HkTplTbList getTbList() {
		return tbList;
	}
	public void setTbList(HkTplTbList tblist) {
		this.tbList = tblist;
	}
	public List<HkTplTbCell> getTbCells() {
		return tbCells;
	}
	public void setTbCells(List<HkTplTbCell> tbcells) {
		this.tbCells = tbcells;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
