/*
 * Holds one rights entry that links a right type and a data code to a product, a post and a user,
 * with an enable flag, all as plain string properties.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class RightsMgr extends AuditableParamPojo {

    private static final long serialVersionUID = 1L;

    /**
     * 权限类型
     */
    private String    c_RIGHT_TYPE     = "";

    /**
     * 数据编号
     */
    private String    c_DATA_CODE      = "";

    /**
     * 组合代码
     */
    private String    c_PORT_CODE      = "";

    /**
     * 岗位代码
     */
    private String    c_POST_CODE      = "";

    /**
     * 人员代码
     */
    private String    c_USER_CODE      = "";

    /**
     * 是否启用
     */
    private String    c_DV_ENABLE      = "";

    public String getC_RIGHT_TYPE()
    {
        // All six fields start as empty strings, so getters return "" instead of null for any
        // value never set.
        return c_RIGHT_TYPE;
    }

    public void setC_RIGHT_TYPE(String c_RIGHT_TYPE)
    {
        // Setters store the argument as given, with no trimming or check, so passing null replaces
        // the empty default with null.
        this.c_RIGHT_TYPE = c_RIGHT_TYPE;
    }

    public String getC_DATA_CODE()
    {
        return c_DATA_CODE;
    }

    public void setC_DATA_CODE(String c_DATA_CODE)
    {
        this.c_DATA_CODE = c_DATA_CODE;
    }

    public String getC_PORT_CODE()
    {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE)
    {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getC_POST_CODE()
    {
        return c_POST_CODE;
    }

    public void setC_POST_CODE(String c_POST_CODE)
    {
        this.c_POST_CODE = c_POST_CODE;
    }

    public String getC_USER_CODE()
    {
        return c_USER_CODE;
    }

    public void setC_USER_CODE(String c_USER_CODE)
    {
        this.c_USER_CODE = c_USER_CODE;
    }

    public String getC_DV_ENABLE()
    {
        // The enable flag is kept as a string, not a boolean, and its values are not checked here.
        return c_DV_ENABLE;
    }

    public void setC_DV_ENABLE(String c_DV_ENABLE)
    {
        this.c_DV_ENABLE = c_DV_ENABLE;
    }

}
