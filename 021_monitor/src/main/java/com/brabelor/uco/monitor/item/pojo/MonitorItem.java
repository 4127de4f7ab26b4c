package com.brabelor.uco.monitor.item.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 类描述：     监控组合实体类<br>
 * 
 */
public class MonitorItem extends AuditableParamPojo{

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    /**
     *   组合代码
     */
    private String itemCode;
    /**
     *   组合名称
     */
    private String itemName;
    
    /**
     *  选择的监控指标代码
     */
    private String indexCode;
    /**
     * 监控指标代码组
     */
    private String indexCodes;
    
    /**
     * 合并方式
     */
    private String mergeType;

    /**
     * 获取 组合代码
     * @return the 组合代码
     */
    public String getItemCode() {
        return itemCode;
    }

    /**
     * 设置 组合代码
     * @param itemCode 组合代码 the new 组合代码
     */
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * 获取 组合名称
     * @return the 组合名称
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * 设置 组合名称
     * @param itemName 组合名称 the new 组合名称
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * 获取 选择的监控指标代码
     * @return the 选择的监控指标代码
     */
    public String getIndexCode() {
        return indexCode;
    }

    /**
     * 设置 选择的监控指标代码
     * @param indexCode 选择的监控指标代码 the new 选择的监控指标代码
     */
    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    /**
     * Group of monitor index codes held as a single string; the separator format is whatever the
     * DAO that reads it expects.
     */
    public String getIndexCodes() {
        return indexCodes;
    }

    public void setIndexCodes(String indexCodes) {
        this.indexCodes = indexCodes;
    }

    /**
     * Merge type code for the group; this class does not check which values are allowed.
     */
    public String getMergeType() {
        return mergeType;
    }

    public void setMergeType(String mergeType) {
        this.mergeType = mergeType;
    }

}
