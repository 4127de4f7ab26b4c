/*
 * A serializable bean of eleven String properties with getters and setters that store and return
 * values unchanged and validate nothing, so unset properties stay null. Only C_PLAN_CODE is
 * spelled in uppercase; the rest use mixed case such as C_Fun_Code. Each accessor name follows its
 * field's spelling exactly.
 */
package com.brabelor.uco.workflow.schedulingscheme.pojo;

/**
 * One task log line of a scheduling plan run, as reported to the external trigger.
 */
public class ResultLog implements java.io.Serializable {

	/**
	 * The plan code is what ties a log line to a plan run. The function, item and portfolio codes
	 * sit beside it with their names, and nothing here checks that they agree.
	 */
	private String C_PLAN_CODE;
	private String C_Fun_Code;
	private String C_Fun_Name;
	private String C_Item_Code;
	private String C_Item_Name;
	private String C_Port_Code;
	private String C_User_Code;
	/**
	 * Message text and detail are kept as two separate free-text values.
	 */
	private String C_Mes_Text;
	private String C_Mes_Detail;
	/**
	 * Trade and update dates are strings with no format checked here.
	 */
	private String D_Trade;
	private String D_Update;

	public String getC_PLAN_CODE() {
		return C_PLAN_CODE;
	}

	public void setC_PLAN_CODE(String C_PLAN_CODE) {
		this.C_PLAN_CODE = C_PLAN_CODE;
	}

	public String getC_Fun_Code() {
		return C_Fun_Code;
	}

	public void setC_Fun_Code(String C_Fun_Code) {
		this.C_Fun_Code = C_Fun_Code;
	}

	public String getC_Fun_Name() {
		return C_Fun_Name;
	}

	public void setC_Fun_Name(String C_Fun_Name) {
		this.C_Fun_Name = C_Fun_Name;
	}

	public String getC_Item_Code() {
		return C_Item_Code;
	}

	public void setC_Item_Code(String C_Item_Code) {
		this.C_Item_Code = C_Item_Code;
	}

	public String getC_Item_Name() {
		return C_Item_Name;
	}

	public void setC_Item_Name(String C_Item_Name) {
		this.C_Item_Name = C_Item_Name;
	}

	public String getC_Port_Code() {
		return C_Port_Code;
	}

	public void setC_Port_Code(String C_Port_Code) {
		this.C_Port_Code = C_Port_Code;
	}

	public String getC_User_Code() {
		return C_User_Code;
	}

	public void setC_User_Code(String C_User_Code) {
		this.C_User_Code = C_User_Code;
	}

	public String getC_Mes_Text() {
		return C_Mes_Text;
	}

	public void setC_Mes_Text(String C_Mes_Text) {
		this.C_Mes_Text = C_Mes_Text;
	}

	public String getC_Mes_Detail() {
		return C_Mes_Detail;
	}

	public void setC_Mes_Detail(String C_Mes_Detail) {
		this.C_Mes_Detail = C_Mes_Detail;
	}

	public String getD_Trade() {
		return D_Trade;
	}

	public void setD_Trade(String D_Trade) {
		this.D_Trade = D_Trade;
	}

	public String getD_Update() {
		return D_Update;
	}

	public void setD_Update(String D_Update) {
		this.D_Update = D_Update;
	}

}
