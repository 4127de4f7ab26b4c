/*
 * Holds the string constants shared by the transfer-instruction generator: request parameter keys,
 * SQL section markers, configuration package and classpath locations, data type names and
 * instruction categories. LIMIT_L and LIMIT_R wrap variable names in SQL text as IsVar[name]IsVar,
 * which HkzlUtil parses. The TYPE_ values are what HkzlUtil.convertType returns.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.util;

import java.util.HashMap;

/**
 * <p>Title: 根据模板自动生成收付款指令Cons</p>
 * <p>Desricption: 根据模板自动生成收付款指令Cons接口</p>
 */
public class HkzlCons {
	//参数定义
	public static final String PARA_PORT = "C_PORT";//组合类型tab标识
    public static final String PARA_HK = "C_HK_CODE";//回款指令类型代码标识
    public static final String PARA_DATE = "D_ORD";//计算日期参数
    public static final String PARA_START = "D_START";//开始日期参数
    public static final String PARA_END = "D_END";//结束日期参数
    public static final String PARA_YEAR = "YEAR";//多少年参数
    public static final String PARA_XSLX = "XSLX";//销售类型参数
    public static final String SIGN_R = "R";
    public static final String SIGN_K = "K";
    public static final String SIGN_D = "D";
    public static final String SIGN_P = "P";
    public static final String SIGN_S = "S";
    public static final String SIGN_FC = "FC";
    public static final String SIGN_COM_SQLS = "COM_SQLS";//组合类型标识
    public static final String SIGN_PRE = "SIGN_PRE";//回款指令标识
    public static final String SIGN_EF = "EXECUTEFACTOR";//因子代码
    /**
     * Unlike the other members, this map is static, mutable and not final, so every user of the
     * class shares and can change the same contents.
     */
    public static HashMap<String, Object> HMCOLS = new HashMap<String, Object>();
	//路径定义
	public static final String CONFIG_PATH_HKZL = "com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean";
	public static final String CONFIG_PATH_HKZL_VAR = "com.brabelor.uco.transfer.para.hktplate.var";
	
	/**
	 * These are classpath-relative locations; CFG_PATH_HKZL is the common directory prefix of both
	 * schema paths.
	 */
	public static final String XSD_PATH_HKZL = "META-INF/config/hkzl/hkzlConfig.xsd";
	public static final String XSD_PATH_HKZL_VAR = "META-INF/config/hkzl/hkzlVar.xsd";
	public static final String CFG_PATH_HKZL = "META-INF/config/hkzl/";
	
	//数据类型定义
	public static final String TYPE_S = "String";
	public static final String TYPE_D = "Date";
	public static final String TYPE_N = "Double";
	//其他变量定义
    public static final String LIMIT_L="IsVar[";
    public static final String LIMIT_R="]IsVar";
    public static final String LIMIT_T="\t";
    public static final String HKZL = "hkzl";
    public static final String HKZL_VAR = "hkzlVar";
    //划款分类
    public static final String HKLX = "HKLX";
    public static final String ZLLX_SK = "ZLLX_SK";
    public static final String ZLLX_FK = "ZLLX_FK";
    public static final String ZLLX_HB = "ZLLX_HB";
}
