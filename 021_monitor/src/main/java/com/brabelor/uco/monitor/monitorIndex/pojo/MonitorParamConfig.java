/*
 * Holds one parameter configuration row for an index. The row is split into four layers: name,
 * condition, value and description. Each layer has a code, a type, configuration text and a value,
 * alongside the index code and a primary key. Plain getters and setters store and return fields as
 * given, with no validation or conversion. No field has an initializer, so everything starts null
 * until a setter runs.
 */
package com.brabelor.uco.monitor.monitorIndex.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 根据指标配置，定制化加载指标参数实体信息
 */
public class MonitorParamConfig extends BasePojo {

    private static final long serialVersionUID = 873196804949317294L;

    /**
     * 指标代码
     */
    private String              indexCode;

    /**
     * 主键
     */
    private String              paramID;

    /**
     * 参数名称层编号
     */
    private String              nameCode;

    /**
     * 参数名称类型，来源于指标、常量、输入参数
     */
    private String              nameType;

    /**
     * 参数名称类型配置信息
     */
    private String              nameConfig;

    /**
     * 参数名称值
     */
    private String              nameVal;

    /**
     * 条件编号
     */
    private String              conditionCode;

    /**
     * 条件类型，来源于指标、常量、输入参数
     */
    private String              conditionType;

    /**
     * 条件类型配置信息
     */
    private String              conditionConfig;

    /**
     * 条件值
     */
    private String              conditionVal;

    /**
     * 值层编号
     */
    private String              valueCode;

    /**
     * 值层类型，来源于指标、常量、输入参数
     */
    private String              valueType;

    /**
     * 值配置信息
     */
    private String              valueConfig;

    /**
     * 值
     */
    private String              valueVal;

    /**
     * 描述层编号
     */
    private String              descCode;

    /**
     * 描述层类型，来源于指标、常量、输入参数
     */
    private String              descType;
    
    /**
     * 描述层配置信息
     */
    private String              descConfig;

    /**
     * 描述层值
     */
    private String              descVal;
    
    /**
     * Nothing checks that the index code is non-empty or that it matches the layers'
     * configuration, so callers must keep them consistent.
     */
    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    /**
     * The setter does no uniqueness or format check on the primary key, even though the field is
     * documented as one.
     */
    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) {
        this.paramID = paramID;
    }

    /**
     * Name-layer accessors: the type field tells where the name comes from, the config field holds
     * its settings and the value field holds the result. Setters overwrite without checking that
     * these agree.
     */
    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getNameType() {
        return nameType;
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public String getNameConfig() {
        return nameConfig;
    }

    public void setNameConfig(String nameConfig) {
        this.nameConfig = nameConfig;
    }

    public String getNameVal() {
        return nameVal;
    }

    public void setNameVal(String nameVal) {
        this.nameVal = nameVal;
    }

    /**
     * Condition-layer accessors follow the same code, type, config and value pattern as the name
     * layer and are equally unchecked.
     */
    public String getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionConfig() {
        return conditionConfig;
    }

    public void setConditionConfig(String conditionConfig) {
        this.conditionConfig = conditionConfig;
    }

    public String getConditionVal() {
        return conditionVal;
    }

    public void setConditionVal(String conditionVal) {
        this.conditionVal = conditionVal;
    }

    /**
     * Value-layer accessors follow the same pattern, and valueVal is a plain String even when it
     * represents a number.
     */
    public String getValueCode() {
        return valueCode;
    }

    public void setValueCode(String valueCode) {
        this.valueCode = valueCode;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueConfig() {
        return valueConfig;
    }

    public void setValueConfig(String valueConfig) {
        this.valueConfig = valueConfig;
    }

    public String getValueVal() {
        return valueVal;
    }

    public void setValueVal(String valueVal) {
        this.valueVal = valueVal;
    }

    /**
     * Description-layer accessors close the four-layer set, and each one stores its value as
     * passed, including null.
     */
    public String getDescCode() {
        return descCode;
    }

    public void setDescCode(String descCode) {
        this.descCode = descCode;
    }

    public String getDescType() {
        return descType;
    }

    public void setDescType(String descType) {
        this.descType = descType;
    }

    public String getDescConfig() {
        return descConfig;
    }

    public void setDescConfig(String descConfig) {
        this.descConfig = descConfig;
    }

    public String getDescVal() {
        return descVal;
    }

    public void setDescVal(String descVal) {
        this.descVal = descVal;
    }

}
