/*
 * Collects string constants for hkzl generation: request parameter keys, calculation element type
 * flags, configuration package names, XSD and resource paths, variable type names, run-variable
 * delimiters and file names. HMCOLS is the only non-final member, a public static map shared by
 * every user of the class.
 */
package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util;

import java.util.HashMap;

/**
 * 
 * @func 生成划款指令常量
 */
public class HkzlCons {
    /**
     * Fee-date key, kept apart from the request-parameter group below.
     */
    public static final String D_DATE_OF_FEE = "D_DATE_OF_FEE";
    // -------------------------------------请求参数
    // 请求参数-组合群代码
    public static final String PARA_PORT = "C_PORT";
    // 请求参数-划款类型代码
    public static final String PARA_HK = "C_HK_CODE";
    // 请求参数-日期
    public static final String PARA_DATE = "D_ORD";
    // 请求参数-开始日期
    public static final String PARA_START = "D_START";
    // 请求参数-结束日期
    public static final String PARA_END = "D_END";
    // 请求参数-频率为年时的年
    public static final String PARA_YEAR = "YEAR";
    // 请求参数-批量生成销售商
    public static final String PARA_XSLX = "XSLX";

    // -------------------------------------标识
    // 清算计算元素类型-日期
    public static final String SIGN_R = "R";
    // 清算计算元素类型-常量
    public static final String SIGN_K = "K";
    // 清算计算元素类型-字段
    public static final String SIGN_D = "D";
    // 清算计算元素类型-子查询语句
    public static final String SIGN_P = "P";
    // 清算计算元素类型-子查询语句
    public static final String SIGN_S = "S";
    // 清算计算元素类型-FC标识
    public static final String SIGN_FC = "FC";
    // 公用查询语句标识
    public static final String SIGN_COM_SQLS = "COM_SQLS";

    // 前置标识
    public static final String SIGN_PRE = "SIGN_PRE";
    // （现用）前置标识
    public static final String SIGN_EF = "EXECUTEFACTOR";

    // -------------------------------------数据缓存相关
    // 记录缓存数据字段信息
    public static HashMap<String, Object> HMCOLS = new HashMap<String, Object>();

    // -------------------------------------配置文件相关
    // CONFIG生成路径
    public static final String CONFIG_PATH_HKZL = "com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.cfg.cfgBean";
    /**
     * Variable-definition counterpart of CONFIG_PATH_HKZL, naming a package under para.hktplate
     * rather than the cfgBean package.
     */
    public static final String CONFIG_PATH_HKZL_VAR = "com.brabelor.uco.transfer.unifypay.para.hktplate.var";

    // XSD文件路径
    public static final String XSD_PATH_HKZL = "META-INF/config/hkzl/hkzlConfig.xsd";
    /**
     * Both XSD files sit in the resource folder named by CFG_PATH_HKZL.
     */
    public static final String XSD_PATH_HKZL_VAR = "META-INF/config/hkzl/hkzlVar.xsd";
    // 资源文件路径
    public static final String CFG_PATH_HKZL = "META-INF/config/hkzl/";
    // 变量类型
    public static final String TYPE_S = "String";
    /**
     * Together with TYPE_S, these are the simple class names String, Date and Double.
     */
    public static final String TYPE_D = "Date";
    public static final String TYPE_N = "Double";
    // 运行变量限制 左
    public static final String LIMIT_L = "IsVar[";
    // 运行变量限制 右
    public static final String LIMIT_R = "]IsVar";

    // tab制表符
    public static final String LIMIT_T = "\t";
//  线上文件名称
    public static final String HKZL = "hkzl";
//  运行变量文件名称
    public static final String HKZL_VAR = "hkzlVar";

	/**
	 * Keys for the transfer type and the three instruction kinds; each value is the same as its
	 * constant's name.
	 */
	public static final String HKLX = "HKLX";
	public static final String ZLLX_SK = "ZLLX_SK";
	public static final String ZLLX_FK = "ZLLX_FK";
	public static final String ZLLX_HB = "ZLLX_HB";
}
