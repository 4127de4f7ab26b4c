/*
 * Holds one path setting for exported reports as a mutable bean extending BasePojo: catalog code,
 * report code, path type, the path itself and a page name. Every field starts as an empty string
 * and the setters store whatever they receive, so getters return "" until set and may return null
 * afterwards.
 */
package com.brabelor.uco.dataintegration.support.trep.deploy.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/** 
* 导出公共报告路径配置定义表
*/
public class ClsExportReportGroupPath extends BasePojo
{

	private static final long serialVersionUID = -6992568443897238867L;
	
	private String c_Catalog_Code = "";
	
	private String c_Report_Code = "";
	
	private String c_Path_Type = "";
	
	private String c_Path = "";
	
	private String pageName = "";

	public String getC_Catalog_Code() {
		return c_Catalog_Code;
	}

	public void setC_Catalog_Code(String c_Catalog_Code) {
		this.c_Catalog_Code = c_Catalog_Code;
	}

	public String getC_Report_Code() {
		return c_Report_Code;
	}

	public void setC_Report_Code(String c_Report_Code) {
		this.c_Report_Code = c_Report_Code;
	}

	public String getC_Path_Type() {
		return c_Path_Type;
	}

	public void setC_Path_Type(String c_Path_Type) {
		this.c_Path_Type = c_Path_Type;
	}

	public String getC_Path() {
		return c_Path;
	}

	public void setC_Path(String c_Path) {
		this.c_Path = c_Path;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}
