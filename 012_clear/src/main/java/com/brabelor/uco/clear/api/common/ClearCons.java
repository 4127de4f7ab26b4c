/*
 * Shared constants for the clearing module: key and marker strings, market codes, config file
 * paths and names, Bloomberg scene keys and the IsVar[ and ]IsVar delimiters. Every member is
 * static and, except HMCOLS, a final String; HMCOLS is a non-final HashMap, so any class can
 * replace it or change its entries, and every reader sees those changes.
 */
package com.brabelor.uco.clear.api.common;

import java.util.HashMap;

public class ClearCons {
    public static final String SIGN_MKT = "S_MKT";
    public static final String SIGN_DT_TYPE = "S_DT_TYPE";
    public static final String CO_JYSDSFS = "CO_JYSDSFS";
    public static final String FRT_GD = "FRT_GD";
    public static final String FRT_XW = "FRT_XW";
    public static final String FRT_GD_AND_XW = "FRT_GD_AND_XW";
    public static final String FRT_GD_OR_XW = "FRT_GD_OR_XW";
    public static final String RELA_SH_ACC = "RELA_SH_ACC";
    public static final String RELA_TD_SEAT = "RELA_TD_SEAT";
    public static final String RELA_ORG = "RELA_ORG";
    public static final String RELA_INV_MGR = "RELA_INV_MGR";
    public static final String RELA_CL_NUM = "RELA_CL_NUM";
     //市场常量
    public static final String MKT_SH="SH";
    public static final String MKT_HJ="HJ";
    public static final String MKT_SZ="SZ";
    public static final String MKT_GGT="GGT"; //港股通
    public static final String MKT_CFX="CFX"; //场外
    /**
     * Name and value differ: the string stored and compared is "XSB", not "NEEQ".
     */
    public static final String MKT_NEEQ="XSB"; //新三板
    /**
     * Likewise the value is "GTSC", not "COTC".
     */
    public static final String MKT_COTC="GTSC"; //股转柜台
    //xml全路径
    public static final String XML_PATH_REGISTRY_CFG= "../../../config/clear/Registry.xml";
    //xml全路径文件名
    public static final String XML_NAME_CLEARMAP="ClearMap.xml";
    /**
     * Holds only a file name with no directory part, unlike the two path constants.
     */
    public static final String XML_NAME_CONVERTMAP="ConvertMap.xml";
    /**
     * This is a relative path, so it resolves against the process working directory, three levels
     * up, not against this class's location.
     */
    public static final String XML_PATH_RULES_CFG= "../../../config/clear/clearRules.xml";
    /**
     * 存放全局txt字段信息
     */
    public static HashMap<String, Object> HMCOLS = new HashMap<String, Object>();

    /**
     * 存放正则匹配符
     */
    public  static final String SIGN_R = "R";
    /**
     * 存放过程组合条件
     */
    public static final String SIGN_K = "K";

    /**
     * 存放执行过程
     */
    public static final String SIGN_D = "D";

    /**
     * 存放交易编号信息
     */
    public static final String SIGN_P = "P";
    /**
     * 处理文件行
     */
    public static final String SIGN_S = "S";
    /**
     * 功能编号标识数据
     */
    public static final String SIGN_FC = "FC";
    
    public static final String SIGN_COM_SQLS="COM_SQLS";
    
    /**
     * 校验公式标识
     */
    public static final String SIGN_PRE = "SIGN_PRE";
    
    /**
     * 执行因子标识
     */
    public static final String SIGN_EF = "EXECUTEFACTOR";
    /**
     * 符号
     */
    public static final String LIMIT_L = "IsVar[";
    /**
     * Closing marker paired with LIMIT_L; because the two strings differ, an opening marker and a
     * closing marker can be told apart.
     */
    public static final String LIMIT_R = "]IsVar";
    /**
     * A single tab character, one char long.
     */
    public static final String LIMIT_T = "\t";
    
     /**
      * 费率常量
      */
    public static final String HFRT_JJ="HFRT_JJ";
    public static final String HFRT_ZC = "HFRT_ZC";
    public static final String HFRT_JJ_AND_ZC = "HFRT_JJ_AND_ZC";
    public static final String HFRT_JJ_OR_ZC = "HFRT_JJ_OR_ZC";
    /**
     * 混合市场
     */
    public static final String MKT_HS="HS";
     /**
      * bloomberg本体扫描场景编号
      */
    public static final String SCENE_BLOOMBERG="SCENE_BLOOMBERG";
    /**
     * Unlike its neighbours, this name and value are mixed case; String equality is
     * case-sensitive, so "Bloomberg_secMkt" will not match "BLOOMBERG_SECMKT".
     */
    public static final String Bloomberg_secMkt="Bloomberg_secMkt";

    /**
     * bloomberg校验场景编号
     */
    public static final String BLOOMBERG_VAR="BLOOMBERG_VAR";
    public static final String BLOOMBERG_SUBVAR="BLOOMBERG_SUBVAR";
    public static final String BLOOMBERG_MXVAR="BLOOMBERG_MXVAR";
    public static final String BLOOMBERG_PLATE="BLOOMBERG_PLATE";
     /**
      * bloomberg
      */
     public static final String BLOOMBERG = "BLOOMBERG";
}
