/*
 * Parameter bean built on AuditableParamPojo that ties a version id to a path type, an expression
 * path and a file-name prefix for merging. Each field starts as "", so its getter returns null
 * only after a setter has stored null.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 版本合并路径配置
 *
 */
public class MergeCfg extends AuditableParamPojo
{
	/**
	 * 版本id(TPH_VERSION_INFO)
	 */
	private String c_RELA_ID = "";
	/**
	 * 路径类型
	 */
	private String c_PATH_TYPE = "";
	/**
	 * 表达式路径
	 */
	private String c_EXP_PATH = "";
	/**
	 * 文件名前缀
	 */
	private String c_FILE_PREFIX = "";

	public String getC_RELA_ID()
	{
		return c_RELA_ID;
	}

	public void setC_RELA_ID(String c_RELA_ID)
	{
		this.c_RELA_ID = c_RELA_ID;
	}

	public String getC_PATH_TYPE()
	{
		return c_PATH_TYPE;
	}

	public void setC_PATH_TYPE(String c_PATH_TYPE)
	{
		this.c_PATH_TYPE = c_PATH_TYPE;
	}

	public String getC_EXP_PATH()
	{
		return c_EXP_PATH;
	}

	public void setC_EXP_PATH(String c_EXP_PATH)
	{
		this.c_EXP_PATH = c_EXP_PATH;
	}

	/**
	 * The prefix is "" until set, and an empty prefix is a valid value here.
	 */
	public String getC_FILE_PREFIX()
	{
		return c_FILE_PREFIX;
	}

	public void setC_FILE_PREFIX(String c_FILE_PREFIX)
	{
		this.c_FILE_PREFIX = c_FILE_PREFIX;
	}

}
