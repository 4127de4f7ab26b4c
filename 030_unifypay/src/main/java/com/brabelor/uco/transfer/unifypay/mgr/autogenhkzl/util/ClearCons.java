package com.brabelor.uco.transfer.unifypay.mgr.autogenhkzl.util;

import java.util.HashMap;

/**
 * 
 * @func 变量标识/常量
 */
public class ClearCons {

    // -------------------------------------标识
    // 市场
    public static final String SIGN_MKT = "S_MKT";
    // 单据类型
    public static final String SIGN_DT_TYPE = "S_DT_TYPE";
    // CO_JYSDSFS
    public static final String CO_JYSDSFS = "CO_JYSDSFS";
    // FRT_GD
    public static final String FRT_GD = "FRT_GD";
    // FRT_XW
    public static final String FRT_XW = "FRT_XW";
    // FRT_GD_AND_XW
    public static final String FRT_GD_AND_XW = "FRT_GD_AND_XW";
    // FRT_GD_OR_XW
    public static final String FRT_GD_OR_XW = "FRT_GD_OR_XW";
    // 关联证券账户
    public static final String RELA_SH_ACC = "RELA_SH_ACC";
    // 关联交易席位
    public static final String RELA_TD_SEAT = "RELA_TD_SEAT";
    // 关联组织
    public static final String RELA_ORG = "RELA_ORG";
    // 关联投资经理
    public static final String RELA_INV_MGR = "RELA_INV_MGR";   
    // 关联结算编码
    public static final String RELA_CL_NUM = "RELA_CL_NUM";   
    
    // 沪市
    public static final String MKT_SH = "SH";
    // 沪B
    public static final String MKT_HJ = "HJ";
    // 深市
    public static final String MKT_SZ = "SZ";
    // 港股通
    public static final String MKT_GGT = "GGT";
    // 中金所
    public static final String MKT_CFX = "CFX";
    // 新三板
    public static final String MKT_NEEQ = "XSB";
    // 挂牌交易市场
    public static final String MKT_COTC = "GTSC";
    // Registry.xml路径
    public static final String XML_PATH_REGISTRY_CFG = "../../../config/clear/Registry.xml";
    // 清算映射文件映射表
    public static final String XML_NAME_CLEARMAP = "ClearMap.xml";
    // 数据梳理映射文件映射表
    public static final String XML_NAME_CONVERTMAP = "ConvertMap.xml";
    // 清算场景规则Rules.xml路径
    public static final String XML_PATH_RULES_CFG = "../../../config/clear/clearRules.xml";
    // -------------------------------------数据缓存相关
    // 记录缓存数据字段信息
    public static HashMap<String, Object> HMCOLS = new HashMap<String, Object>();
    // -------------------------------------清算规则配置相关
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
    // 运行变量限制L值标识
    public static final String LIMIT_L = "IsVar[";
    // 运行变量限制R值标识
    public static final String LIMIT_R = "]IsVar";
    // tab制表符
    public static final String LIMIT_T = "\t";

}
