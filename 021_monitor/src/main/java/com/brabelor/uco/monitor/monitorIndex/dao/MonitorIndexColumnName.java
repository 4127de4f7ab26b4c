package com.brabelor.uco.monitor.monitorIndex.dao;

/**
 * <p>
 * 类描述:监控对象，列名枚举类
 * </p>
 * 
 */
public enum MonitorIndexColumnName {
    indexCode("C_INDEX_CODE"), // 监控指标代码
    indexName("C_INDEX_NAME"),// 监控指标名称
    indexType("C_INDEX_TYPE"),// 监控指标类型
    indexParams("C_INDEX_PARAMS"),// 监控指标参数
    indexDesc("C_INDEX_DESC"),// 监控指标描述
    isPublic("C_ISPUBLIC"),// 是否公有指标
    id("C_IDEN"),// 监控指标ID
    /**
     * An empty value means the field has no database column; toString then returns "".
     */
    mergeType(""),// 合并方式（差值、绝对值）
    indexKey(""), // 树显示key
    fileName("C_FILE_NAME"), // 指标文件名
    state(""), // 状态
    confirm("C_RESULT_CONFIRM"), // 是否校验
    typeCode("C_TYPE_CODE"), // 监控指标类型代码
    indexAlias("C_INDEX_ALIAS"), // 监控指标别名
    datCode("C_DAT_CODE"), // 映射DAT文件代码
    datCls("C_DAT_CLS"), // 映射DAT文件类名
    paramValue("C_PARAM_VALUE"), // 监控指标参数值
    deployBy("C_DEPLOY_BY"), // 部署人
    deployTime("C_DEPLOY_TIME"), // 部署时间
    executeFunCodes("C_INDEX_FUNCODES"), // 执行功能代码集
    version("C_VERSION"), // 版本号
    paramConfigList(""), // 指标参数集
    installState("C_INSTALL_STATE"), // 启用状态
    detailDescList(""); // 详细描述

    /**
     * Public and mutable, so a change here alters the column name for every user of the constant.
     */
    public String value;

    MonitorIndexColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
