package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * lst_Port starts null, while the group code starts empty.
 */
public class ImpCfgGroupPort extends BasePojo {
	private static final long serialVersionUID = 3459294600451231391L;
	private String c_Group_Code = "";
	private List<String> lst_Port;
	
	
	/**
	 * c_Group_Code
	 * @return the c_Group_Code
	 */
	public String getC_Group_Code() {
		return c_Group_Code;
	}

	/**
	 * c_Group_Code
	 * @param c_Group_Code the c_Group_Code to set
	 */
	public void setC_Group_Code(String c_Group_Code) {
		this.c_Group_Code = c_Group_Code;
	}

	
	/**
	 * lst_Port
	 * @return the lst_Port
	 */
	
	public List<String> getLst_Port() {
		return lst_Port;
	}

	/**
	 * lst_Port
	 * @param lst_Port the lst_Port to set
	 */
	public void setLst_Port(List<String> lst_Port) {
		// Keeps the caller's list itself, so later changes to that list show up here.
		this.lst_Port = lst_Port;
	}
	
}
