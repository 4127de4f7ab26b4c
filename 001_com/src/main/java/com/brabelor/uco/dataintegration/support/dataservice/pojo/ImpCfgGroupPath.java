package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Every field starts empty rather than null. c_Path_Recursive and c_Path_Type are kept as strings,
 * and nothing here checks their values.
 */
public class ImpCfgGroupPath extends BasePojo {
	private static final long serialVersionUID = -6992568443897238867L;
	//成组编号
	private String c_Group_Code = "";
	//导入编号
	private String c_Cfg_Code = "";
	//路径处理方式
	private String c_Path_Type = "";
	//文件路径
	private String c_Path = "";
	//路径数据
	private String c_Path_Data = "";
	//是否递归子目录
	private String c_Path_Recursive = "";
	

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
	 * c_Cfg_Code
	 * @return the c_Cfg_Code
	 */
	public String getC_Cfg_Code() {
		return c_Cfg_Code;
	}
	/**
	 * c_Cfg_Code
	 * @param c_Cfg_Code the c_Cfg_Code to set
	 */
	public void setC_Cfg_Code(String c_Cfg_Code) {
		this.c_Cfg_Code = c_Cfg_Code;
	}
	/**
	 * c_Path_Type
	 * @return the c_Path_Type
	 */
	public String getC_Path_Type() {
		return c_Path_Type;
	}
	/**
	 * c_Path_Type
	 * @param c_Path_Type the c_Path_Type to set
	 */
	public void setC_Path_Type(String c_Path_Type) {
		// Accepts any string. Nothing here checks which handling modes exist.
		this.c_Path_Type = c_Path_Type;
	}
	/**
	 * c_Path
	 * @return the c_Path
	 */
	public String getC_Path() {
		return c_Path;
	}
	/**
	 * c_Path
	 * @param c_Path the c_Path to set
	 */
	public void setC_Path(String c_Path) {
		this.c_Path = c_Path;
	}
	/**
	 * c_Path_Data
	 * @return the c_Path_Data
	 */
	public String getC_Path_Data() {
		return c_Path_Data;
	}
	/**
	 * c_Path_Data
	 * @param c_Path_Data the c_Path_Data to set
	 */
	public void setC_Path_Data(String c_Path_Data) {
		this.c_Path_Data = c_Path_Data;
	}
	/**
	 * c_Path_Recursive
	 * @return the c_Path_Recursive
	 */
	public String getC_Path_Recursive() {
		return c_Path_Recursive;
	}
	/**
	 * c_Path_Recursive
	 * @param c_Path_Recursive the c_Path_Recursive to set
	 */
	public void setC_Path_Recursive(String c_Path_Recursive) {
		// Stored as text, so callers must agree on the literal values that turn recursion on.
		this.c_Path_Recursive = c_Path_Recursive;
	}
	
	
}
