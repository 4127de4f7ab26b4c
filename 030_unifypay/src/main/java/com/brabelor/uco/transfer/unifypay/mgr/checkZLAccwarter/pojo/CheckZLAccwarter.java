/*
 * Carries one record keyed by a clearing date and a portfolio code. It holds the data type, our
 * and the other side's account number and name, a payment count, usage, description, parent and
 * child node values, security code, market code, pay type and Shanghai account code. It extends
 * the framework's BasePojo and exposes each field only through plain getters and setters with no
 * checks, so any field may stay null.
 */
package com.brabelor.uco.transfer.unifypay.mgr.checkZLAccwarter.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class CheckZLAccwarter extends BasePojo {
    /**
     * Fixed serialization version for this BasePojo subclass. Changing it makes instances
     * serialized under the old value incompatible.
     */
    private static final long serialVersionUID = 1L;
    private String d_ORD_DATE;//执行的清算日期
    private String c_PORT_CODE;//对应组合代码

    private String c_DATA_TYPE;//数据类型
    private String c_ACC_NO;//我方帐号
    private String c_ACC_NAME;//我方户名
    private String c_ACC_NO_I;//对方帐号
    private String c_ACC_NAME_I;//对方户名
    /**
     * The count is held as a BigDecimal, so counts that differ only in scale, such as 2 and 2.0,
     * are not equal under equals() and need compareTo.
     */
    private BigDecimal c_ORD_NUM;//付款次数
    private String c_USAGE;//资金用途
    private String c_DESC;//描述
    private String c_PARENT_NOD;//父节点
    private String c_CHILD_NOD;//子节点

    private String c_SEC_CODE;//证券代码
    public String getC_PAY_TYPE() {
        return c_PAY_TYPE;
    }

    public void setC_PAY_TYPE(String c_PAY_TYPE) {
        this.c_PAY_TYPE = c_PAY_TYPE;
    }


    /**
     * Declared below its accessors, as are c_MKT_CODE and c_SH_ACC_CODE. Field order in Java does
     * not change how the getters and setters that use them behave.
     */
    private String c_PAY_TYPE;

    public String getC_MKT_CODE() {
        return c_MKT_CODE;
    }

    public void setC_MKT_CODE(String c_MKT_CODE) {
        this.c_MKT_CODE = c_MKT_CODE;
    }

    private String c_MKT_CODE;//市场代码
    public String getD_ORD_DATE() {
        return d_ORD_DATE;
    }

    public void setD_ORD_DATE(String d_ORD_DATE) {
        this.d_ORD_DATE = d_ORD_DATE;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_DATA_TYPE() {
        return c_DATA_TYPE;
    }

    public void setC_DATA_TYPE(String c_DATA_TYPE) {
        this.c_DATA_TYPE = c_DATA_TYPE;
    }

    public String getC_ACC_NO() {
        return c_ACC_NO;
    }

    public void setC_ACC_NO(String c_ACC_NO) {
        this.c_ACC_NO = c_ACC_NO;
    }

    public String getC_ACC_NAME() {
        return c_ACC_NAME;
    }

    public void setC_ACC_NAME(String c_ACC_NAME) {
        this.c_ACC_NAME = c_ACC_NAME;
    }

    public String getC_ACC_NO_I() {
        return c_ACC_NO_I;
    }

    public void setC_ACC_NO_I(String c_ACC_NO_I) {
        this.c_ACC_NO_I = c_ACC_NO_I;
    }

    public String getC_ACC_NAME_I() {
        return c_ACC_NAME_I;
    }

    public void setC_ACC_NAME_I(String c_ACC_NAME_I) {
        this.c_ACC_NAME_I = c_ACC_NAME_I;
    }

    public BigDecimal getC_ORD_NUM() {
        return c_ORD_NUM;
    }

    public void setC_ORD_NUM(BigDecimal c_ORD_NUM) {
        this.c_ORD_NUM = c_ORD_NUM;
    }

    public String getC_USAGE() {
        return c_USAGE;
    }

    public void setC_USAGE(String c_USAGE) {
        this.c_USAGE = c_USAGE;
    }

    public String getC_DESC() {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    public String getC_PARENT_NOD() {
        return c_PARENT_NOD;
    }

    public void setC_PARENT_NOD(String c_PARENT_NOD) {
        this.c_PARENT_NOD = c_PARENT_NOD;
    }

    public String getC_CHILD_NOD() {
        return c_CHILD_NOD;
    }

    public void setC_CHILD_NOD(String c_CHILD_NOD) {
        this.c_CHILD_NOD = c_CHILD_NOD;
    }



    /**
     * Static accessor for the serialization constant. It always returns 1 and does not depend on
     * any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getC_SEC_CODE() {
        return c_SEC_CODE;
    }

    public void setC_SEC_CODE(String c_SEC_CODE) {
        this.c_SEC_CODE = c_SEC_CODE;
    }

    public String getC_SH_ACC_CODE() {
        return c_SH_ACC_CODE;
    }

    public void setC_SH_ACC_CODE(String c_SH_ACC_CODE) {
        this.c_SH_ACC_CODE = c_SH_ACC_CODE;
    }

    private String c_SH_ACC_CODE;//上海账户代码



}
