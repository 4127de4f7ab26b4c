/*
 * Plain bean describing one import operation item: group and c_Group_Code_P codes, group and
 * configuration names, data dimension, custom property, c_Hday_Code, visibility and viewers, a
 * port list, a prefix, a sort order and optional check info. Every String field starts as "", so
 * its getter returns "" until a setter stores something else. listPort and checkInfo start null
 * and n_ORDER starts at 0.
 */
package com.brabelor.uco.dataintegration.support.dataservice.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

public class ImportOperItem extends BasePojo {
	private static final long serialVersionUID = 3291697547488522151L;

	private String c_Group_Code = "";
  	private String c_Group_Code_P = "";
  	private String c_Group_Name = "";

  	private String c_Cfg_Code = "";
  	private String c_Cfg_Name = "";

  	/**
  	 * 数据维度
  	 */
  	private String c_Data_Dimension = "";
  	
  	private String c_Custom_Property = "";
  	
  	private String c_Hday_Code = "";
  	
  	/**
  	 * 操作类型：private：私有的， public 公共的
  	 */
  	private String c_IS_PUBLIC = "";
  	
  	/**
  	 * 可查看用户id。以逗号分隔
  	 */
  	private String c_VIEW_USER = "";
  	
  	/**
  	 * Null until setListPort is called; no empty list is created here.
  	 */
  	private List<String> listPort;
  	/*
  	 * 方案前缀
  	 */
  	private String c_FN_PREFIX = "";
  	/**
  	 * Plain int defaulting to 0, so items never given an order all share 0.
  	 */
  	private int n_ORDER = 0;

  	private ImportCheckInfo checkInfo = null;

	public String getC_Custom_Property() {
		return c_Custom_Property;
	}

	public void setC_Custom_Property(String c_Custom_Property) {
		this.c_Custom_Property = c_Custom_Property;
	}

	public String getC_FN_PREFIX() {
		return c_FN_PREFIX;
	}

	public void setC_FN_PREFIX(String c_FN_PREFIX) {
		this.c_FN_PREFIX = c_FN_PREFIX;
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
	public String getC_Group_Code_P() {
		return c_Group_Code_P;
	}
	public void setC_Group_Code_P(String c_Group_Code_P) {
		this.c_Group_Code_P = c_Group_Code_P;
	}
	public String getC_Hday_Code()
	{
		return c_Hday_Code;
	}
	public void setC_Hday_Code(String c_Hday_Code)
	{
		this.c_Hday_Code = c_Hday_Code;
	}

	/**
	 * Holds free text: nothing here limits it to private or public, and it starts as "".
	 */
	public String getC_IS_PUBLIC()
	{
		return c_IS_PUBLIC;
	}

	public void setC_IS_PUBLIC(String c_IS_PUBLIC)
	{
		this.c_IS_PUBLIC = c_IS_PUBLIC;
	}

	/**
	 * The ids stay one comma-separated string, so callers split it themselves; "" holds no ids.
	 */
	public String getC_VIEW_USER()
	{
		return c_VIEW_USER;
	}

	public void setC_VIEW_USER(String c_VIEW_USER)
	{
		this.c_VIEW_USER = c_VIEW_USER;
	}

	public List<String> getListPort()
	{
		return listPort;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getListPort.
	 */
	public void setListPort(List<String> listPort)
	{
		this.listPort = listPort;
	}

	public int getN_ORDER()
	{
		return n_ORDER;
	}

	public void setN_ORDER(int n_ORDER)
	{
		this.n_ORDER = n_ORDER;
	}

	/**
	 * Null unless setCheckInfo stored one, so callers must check before reading the rule.
	 */
	public ImportCheckInfo getCheckInfo() {
		return checkInfo;
	}

	public void setCheckInfo(ImportCheckInfo checkInfo) {
		this.checkInfo = checkInfo;
	}

	public String getC_Data_Dimension() {
		return c_Data_Dimension;
	}

	public void setC_Data_Dimension(String c_Data_Dimension) {
		this.c_Data_Dimension = c_Data_Dimension;
	}

}
