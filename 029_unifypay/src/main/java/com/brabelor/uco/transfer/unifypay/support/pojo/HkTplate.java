/*
 * Template header (code, name, type, description) that also carries the template's table settings
 * in tbList and its cells in tbCells, so one object can hold a whole template. The two references
 * start null, and the constructor sets nothing. Nothing checks that the c_TPL_CODE of tbList or of
 * any cell matches this template's code.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

/**
* <p>Title: HkTplate</p>
* <p>Description: 画面格式模板信息表</p>
 */
public class HkTplate extends AuditableParamPojo {
	/**
	* 模板代码
	*/
	private String  	  c_TPL_CODE = "";
	/**
	* 模板名称
	*/
	private String  	  c_TPL_NAME = "";
	/**
	* 模板类型
	*/
	private String  	  c_DV_TPL_TYPE = "";
	/**
	* 说明
	*/
	private String  	  c_DESC = "";
	/**
	 * Stays null until setTbList is called; callers must check before reading table settings.
	 */
	private HkTplTbList tbList = null;

	/**
	 * Also starts null rather than empty, so iterating without a null check throws.
	 */
	private List<HkTplTbCell> tbCells = null;

	private static final long serialVersionUID = 1L;
	

	public HkTplate(){
		 
	}
	
	
	 
	    /**
	     * 模板代码
	     */
		public String getC_TPL_CODE(){
			return c_TPL_CODE;
		}
		public void setC_TPL_CODE(String cTPLCODE){
			c_TPL_CODE = cTPLCODE;
		}
	    /**
	     * 模板名称
	     */
		public String getC_TPL_NAME(){
			return c_TPL_NAME;
		}
		public void setC_TPL_NAME(String cTPLNAME){
			c_TPL_NAME = cTPLNAME;
		}
	    /**
	     * 模板类型
	     */
		public String getC_DV_TPL_TYPE(){
			return c_DV_TPL_TYPE;
		}
		public void setC_DV_TPL_TYPE(String cDVTPLTYPE){
			c_DV_TPL_TYPE = cDVTPLTYPE;
		}
	    /**
	     * 说明
	     */
		public String getC_DESC(){
			return c_DESC;
		}
		public void setC_DESC(String cDESC){
			c_DESC = cDESC;
		}
		public static long getSerialversionuid() {
			return serialVersionUID;
		}

	public HkTplTbList getTbList() {
		return tbList;
	}

	public void setTbList(HkTplTbList tbList) {
		this.tbList = tbList;
	}

	public List<HkTplTbCell> getTbCells() {
		return tbCells;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getTbCells.
	 */
	public void setTbCells(List<HkTplTbCell> tbCells) {
		this.tbCells = tbCells;
	}


}
