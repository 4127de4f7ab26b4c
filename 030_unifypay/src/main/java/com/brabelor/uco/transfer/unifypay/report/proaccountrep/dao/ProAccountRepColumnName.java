/*
 * Maps report property names to column names for the portfolio and trade-account report. Each
 * constant's name is a property name, and its value is the column name, which toString returns.
 * ProAccountRepSqlBuilder resolves properties to these constants through valueOf.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.dao;

/**
 * 组合与交易账户联查报表
 *
 */
public enum ProAccountRepColumnName {
    /**组合代码*/
    c_PORT_CODE("C_PORT_CODE"),
    /**组合名称*/
    c_PORT_NAME("C_PORT_NAME"),
    /**交易账户代码*/
    c_SH_ACC_CODE("C_SH_ACC_CODE"),
    /**交易账户名称*/
    c_SH_ACC_NAME("C_SH_ACC_NAME"),
    /**市场代码*/
    c_MKT_CODE("C_MKT_CODE"),
    /**描述*/
    c_DESC("C_DESC"),
    /**交易账户类型*/
    c_DV_ACC_TYPE("C_DV_ACC_TYPE"),
    /**账户属性*/
    c_DV_ACC_ATTR("C_DV_ACC_ATTR"),
    /**业务上所有者*/
    c_OWNR("C_OWNR"),
    /**上层账户编号*/
    c_HIGH_ACC("C_HIGH_ACC"),
    /**上层账户编号*/
    c_HIGH_ACC1("C_HIGH_ACC1"),
    /**开户代码*/
    c_OPEN_CODE("C_OPEN_CODE"),
    /**开户日期*/
    d_OPEN_DATE("D_OPEN_DATE"),
    /**机构代码*/
    c_ORG_CODE("C_ORG_CODE"),
    /**机构名称*/
    c_ORG_NAME("C_ORG_NAME"),
    /**机构类型*/
    c_DV_ORG_TYPE("C_DV_ORG_TYPE"),
    /**机构类型*/
    c_DV_ORG_TYPENAME("C_DV_ORG_TYPENAME"),
    /**业务上所有者描述*/
    c_OWNR_NAME("C_OWNR_NAME"),
    /**交易账户类型描述*/
    c_DV_ACC_TYPENAME("C_DV_ACC_TYPENAME"),
    /**账户属性描述*/
    c_DV_ACC_ATTRNAME("C_DV_ACC_ATTRNAME"),
    /** 标识*/
    id("C_IDEN"),
    /** 操作人*/
    operator("C_CHECK_BY"),
    /**审核时间*/
    auditDate("C_CHECK_TIME"),
    /**修改人*/
    modifier("C_UPDATE_BY"),
    /**修改时间*/
    modifyDate("C_UPDATE_TIME"),
    /**审核状态*/
    auditState("N_CHECK_STATE");

    /**
     * Column name as it appears in the query result; for example, id holds C_IDEN.
     */
    private String value;

    ProAccountRepColumnName(String value) {
        this.value = value;
    }

    /**
     * Gives the column name rather than the constant name, so c_HIGH_ACC1 prints as C_HIGH_ACC1
     * and auditState prints as N_CHECK_STATE.
     */
    @Override
    public String toString() {
        return this.value.toString();
    }
}
