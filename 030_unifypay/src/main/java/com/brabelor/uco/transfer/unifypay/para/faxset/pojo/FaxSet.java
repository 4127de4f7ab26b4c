/*
 * A parameter record extending AuditableParamPojo that holds login credentials, server
 * credentials, a server path, a description and two c_DV string fields. Each field has a plain
 * getter and setter with no checks, so nulls and empty strings pass through unchanged. Audit state
 * comes from the parent class.
 */
package com.brabelor.uco.transfer.unifypay.para.faxset.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class FaxSet extends AuditableParamPojo {

    /**
     * Kept fixed at 1L, so serialized forms written before a field change still deserialize, with
     * any new fields left null.
     */
    private static final long serialVersionUID = 1L;

    // 用户名
    private String c_USER;
    // 密码
    private String c_PASS_WORD;
    // 服务器用户名
    private String c_SERVER_USER;
    // 密码
    private String c_SERVER_PWD;
    // 打印机存放路径
    private String c_SERVER_PATH;
    // 描述
    private String c_DESC;

    /**
     * Free-form string with no allowed values enforced here. Any meaning is given by the code that
     * reads it.
     */
    private String c_DV_SEND_TYPE;

    private String c_DV_STATE;

    public String getC_SERVER_USER()
    {
        return c_SERVER_USER;
    }

    public void setC_SERVER_USER(String c_SERVER_USER)
    {
        this.c_SERVER_USER = c_SERVER_USER;
    }

    public String getC_SERVER_PWD()
    {
        return c_SERVER_PWD;
    }

    public void setC_SERVER_PWD(String c_SERVER_PWD)
    {
        this.c_SERVER_PWD = c_SERVER_PWD;
    }

    public String getC_USER()
    {
        return c_USER;
    }

    public void setC_USER(String c_USER)
    {
        this.c_USER = c_USER;
    }

    public String getC_PASS_WORD()
    {
        return c_PASS_WORD;
    }

    public void setC_PASS_WORD(String c_PASS_WORD)
    {
        this.c_PASS_WORD = c_PASS_WORD;
    }

    public String getC_SERVER_PATH()
    {
        return c_SERVER_PATH;
    }

    public void setC_SERVER_PATH(String c_SERVER_PATH)
    {
        this.c_SERVER_PATH = c_SERVER_PATH;
    }

    public String getC_DESC()
    {
        return c_DESC;
    }

    public void setC_DESC(String c_DESC)
    {
        this.c_DESC = c_DESC;
    }

    public String getC_DV_SEND_TYPE() {
        return c_DV_SEND_TYPE;
    }

    /**
     * The parameter name differs from the field only in case, so the field can be assigned without
     * a this prefix.
     */
    public void setC_DV_SEND_TYPE(String c_dv_send_type) {
        c_DV_SEND_TYPE = c_dv_send_type;
    }

    public String getC_DV_STATE() {
        return c_DV_STATE;
    }

    public void setC_DV_STATE(String c_dv_state) {
        c_DV_STATE = c_dv_state;
    }


}
