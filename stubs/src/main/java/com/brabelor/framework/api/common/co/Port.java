// Stand-in for the maker's class com.brabelor.framework.api.common.co.Port: a portfolio (fund product).
package com.brabelor.framework.api.common.co;

public class Port extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String C_PORT_CODE;
    private String C_PORT_NAME;
    private String C_PORT_NAME_ST;
    private String C_DAT_CODE;
    private String C_DAT_CLS;
    private String C_DV_PROD_STATE;
    private String D_BUILD;
    private String D_CLOSE;
    private String D_COLSE_ACC;

    public String getC_PORT_CODE() { return C_PORT_CODE; }
    public void setC_PORT_CODE(String c) { C_PORT_CODE = c; }
    public String getC_PORT_NAME() { return C_PORT_NAME; }
    public void setC_PORT_NAME(String c) { C_PORT_NAME = c; }
    public String getC_PORT_NAME_ST() { return C_PORT_NAME_ST; }
    public void setC_PORT_NAME_ST(String c) { C_PORT_NAME_ST = c; }
    public String getC_DAT_CODE() { return C_DAT_CODE; }
    public void setC_DAT_CODE(String c) { C_DAT_CODE = c; }
    public String getC_DAT_CLS() { return C_DAT_CLS; }
    public void setC_DAT_CLS(String c) { C_DAT_CLS = c; }
    public String getC_DV_PROD_STATE() { return C_DV_PROD_STATE; }
    public void setC_DV_PROD_STATE(String c) { C_DV_PROD_STATE = c; }
    public String getD_BUILD() { return D_BUILD; }
    public void setD_BUILD(String d) { D_BUILD = d; }
    public String getD_CLOSE() { return D_CLOSE; }
    public void setD_CLOSE(String d) { D_CLOSE = d; }
    public String getD_COLSE_ACC() { return D_COLSE_ACC; }
    public void setD_COLSE_ACC(String d) { D_COLSE_ACC = d; }

    private String C_PORT_CODE_P;

    /** The parent in the portfolio tree ("[root]" at the top). */
    public String getC_PORT_CODE_P() { return C_PORT_CODE_P; }
    public void setC_PORT_CODE_P(String c) { C_PORT_CODE_P = c; }
}
