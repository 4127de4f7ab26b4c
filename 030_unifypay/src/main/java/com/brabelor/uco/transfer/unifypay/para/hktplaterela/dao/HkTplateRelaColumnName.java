/*
 * Maps each field of a template relation record to its database column name, which toString
 * returns in place of the constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.hktplaterela.dao;

public enum HkTplateRelaColumnName {
    /**
     * 港股通组合代码
     */
    c_PORT_CODE("C_PORT_CODE"),
    /**
     * 投资类型
     */
    c_DV_TPL_TYPE("C_DV_TPL_TYPE"),
    /**
     * 报表代码
     */
    c_TPL_CODE("C_TPL_CODE"),
    /**
     * 网银支付方式
     */
    c_PAY_TYPE("C_PAY_TYPE"),
    /**
     * 币种描述
     */
    c_DESC("C_DESC"),
    /**
     * OBS流水号
     */
    id("C_IDEN"),
    /**
     * 报表名称
     */
    c_TPL_NAME(""),
    /**
     * 开户人名称
     */
    c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
    /**
     * 开户人证件代码
     */
    c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
    /**
     * 实际开户人名称
     */
    c_OPEN_ACC_NAME_I("C_OPEN_ACC_NAME_I"),
    /**
     * 实际开户人证件代码
     */
    c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
    /**
     * 启用日期
     */
    startUseDate(""),
    /**
     * 停用日期
     */
    endUseDate(""),
    /**
     * 创建人
     */
    creator("C_CREATE_BY"),
    /**
     * 创建日期
     */
    createDate("C_CREATE_TIME"),
    /**
     * 复核人
     */
    operator("C_CHECK_BY"),
    /**
     * 复核日期
     */
    auditDate("C_CHECK_TIME"),
    /**
     * 修改人
     */
    modifier("C_UPDATE_BY"),
    /**
     * 修改日期
     */
    modifyDate("C_UPDATE_TIME"),
    /**
     * 审核状态
     */
    auditState("N_CHECK_STATE");
    /**
     * The column name returned by toString, fixed per constant at construction.
     */
    private String value;

    /**
     * Each constant passes its column here once, when the enum is initialised.
     */
    private HkTplateRelaColumnName(String column) {
        this.value = column;
    }

    /**
     * Returns the column, not the constant name: c_PORT_CODE prints as C_PORT_CODE, and id prints
     * as C_IDEN.
     */
    @Override
    public String toString() {
        return this.value.toString();
    }
}
