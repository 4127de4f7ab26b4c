// Stand-in for the maker's class dataservice.comm.pojo.CashAcc: a cash account (T_P_BI_CASH_ACC row).
package dataservice.comm.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;


public class CashAcc extends AuditableParamPojo {
    private static final long serialVersionUID = 1L;
    private String c_CA_CODE;
    private String c_CA_NAME;
    public String getC_CA_CODE() { return c_CA_CODE; }
    public void setC_CA_CODE(String c_CA_CODE) { this.c_CA_CODE = c_CA_CODE; }
    public String getC_CA_NAME() { return c_CA_NAME; }
    public void setC_CA_NAME(String c_CA_NAME) { this.c_CA_NAME = c_CA_NAME; }
}
