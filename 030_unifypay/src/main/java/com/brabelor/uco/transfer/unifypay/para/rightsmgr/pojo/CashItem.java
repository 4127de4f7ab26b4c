/*
 * Carries one item of three string values: a code, a name and a second code, each with a plain
 * getter and setter.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CashItem extends BasePojo {

    private static final long serialVersionUID = 1L;
    
    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until a setter
     * stores null.
     */
    private String     c_HK_CODE          ="";
    
    private String     c_HK_NAME          ="";
    
    private String     c_HK_CODE_P        ="";

    public String getC_HK_CODE()
    {
        return c_HK_CODE;
    }

    public void setC_HK_CODE(String c_HK_CODE)
    {
        this.c_HK_CODE = c_HK_CODE;
    }

    public String getC_HK_NAME()
    {
        return c_HK_NAME;
    }

    public void setC_HK_NAME(String c_HK_NAME)
    {
        this.c_HK_NAME = c_HK_NAME;
    }

    public String getC_HK_CODE_P()
    {
        return c_HK_CODE_P;
    }

    public void setC_HK_CODE_P(String c_HK_CODE_P)
    {
        this.c_HK_CODE_P = c_HK_CODE_P;
    }
}
