// Stand-in for the maker's class dataservice.comm.pojo.SecBase: a security (T_P_SV_SEC_BASE row).
package dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;


public class SecBase extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String c_SEC_CODE;
    private String c_SEC_NAME;
    private String c_SEC_VAR_CODE;
    public String getC_SEC_CODE() { return c_SEC_CODE; }
    public void setC_SEC_CODE(String c_SEC_CODE) { this.c_SEC_CODE = c_SEC_CODE; }
    public String getC_SEC_NAME() { return c_SEC_NAME; }
    public void setC_SEC_NAME(String c_SEC_NAME) { this.c_SEC_NAME = c_SEC_NAME; }
    public String getC_SEC_VAR_CODE() { return c_SEC_VAR_CODE; }
    public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) { this.c_SEC_VAR_CODE = c_SEC_VAR_CODE; }
    private String c_MKT_CODE;
    private String c_ETF_TYPE;
    private String d_AI_END;
    public String getC_MKT_CODE() { return c_MKT_CODE; }
    public void setC_MKT_CODE(String c_MKT_CODE) { this.c_MKT_CODE = c_MKT_CODE; }
    public String getC_ETF_TYPE() { return c_ETF_TYPE; }
    public void setC_ETF_TYPE(String c_ETF_TYPE) { this.c_ETF_TYPE = c_ETF_TYPE; }
    public String getD_AI_END() { return d_AI_END; }
    public void setD_AI_END(String d_AI_END) { this.d_AI_END = d_AI_END; }
    private String c_DV_ASSURE;
    public String getC_DV_ASSURE() { return c_DV_ASSURE; }
    public void setC_DV_ASSURE(String c_DV_ASSURE) { this.c_DV_ASSURE = c_DV_ASSURE; }
    private String c_DV_ISSUE;
    public String getC_DV_ISSUE() { return c_DV_ISSUE; }
    public void setC_DV_ISSUE(String c_DV_ISSUE) { this.c_DV_ISSUE = c_DV_ISSUE; }
    private String c_SEC_MKT_CODE;
    public String getC_SEC_MKT_CODE() { return c_SEC_MKT_CODE; }
    public void setC_SEC_MKT_CODE(String c_SEC_MKT_CODE) { this.c_SEC_MKT_CODE = c_SEC_MKT_CODE; }
    private java.math.BigDecimal n_PRICE_ISSUE;
    public java.math.BigDecimal getN_PRICE_ISSUE() { return n_PRICE_ISSUE; }
    public void setN_PRICE_ISSUE(java.math.BigDecimal n_PRICE_ISSUE) { this.n_PRICE_ISSUE = n_PRICE_ISSUE; }
}
