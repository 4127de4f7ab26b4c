/*
 * Shared string constants: a session factory bean name, list header, fault and success markers,
 * import and export path segments, port code and name keys, operation types and rights keys.
 */
package com.brabelor.uco.dataintegration.support.util;

public class Cons {
	/**
	 * This field and the next two are not final, so any code can reassign them at runtime.
	 */
	public static String DEFAULT_SESSION_FACTORY_BEAN_NAME="ucoSessionFactory";
	public static String LISTHEAD_NAME = "ListHeaderInfo";
	public static String FAULT = "Fault";
	public static final String SUCCESS = "Success";
	public static final String YSSAPP_DI = "yssdataintegration/";
	public static final String DI_IMPORT = "import/";
	public static final String DI_EXPORT = "export/";
	
	public static final String KEY_PORT_CODE = "PORT.CODE";
	public static final String KEY_PORT_NAME = "PORT.NAME";
	
	// 操作类型 - 导入
	public static final String CONST_OPER_TYPE_IN = "IN";
	// 操作类型 - 导入（未读取）
	public static final String CONST_OPER_TYPE_IN_UNREAD = "IN_UNREAD";
	public static final String RIGHTS_ENABLE = "rightsEnable";
	public static final String RIGHT_EXP_CFG = "ExpCfg";
    public static final String RIGHT_IMP_CFG = "ImpCfg";
}
