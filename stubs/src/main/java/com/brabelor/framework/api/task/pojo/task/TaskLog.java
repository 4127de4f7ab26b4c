// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.task.TaskLog: a log line of a scheduled task run.
package com.brabelor.framework.api.task.pojo.task;

import java.util.Date;

import com.brabelor.framework.api.common.co.BasePojo;

public class TaskLog extends BasePojo {
	private static final long serialVersionUID = 1L;

	private String C_PLAN_CODE;
	private String C_Fun_Code;
	private String C_Item_Code;
	private String C_Item_Name;
	private String C_Port_Code;
	private String C_User_Code;
	private String C_Mes_Text;
	private String C_Mes_Detail;
	private String C_Start_Time;
	private Date D_Trade;
	private Date D_Update;

	public String getC_PLAN_CODE() { return C_PLAN_CODE; }
	public void setC_PLAN_CODE(String v) { C_PLAN_CODE = v; }
	public String getC_Fun_Code() { return C_Fun_Code; }
	public void setC_Fun_Code(String v) { C_Fun_Code = v; }
	public String getC_Item_Code() { return C_Item_Code; }
	public void setC_Item_Code(String v) { C_Item_Code = v; }
	public String getC_Item_Name() { return C_Item_Name; }
	public void setC_Item_Name(String v) { C_Item_Name = v; }
	public String getC_Port_Code() { return C_Port_Code; }
	public void setC_Port_Code(String v) { C_Port_Code = v; }
	public String getC_User_Code() { return C_User_Code; }
	public void setC_User_Code(String v) { C_User_Code = v; }
	public String getC_Mes_Text() { return C_Mes_Text; }
	public void setC_Mes_Text(String v) { C_Mes_Text = v; }
	public String getC_Mes_Detail() { return C_Mes_Detail; }
	public void setC_Mes_Detail(String v) { C_Mes_Detail = v; }
	public String getC_Start_Time() { return C_Start_Time; }
	public void setC_Start_Time(String v) { C_Start_Time = v; }
	public Date getD_Trade() { return D_Trade; }
	public void setD_Trade(Date v) { D_Trade = v; }
	public Date getD_Update() { return D_Update; }
	public void setD_Update(Date v) { D_Update = v; }
}
