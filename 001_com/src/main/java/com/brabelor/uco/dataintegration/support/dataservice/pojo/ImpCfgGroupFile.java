package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * A file-level entry in a group. c_FN_PREFIX and c_FN_LIST start as null, unlike the code fields,
 * which start empty.
 */
public class ImpCfgGroupFile extends BasePojo {

	/**
	 * 初始化变量 <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -4542001780923519127L;
	
	private String c_Group_Code = "";
	
	private String c_Cfg_Code = "";
	
	private String c_FN_PREFIX;
	
	private String c_FN_LIST;

	/**
	 * Null until a check result is attached.
	 */
	private ImportCheckInfo checkInfo = null;
	/**
	 * 正则表达式自动组导入
	 *
	 * @字段 c_MATCH_REGEX
	 */
	private String c_MATCH_REGEX = "0";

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
	public String getC_Group_Code() {
		return c_Group_Code;
	}

	public void setC_Group_Code(String c_Group_Code) {
		this.c_Group_Code = c_Group_Code;
	}

	public String getC_Cfg_Code() {
		return c_Cfg_Code;
	}

	public void setC_Cfg_Code(String c_Cfg_Code) {
		this.c_Cfg_Code = c_Cfg_Code;
	}

	public String getC_FN_PREFIX() {
		return c_FN_PREFIX;
	}

	public void setC_FN_PREFIX(String c_FN_PREFIX) {
		this.c_FN_PREFIX = c_FN_PREFIX;
	}

	public String getC_FN_LIST() {
		return c_FN_LIST;
	}

	public void setC_FN_LIST(String c_FN_LIST) {
		this.c_FN_LIST = c_FN_LIST;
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
	 * @param chechInfo
	 *            the checkInfo to set
	 */
	public void setCheckInfo(ImportCheckInfo chechInfo) {
		this.checkInfo = chechInfo;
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
	 * @param c_MATCH_REGEX
	 *            the c_MATCH_REGEX to set
	 */
	public void setC_MATCH_REGEX(String c_MATCH_REGEX) {
		// Defaults to the flag "0" rather than a pattern, unlike the c_MATCH_REGEX of ImpCfg and
		// ImpCfgGroup.
		this.c_MATCH_REGEX = c_MATCH_REGEX;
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
		this.c_FILE_SORT_TYPE = c_FILE_SORT_TYPE;
	}

	
	
}
