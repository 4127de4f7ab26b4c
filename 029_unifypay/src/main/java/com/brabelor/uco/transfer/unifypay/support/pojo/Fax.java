/*
 * Mutable parameter record, extending AuditableParamPojo, that holds string and int settings
 * through plain getter/setter pairs. No method checks, trims or converts anything. Each setter
 * stores exactly what it is given, and each getter returns it unchanged, so null, empty or
 * out-of-range values pass straight through. The date-like fields d_BEGIN and d_END are kept as
 * strings, so any parsing or comparison falls to the caller.
 */
package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class Fax extends AuditableParamPojo {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String c_Assist_Name;
    private String c_Assist_Code;
    private String c_Fax;
    private String c_Fax_Ext;
    private String c_Phone;
    private String c_Mail;
    /**
     * n_ReCount and n_DeLay are primitive ints, so an instance whose setters were never called
     * reports 0, and a caller cannot tell "not set" from an explicit zero.
     */
    private int n_ReCount;
    private int n_DeLay;
    private String c_Desc;
    private String c_PAY_TYPE;
    private String c_DV_DEFAULT;
    private String c_PORT_CODE;
    private String c_FAX_L;
    private String c_ORG_CODE;
    /**
     * d_BEGIN and d_END carry no enforced format, and nothing here checks that one comes before
     * the other.
     */
    private String d_BEGIN;
    private String d_END;

    /**
     * The accessors are not in field order (c_ORG_CODE and c_FAX_L come first), but each pair
     * reads and writes only its own field.
     */
    public String getC_ORG_CODE() {
        return c_ORG_CODE;
    }

    public void setC_ORG_CODE(String c_ORG_CODE) {
        this.c_ORG_CODE = c_ORG_CODE;
    }

    public String getC_Assist_Name() {
        return c_Assist_Name;
    }

    public String getC_FAX_L() {
        return c_FAX_L;
    }

    public void setC_FAX_L(String c_FAX_L) {
        this.c_FAX_L = c_FAX_L;
    }

    public void setC_Assist_Name(String c_Assist_Name) {
        this.c_Assist_Name = c_Assist_Name;
    }

    public String getC_Assist_Code() {
        return c_Assist_Code;
    }

    public void setC_Assist_Code(String c_Assist_Code) {
        this.c_Assist_Code = c_Assist_Code;
    }

    public String getC_Fax() {
        return c_Fax;
    }

    public void setC_Fax(String c_Fax) {
        this.c_Fax = c_Fax;
    }

    public String getC_Fax_Ext() {
        return c_Fax_Ext;
    }

    public void setC_Fax_Ext(String c_Fax_Ext) {
        this.c_Fax_Ext = c_Fax_Ext;
    }

    public String getC_Phone() {
        return c_Phone;
    }

    public void setC_Phone(String c_Phone) {
        this.c_Phone = c_Phone;
    }

    public String getC_Mail() {
        return c_Mail;
    }

    public void setC_Mail(String c_Mail) {
        this.c_Mail = c_Mail;
    }

    public int getN_ReCount() {
        return n_ReCount;
    }

    public void setN_ReCount(int n_ReCount) {
        this.n_ReCount = n_ReCount;
    }

    public int getN_DeLay() {
        return n_DeLay;
    }

    public void setN_DeLay(int n_DeLay) {
        this.n_DeLay = n_DeLay;
    }

    public String getC_Desc() {
        return c_Desc;
    }

    public void setC_Desc(String c_Desc) {
        this.c_Desc = c_Desc;
    }

    public String getC_PAY_TYPE() {
        return c_PAY_TYPE;
    }

    public void setC_PAY_TYPE(String c_PAY_TYPE) {
        this.c_PAY_TYPE = c_PAY_TYPE;
    }

    public String getC_DV_DEFAULT() {
        return c_DV_DEFAULT;
    }

    public void setC_DV_DEFAULT(String c_DV_DEFAULT) {
        this.c_DV_DEFAULT = c_DV_DEFAULT;
    }

    public String getC_PORT_CODE() {
        return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String c_PORT_CODE) {
        this.c_PORT_CODE = c_PORT_CODE;
    }

    public String getD_BEGIN() {
        return d_BEGIN;
    }

    public void setD_BEGIN(String d_BEGIN) {
        this.d_BEGIN = d_BEGIN;
    }

    public String getD_END() {
        return d_END;
    }

    public void setD_END(String d_END) {
        this.d_END = d_END;
    }
}
