package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import java.util.List;

/**
 * A plain bean with no JAXB annotations. Path, port and name lists stay null until set, so callers
 * must check before iterating.
 */
public class ImpCfgGroup extends ParamPojo {
	private static final long serialVersionUID = 1652025068040249033L;
	private String c_Group_Code = "";
	private String c_Group_Name = "";
	/**
	 * Holds the code of a parent group. It stays empty for a top-level group.
	 */
	private String c_Group_Code_P = "";
	private String c_Cfg_Code = "";
	private String c_Cfg_Name = "";
	private String c_HDay_Code = "";
	/**
	 * Defaults to empty here, while ImpCfg defaults to "IN". Compare with care when an unset value
	 * meets a configured one.
	 */
	private String c_DV_OPER_TYPE = "";
	/**
	 * C_VIEW_USER
	 */
	private String c_VIEW_USER = "";
	/**
	 * C_IS_PUBLIC
	 */
	private String c_IS_PUBLIC = "";

	/**
	 * LINK 导入配置前缀左右匹配
	 *
	 * @字段 listCfgNamePreFix
	 */
	private List<String> listCfgNamePreFix;

	/**
	 * 导入配置列表（当组类型是LINK时）
	 *
	 * @字段 listCfgNameList
	 */
	private List<String> listCfgNameList;

	/**
	 * 路径
	 *
	 * @字段 lstPath
	 */
	private List<ImpCfgGroupPath> lstPath;

	/**
	 * 端口 导入时匹配数据的端口
	 *
	 * @字段 listPort
	 */

	private List<String> listPort;

	/**
	 * 组配置成功次序
	 * @字段 n_ORDER
	 */
	private int n_ORDER = 0;
	
	/**
	 * 组配置校验信息
	 * @字段 checkInfo
	 */
	private ImportCheckInfo checkInfo = null;

	/**
	 * 组指定正则
	 *
	 * @字段 c_MATCH_REGEX
	 */
	private String c_MATCH_REGEX;

	/**
	 * 用于匹配导入文件的自定义属性
	 *
	 * @字段 c_DV_DIF_CODE
	 */
	private String c_DV_DIF_CODE = "";
	

	/**
	 * 优先级 0-高 1-中 2-低
	 *
	 * @字段 n_Serial_Number
	 */
	private int n_Serial_Number;

	/**
	 * 同一组内文件执行的顺序
	 * <pre>
	 * 0 文件名排序 
	 * 1 文件名倒序
	 * 2 文件时间为序
	 * 3 文件时间倒序
	 * </pre>
	 * @字段 c_FILE_SORT_TYPE
	 */
	private String c_FILE_SORT_TYPE = "0";

	/**
	 * @字段 n_Serial_Number
	 */
	public int getN_Serial_Number() {
		return n_Serial_Number;
	}

	/**
	 * Takes any int. The documented levels 0 to 2 are not enforced.
	 */
	public void setN_Serial_Number(int n_Serial_Number) {
		this.n_Serial_Number = n_Serial_Number;
	}

	public String getC_Group_Code() {
		return c_Group_Code;
	}

	public void setC_Group_Code(String c_Group_Code) {
		this.c_Group_Code = c_Group_Code;
	}

	public String getC_Group_Name() {
		return c_Group_Name;
	}

	public void setC_Group_Name(String c_Group_Name) {
		this.c_Group_Name = c_Group_Name;
	}

	public String getC_Group_Code_P() {
		return c_Group_Code_P;
	}

	public void setC_Group_Code_P(String c_Group_Code_P) {
		this.c_Group_Code_P = c_Group_Code_P;
	}

	public String getC_Cfg_Code() {
		return c_Cfg_Code;
	}

	public void setC_Cfg_Code(String c_Cfg_Code) {
		this.c_Cfg_Code = c_Cfg_Code;
	}

	public String getC_Cfg_Name() {
		return c_Cfg_Name;
	}

	public void setC_Cfg_Name(String c_Cfg_Name) {
		this.c_Cfg_Name = c_Cfg_Name;
	}

	public String getC_HDay_Code() {
		return c_HDay_Code;
	}

	public void setC_HDay_Code(String c_HDay_Code) {
		this.c_HDay_Code = c_HDay_Code;
	}

	/**
	 * c_VIEW_USER
	 * 
	 * @return the c_VIEW_USER
	 */
	public String getC_VIEW_USER() {
		return c_VIEW_USER;
	}

	/**
	 * c_VIEW_USER
	 * 
	 * @param c_VIEW_USER the c_VIEW_USER to set
	 */
	public void setC_VIEW_USER(String c_VIEW_USER) {
		this.c_VIEW_USER = c_VIEW_USER;
	}

	/**
	 * c_IS_PUBLIC
	 * 
	 * @return the c_IS_PUBLIC
	 */
	public String getC_IS_PUBLIC() {
		return c_IS_PUBLIC;
	}

	/**
	 * c_IS_PUBLIC
	 * 
	 * @param c_IS_PUBLIC the c_IS_PUBLIC to set
	 */
	public void setC_IS_PUBLIC(String c_IS_PUBLIC) {
		this.c_IS_PUBLIC = c_IS_PUBLIC;
	}

	/**
	 * lstPath
	 * 
	 * @return the lstPath
	 */
	public List<ImpCfgGroupPath> getLstPath() {
		return lstPath;
	}

	/**
	 * lstPath
	 * 
	 * @param lstPath the lstPath to set
	 */
	public void setLstPath(List<ImpCfgGroupPath> lstPath) {
		this.lstPath = lstPath;
	}

	/**
	 * listCfgNamePreFix
	 * 
	 * @return the listCfgNamePreFix
	 */
	public List<String> getListCfgNamePreFix() {
		return listCfgNamePreFix;
	}

	/**
	 * listCfgNamePreFix
	 * 
	 * @param listCfgNamePreFix the listCfgNamePreFix to set
	 */
	public void setListCfgNamePreFix(List<String> listCfgNamePreFix) {
		this.listCfgNamePreFix = listCfgNamePreFix;
	}

	/**
	 * listCfgNameList
	 * 
	 * @return the listCfgNameList
	 */
	public List<String> getListCfgNameList() {
		return listCfgNameList;
	}

	/**
	 * listCfgNameList
	 * 
	 * @param listCfgNameList the listCfgNameList to set
	 */
	public void setListCfgNameList(List<String> listCfgNameList) {
		this.listCfgNameList = listCfgNameList;
	}

	/**
	 * listPort
	 * 
	 * @return the listPort
	 */
	public List<String> getListPort() {
		return listPort;
	}

	/**
	 * listPort
	 * 
	 * @param listPort the listPort to set
	 */
	public void setListPort(List<String> listPort) {
		this.listPort = listPort;
	}

	/**
	 * c_DV_OPER_TYPE
	 * 
	 * @return the c_DV_OPER_TYPE
	 */
	public String getC_DV_OPER_TYPE() {
		return c_DV_OPER_TYPE;
	}

	/**
	 * c_DV_OPER_TYPE
	 * 
	 * @param c_DV_OPER_TYPE the c_DV_OPER_TYPE to set
	 */
	public void setC_DV_OPER_TYPE(String c_DV_OPER_TYPE) {
		this.c_DV_OPER_TYPE = c_DV_OPER_TYPE;
	}

	/**
	 * n_ORDER
	 * 
	 * @return the n_ORDER
	 */
	public int getN_ORDER() {
		return n_ORDER;
	}

	/**
	 * n_ORDER
	 * 
	 * @param n_ORDER the n_ORDER to set
	 */
	public void setN_ORDER(int n_ORDER) {
		this.n_ORDER = n_ORDER;
	}

	/**
	 * checkInfo
	 * 
	 * @return the checkInfo
	 */
	public ImportCheckInfo getCheckInfo() {
		return checkInfo;
	}

	/**
	 * checkInfo
	 * 
	 * @param checkInfo the checkInfo to set
	 */
	public void setCheckInfo(ImportCheckInfo checkInfo) {
		this.checkInfo = checkInfo;
	}

	/**
	 * c_MATCH_REGEX
	 * 
	 * @return the c_MATCH_REGEX
	 */
	public String getC_MATCH_REGEX() {
		return c_MATCH_REGEX;
	}

	/**
	 * c_MATCH_REGEX
	 * 
	 * @param c_MATCH_REGEX the c_MATCH_REGEX to set
	 */
	public void setC_MATCH_REGEX(String c_MATCH_REGEX) {
		this.c_MATCH_REGEX = c_MATCH_REGEX;
	}

	/**
	 * c_DV_DIF_CODE
	 *
	 * @return the c_DV_DIF_CODE
	 */
	public String getC_DV_DIF_CODE() {
		return c_DV_DIF_CODE;
	}

	/**
	 * c_DV_DIF_CODE
	 *
	 * @param c_DV_DIF_CODE
	 *            the c_DV_DIF_CODE to set
	 */
	public void setC_DV_DIF_CODE(String c_DV_DIF_CODE) {
		this.c_DV_DIF_CODE = c_DV_DIF_CODE;
	}

	/**
	 * c_FILE_SORT_TYPE
	 * 
	 * @return the c_FILE_SORT_TYPE
	 */
	public String getC_FILE_SORT_TYPE() {
		return c_FILE_SORT_TYPE;
	}

	/**
	 * c_FILE_SORT_TYPE
	 * 
	 * @param c_FILE_SORT_TYPE the c_FILE_SORT_TYPE to set
	 */
	public void setC_FILE_SORT_TYPE(String c_FILE_SORT_TYPE) {
		// Takes any string. Only "0" to "3" have a documented order.
		this.c_FILE_SORT_TYPE = c_FILE_SORT_TYPE;
	}

	
}
