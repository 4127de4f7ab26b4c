// Stand-in for the maker's class dataservice.comm.pojo.Org: an organisation (T_P_BI_ORG row).
package dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;


public class Org extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String c_ORG_CODE;
    private String c_ORG_NAME;
    private String c_DV_ORG_TYPE;
    public String getC_ORG_CODE() { return c_ORG_CODE; }
    public void setC_ORG_CODE(String c_ORG_CODE) { this.c_ORG_CODE = c_ORG_CODE; }
    public String getC_ORG_NAME() { return c_ORG_NAME; }
    public void setC_ORG_NAME(String c_ORG_NAME) { this.c_ORG_NAME = c_ORG_NAME; }
    public String getC_DV_ORG_TYPE() { return c_DV_ORG_TYPE; }
    public void setC_DV_ORG_TYPE(String c_DV_ORG_TYPE) { this.c_DV_ORG_TYPE = c_DV_ORG_TYPE; }
    private String c_ORG_CODE_P;
    public String getC_ORG_CODE_P() { return c_ORG_CODE_P; }
    public void setC_ORG_CODE_P(String c_ORG_CODE_P) { this.c_ORG_CODE_P = c_ORG_CODE_P; }
}
