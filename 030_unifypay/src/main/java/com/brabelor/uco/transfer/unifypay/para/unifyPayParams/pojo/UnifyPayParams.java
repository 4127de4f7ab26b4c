/*
 * Auditable parameter record holding a parameter's code, name, value and description, tied to a
 * port code. Each is kept as a String with a plain get and set, and the audit fields come from
 * AuditableParamPojo.
 */
package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class UnifyPayParams extends AuditableParamPojo {
    /**
     * Fixed at 1; getSerialversionuid below returns this same value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 参数代码
     */
    private String c_PARAMS_CODE;
    /**
     * 参数名称
     */
    private String c_PARAMS_NAME;
    /**
     * 组合代码
     */
    private String c_PORT_CODE;
    /**
     * 参数值
     */
    private String c_PARAMS_VALUE;
    /**
     * 备注
     */
    private String c_DESC;

    public String getC_PARAMS_CODE() {
        return c_PARAMS_CODE;
    }

    public void setC_PARAMS_CODE(String c_PARAMS_CODE) {
        this.c_PARAMS_CODE = c_PARAMS_CODE;
    }

    public String getC_PARAMS_NAME() {
        return c_PARAMS_NAME;
    }

    public void setC_PARAMS_NAME(String c_PARAMS_NAME) {
        this.c_PARAMS_NAME = c_PARAMS_NAME;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_PARAMS_VALUE() {
        return c_PARAMS_VALUE;
    }

    public void setC_PARAMS_VALUE(String c_PARAMS_VALUE) {
        this.c_PARAMS_VALUE = c_PARAMS_VALUE;
    }

    public String getC_DESC() {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC) {
        this.c_DESC = c_DESC;
    }

    /**
     * Static, so it can be read without an instance; it only exposes the serialization constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
