/*
 * Carries one code value, c_PORT_CODE, through a plain getter and setter, on top of whatever
 * BasePojo supplies.
 */
package com.brabelor.uco.transfer.unifypay.para.tempports.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class TempPort extends BasePojo {
    private static final long serialVersionUID = -6385136182818752596L;
    /**
     * 组合代码
     */
    private String c_PORT_CODE;

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }
}
