/*
 * Fee-split parameter row, extending AuditableParamPojo, holding two pay-type codes, a data code,
 * a port code and two BigDecimal amounts. No arithmetic on n_RATIO or n_MINUS happens here;
 * combining them is left to callers.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

public class FeeSplit extends AuditableParamPojo {

    private static final long serialVersionUID = 4137507859623414431L;
    
    private  String c_PAY_TYPE;
    private  String c_PAY_TYPE_SPLIT;
    private  String c_DAT_CODE;
    private  String c_PORT_CODE;
    /**
     * The BigDecimal fields default to null, unlike primitive ints, so callers must null-check
     * before arithmetic; the setter keeps the given instance, scale included.
     */
    private  BigDecimal n_RATIO;
    private  BigDecimal n_MINUS;

    public String getC_PAY_TYPE() {
        return c_PAY_TYPE;
    }
    
    public void setC_PAY_TYPE(String c_PAY_TYPE) {
        this.c_PAY_TYPE = c_PAY_TYPE;
    }
    
    public String getC_PAY_TYPE_SPLIT() {
        return c_PAY_TYPE_SPLIT;
    }
    
    public void setC_PAY_TYPE_SPLIT(String c_PAY_TYPE_SPLIT) {
        this.c_PAY_TYPE_SPLIT = c_PAY_TYPE_SPLIT;
    }
    
    public String getC_DAT_CODE() {
        return c_DAT_CODE;
    }
    
    public void setC_DAT_CODE(String c_DAT_CODE) {
        this.c_DAT_CODE = c_DAT_CODE;
    }
    
    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }
    
    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }
    
    public BigDecimal getN_RATIO() {
        return n_RATIO;
    }
    
    public void setN_RATIO(BigDecimal n_RATIO) {
        this.n_RATIO = n_RATIO;
    }
    
    public BigDecimal getN_MINUS() {
        return n_MINUS;
    }
    
    public void setN_MINUS(BigDecimal n_MINUS) {
        this.n_MINUS = n_MINUS;
    }

}
