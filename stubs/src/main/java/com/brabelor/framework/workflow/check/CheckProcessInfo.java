// Stand-in for the maker's class com.brabelor.framework.workflow.check.CheckProcessInfo: a review process set for a business function and operation (row of T_S_WF_CHECK_PROCESS_INFO).
package com.brabelor.framework.workflow.check;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class CheckProcessInfo extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

	private String id;
	private String c_Fun_Code;
	private String c_Fun_Name;
	private String c_Biz_Type;
	private String c_Biz_Type_Name;
	private String c_Process_Code;
	private String c_Process_Name;
	private String c_Btn_Code;
	private String c_Btn_Name;
	private String c_Desc;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getC_Fun_Code() { return c_Fun_Code; }
	public void setC_Fun_Code(String v) { this.c_Fun_Code = v; }
	public String getC_Fun_Name() { return c_Fun_Name; }
	public void setC_Fun_Name(String v) { this.c_Fun_Name = v; }
	public String getC_Biz_Type() { return c_Biz_Type; }
	public void setC_Biz_Type(String v) { this.c_Biz_Type = v; }
	public String getC_Biz_Type_Name() { return c_Biz_Type_Name; }
	public void setC_Biz_Type_Name(String v) { this.c_Biz_Type_Name = v; }
	public String getC_Process_Code() { return c_Process_Code; }
	public void setC_Process_Code(String v) { this.c_Process_Code = v; }
	public String getC_Process_Name() { return c_Process_Name; }
	public void setC_Process_Name(String v) { this.c_Process_Name = v; }
	public String getC_Btn_Code() { return c_Btn_Code; }
	public void setC_Btn_Code(String v) { this.c_Btn_Code = v; }
	public String getC_Btn_Name() { return c_Btn_Name; }
	public void setC_Btn_Name(String v) { this.c_Btn_Name = v; }
	public String getC_Desc() { return c_Desc; }
	public void setC_Desc(String v) { this.c_Desc = v; }
}
